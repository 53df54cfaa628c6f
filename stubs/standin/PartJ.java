/*
 * Stand-in server: the methods of part J of the app (see shared/jobs.md).
 */
package standin;

final class PartJ {
    private PartJ() {
    }

    static void register(StandInServer server) {
    }
}
