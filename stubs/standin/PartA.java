/*
 * Stand-in server: the methods of part A of the app (see shared/jobs.md).
 */
package standin;

final class PartA {
    private PartA() {
    }

    static void register(StandInServer server) {
    }
}
