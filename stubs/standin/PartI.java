/*
 * Stand-in server: the methods of part I of the app (see shared/jobs.md).
 */
package standin;

final class PartI {
    private PartI() {
    }

    static void register(StandInServer server) {
    }
}
