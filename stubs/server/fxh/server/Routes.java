// Part of the stand-in for the app's backend (not served): registers every area's routes.
package fxh.server;

public final class Routes {
    public static void registerAll(MockServer s) {
        AccountRoutes.register(s);
        HomeRoutes.register(s);
        FeedbackRoutes.register(s);
        ChannelRoutes.register(s);
        ProtocolRoutes.register(s);
        ScanRoutes.register(s);
        CashRoutes.register(s);
        TaskRoutes.register(s);
    }
}
