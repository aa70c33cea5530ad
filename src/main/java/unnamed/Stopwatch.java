package unnamed;

public final class Stopwatch {
    private long startTime;    // Time when started
    private long elapsed;      // Total time elapsed

    public final void start() {
        startTime = System.currentTimeMillis(); // Start time = current time
    }

    /**
     * Whole seconds since start(), truncated: 2999 ms gives 2. Before start(), it counts from the
     * epoch.
     */
    public final int getElapsedSeconds() {
        // Measure elapsed time
        elapsed = System.currentTimeMillis() - startTime;
        // Return elapsed time as whole seconds
        return (int) (elapsed / 1000L);
    }

}
