package com.tt.j2me.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet and the program's start. It creates the one GameCanvas on the first start and shows
 * it again after a pause.
 */
public final class TTAppMIDlet extends MIDlet {
    private GameCanvas canvas;

    protected final void startApp() {
        if (this.canvas == null) {
            this.canvas = new GameCanvas(this);
        }

        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Ends the MIDlet; GameCanvas calls this when the player confirms exit.
     */
    public final void exitApp() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
