/*
 * Stand-in server: the methods of part C of the app (see shared/jobs.md).
 */
package standin;

final class PartC {
    private PartC() {
    }

    static void register(StandInServer server) {
    }
}
