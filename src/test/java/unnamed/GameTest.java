package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.tt.j2me.main.TTAppMIDlet;

public class GameTest {
    static TTAppMIDlet midlet;
    static GameCanvas canvas;
    static String states = "";

    @BeforeClass
    public static void start() throws Exception {
        if (canvas != null) {
            return;
        }
        Headless.main(new String[] {"--resizableDevice", "240", "400", "--appclassloader", "system", "com.tt.j2me.main.TTAppMIDlet"});
        for (int i = 0; i < 2000 && canvas == null; i++) {
            MIDlet current = MIDletBridge.getCurrentMIDlet();
            if (current != null && Display.getDisplay(current).getCurrent() instanceof GameCanvas) {
                midlet = (TTAppMIDlet) current;
                canvas = (GameCanvas) Display.getDisplay(current).getCurrent();
            }
            Thread.sleep(5);
        }
        long started = System.currentTimeMillis();
        while (state() != 2 && System.currentTimeMillis() - started < 15000) {
            String s = "" + state();
            if (!states.endsWith(s)) {
                states += s;
            }
            Thread.sleep(5);
        }
        states += state();
    }

    static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static int state() throws Exception {
        return ((Number) get(canvas, "state")).intValue();
    }

    @Test
    public void startShowsLogoThenSplashThenMenu() {
        assertEquals("012", states);
    }
}
