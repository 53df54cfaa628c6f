/*
 * Stand-in server: the methods of part E of the app (see shared/jobs.md).
 */
package standin;

final class PartE {
    private PartE() {
    }

    static void register(StandInServer server) {
    }
}
