/*
 * Stand-in server: the classes that register each part's methods (one per part of the app).
 */
package standin;

final class Parts {
    private Parts() {
    }

    static void registerAll(StandInServer server) {
        PartA.register(server);
        PartB.register(server);
        PartC.register(server);
        PartD.register(server);
        PartE.register(server);
        PartF.register(server);
        PartG.register(server);
        PartH.register(server);
        PartI.register(server);
        PartJ.register(server);
    }
}
