package unnamed;

public final class GameConstants {
    /**
     * Milliseconds the logo shows before the splash.
     */
    public static final long splashDelay = 2000L;
    /**
     * Run-loop passes on the splash before the main menu; each pass sleeps at least 1 ms.
     */
    public static final int loadSteps = 2000;
    /**
     * RMS store whose record 1 holds the best score.
     */
    public static final String recordStoreName = "highscore";

    public static int leftSoftKey() {
        return -6;
    }

    public static int rightSoftKey() {
        return -7;
    }
}
