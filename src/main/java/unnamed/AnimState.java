package unnamed;

public final class AnimState {
    int startX;
    int startY;
    int phase;
    int speed;
    int duration;
    int delay;
    int initialX;
    int height;
    int step = 1;
    boolean done = false;

    AnimState(int startX, int startY, int phase, int speed, int duration, int delay) {
        this.startX = startX;
        this.startY = startY;
        this.phase = 0;
        this.speed = 0;
        this.duration = 0;
        this.delay = 0;
        this.done = false;
    }

    /**
     * Arms the animation. Only this sets initialX and the timing fields, and it restarts step at 1
     * and clears done.
     */
    final void reset(int startX, int startY, int phase, int speed, int duration, int delay) {
        this.startX = startX;
        this.initialX = startX;
        this.startY = startY;
        this.phase = phase;
        this.speed = speed;
        this.duration = duration;
        this.delay = delay;
        this.step = 1;
        this.done = false;
    }
}
