/*
 * Stand-in server: the methods of part F of the app (see shared/jobs.md).
 */
package standin;

final class PartF {
    private PartF() {
    }

    static void register(StandInServer server) {
    }
}
