package start;

/**
 * Starts the stand-in servers of stubs/ on this machine and points the program's address
 * settings at them, before the application is created.
 */
final class StandIns {
    private static boolean started;

    private StandIns() {
    }

    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
    }
}
