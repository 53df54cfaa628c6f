/*
 * Stand-in server: the methods of part H of the app (see shared/jobs.md).
 */
package standin;

final class PartH {
    private PartH() {
    }

    static void register(StandInServer server) {
    }
}
