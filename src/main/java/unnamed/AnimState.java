package unnamed;

public final class AnimState {
    int startX;
    int startY;
    int width;
    int height;
    int imageIndex;
    int delay;
    int initialX;
    int drawY;
    int step = 1;
    boolean done = false;

    AnimState(int startX, int startY, int width, int height, int imageIndex, int delay) {
        this.startX = startX;
        this.startY = startY;
        this.width = 0;
        this.height = 0;
        this.imageIndex = 0;
        this.delay = 0;
        this.done = false;
    }

    /**
     * Arms the animation. Only this sets initialX and the size, image and delay fields, and it
     * restarts step at 1 and clears done.
     */
    final void reset(int startX, int startY, int width, int height, int imageIndex, int delay) {
        this.startX = startX;
        this.initialX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.imageIndex = imageIndex;
        this.delay = delay;
        this.step = 1;
        this.done = false;
    }
}
