package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The Canvas that GameCanvas draws on.
 */
public abstract class BaseCanvas extends Canvas {
}
