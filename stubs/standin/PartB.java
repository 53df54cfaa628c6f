/*
 * Stand-in server: the methods of part B of the app (see shared/jobs.md).
 */
package standin;

final class PartB {
    private PartB() {
    }

    static void register(StandInServer server) {
    }
}
