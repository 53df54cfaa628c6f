/*
 * Stand-in server: the methods of part D of the app (see shared/jobs.md).
 */
package standin;

final class PartD {
    private PartD() {
    }

    static void register(StandInServer server) {
    }
}
