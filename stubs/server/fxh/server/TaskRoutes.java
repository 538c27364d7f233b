// Part of the stand-in for the app's backend (not served): area H, display tasks (table displayExecs) and sign tasks (table signTasks).
package fxh.server;

// HomeRoutes.getTodonCount reads these tables: displayExecs rows of the terminal (field terminalCode) with status "1"/"2"
// and upload != "1" count as displayExec; signTasks rows of the terminal with completeStatus 0 count as taskExec.
public final class TaskRoutes {
    public static void register(MockServer s) {}
}
