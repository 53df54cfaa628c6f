/*
 * Stand-in server: the methods of part G of the app (see shared/jobs.md).
 */
package standin;

final class PartG {
    private PartG() {
    }

    static void register(StandInServer server) {
    }
}
