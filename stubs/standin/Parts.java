/*
 * Stand-in server: the classes that register each area's methods (one per area of the app).
 */
package standin;

final class Parts {
    private Parts() {
    }

    static void registerAll(StandInServer server) {
        ShellMethods.register(server);
        AttendanceMethods.register(server);
        OfficeMethods.register(server);
        CrmMethods.register(server);
        StorePatrolMethods.register(server);
        FieldAnalyticsMethods.register(server);
        ErpCreateMethods.register(server);
        ErpDocumentMethods.register(server);
        ErpReportMethods.register(server);
        PrintingMethods.register(server);
    }
}
