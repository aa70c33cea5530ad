/*
 * Tests read and write private GameCanvas, HippoJumpGame and SoundManager fields by name through
 * reflection, and they call keyPressed, the pointer events, paint and update directly, so screens
 * show up as plain state numbers. All tests share the one canvas that start finds and run in name
 * order. Each leaves the canvas in whatever state it ends in, which is why most begin with menu()
 * or play(). job03 samples the live run loop and then stops it; after that only the tests' own
 * update calls move the game. Pixel checks paint into a 240x400 image and compare with the first
 * pixel of a named image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.tt.j2me.main.TTAppMIDlet;

/**
 * Starts the MIDlet once under MicroEmulator's Headless and drives its GameCanvas with keys and
 * taps, one test a job. Exit ends the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    /**
     * Set by start once the emulator's current displayable is a GameCanvas; it stays null if none
     * appears within the polling bound.
     */
    static TTAppMIDlet midlet;
    static GameCanvas canvas;
    /**
     * Digits of each state start saw in turn, for example "012".
     */
    static String statesSeen = "";

    @BeforeClass
    public static void start() throws Exception {
        // The 240x400 device matches the image size that screen() paints into. The system class
        // loader lets the instanceof check and the casts below see the same GameCanvas class the
        // MIDlet uses.
        Headless.main(new String[] {"--resizableDevice", "240", "400", "--appclassloader", "system", "com.tt.j2me.main.TTAppMIDlet"});
        // Up to 2000 polls about 5 ms apart, so start gives up after roughly 10 s instead of
        // waiting forever.
        for (int i = 0; i < 2000 && canvas == null; i++) {
            MIDlet current = MIDletBridge.getCurrentMIDlet();
            if (current != null && Display.getDisplay(current).getCurrent() instanceof GameCanvas) {
                midlet = (TTAppMIDlet) current;
                canvas = (GameCanvas) Display.getDisplay(current).getCurrent();
            }
            Thread.sleep(5);
        }
        // Watching begins right after launch, so the logo-to-menu order is captured before any
        // test runs.
        statesSeen = watchStates(canvas, 2, 15000);
    }

    /**
     * The screens a canvas shows, in order, until it reaches the given one.
     */
    static String watchStates(GameCanvas target, int last, long timeout) throws Exception {
        String seen = "";
        long started = System.currentTimeMillis();
        int state;
        do {
            state = ((Number) get(target, "state")).intValue();
            // A state is appended only when it differs from the last digit, so a screen held over
            // many polls counts once: polls 0,0,1,1,2 give "012".
            if (!seen.endsWith("" + state)) {
                seen += state;
            }
            Thread.sleep(1);
        } while (state != last && System.currentTimeMillis() - started < timeout);
        return seen;
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static int number(Object target, String name) throws Exception {
        return ((Number) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    static Field field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses.
        // setAccessible opens private fields.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static int state() throws Exception {
        return number(canvas, "state");
    }

    static HippoJumpGame scene() throws Exception {
        return (HippoJumpGame) get(canvas, "scene");
    }

    static void key(int gameAction) {
        // Going through getKeyCode keeps the tests independent of which raw key code the device
        // maps to each game action.
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    static void tap(int x, int y) {
        // Press and release at the same point, as a finger tap would.
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    /**
     * What paint draws, as 240x400 RGB values.
     */
    static int[] screen() {
        Image image = Image.createImage(240, 400);
        // Painting into an off-screen image tests what paint draws without relying on the
        // emulator's display.
        canvas.paint(image.getGraphics());
        int[] rgb = new int[240 * 400];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 400);
        for (int i = 0; i < rgb.length; i++) {
            // Dropping the alpha byte lets values compare with colour(), and lets opaque black
            // compare equal to 0.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    static int pixel(int x, int y) {
        // Row-major index, for example pixel(175, 150) reads entry 150 * 240 + 175 = 36175.
        return screen()[y * 240 + x];
    }

    static int colour(String name) {
        int[] rgb = new int[1];
        // Only the named image's top-left pixel is read, so the checks assume that pixel has the
        // colour the screen shows.
        GameCanvas.loadImage(name).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static Player music() throws Exception {
        // Null whenever SoundManager holds no music player, which the sound tests rely on.
        return (Player) get(SoundManager.getInstance(), "player");
    }

    /**
     * Stops the canvas's run loop for good, so that only the tests move the game from then on.
     */
    static void stopLoop() throws Exception {
        set(canvas, "running", Boolean.FALSE);
        // Gives the run loop time to leave its current pass, so it does not overwrite fields the
        // test sets next.
        Thread.sleep(30);
    }

    /**
     * The state field is a byte, so Field.set needs a Byte; an Integer would be rejected, since
     * reflection does no narrowing.
     */
    static void menu() throws Exception {
        set(canvas, "selection", new Integer(0));
        set(canvas, "state", new Byte((byte) 2));
    }

    /**
     * With the run loop stopped: New Game and the start jump, then the platforms are parked far
     * above the screen and the hippo falls at (100, 200).
     */
    static HippoJumpGame play() throws Exception {
        stopLoop();
        menu();
        key(Canvas.FIRE);
        // The first FIRE opens state 3 from selection 0; the second plays the start jump, as the
        // tap does in job03.
        key(Canvas.FIRE);
        HippoJumpGame scene = scene();
        AnimState[] platforms = (AnimState[]) get(scene, "platforms");
        for (int i = 0; i < platforms.length; i++) {
            platforms[i].startY = -5000;
        }
        // The start jump leaves bounceTimer at 40 (see job03); clearing it and scrollSpeed makes
        // each update start from rest.
        scene.bounceTimer = 0;
        set(scene, "scrollSpeed", new Integer(0));
        place(scene, 100, 200, 5);
        return scene;
    }

    static AnimState place(HippoJumpGame scene, int x, int y, int speed) throws Exception {
        AnimState hippo = (AnimState) get(scene, "hippo");
        hippo.startX = x;
        hippo.startY = y;
        // Positive speed moves down: a hippo at y 200 falling at 5 lands on a platform at y 240,
        // while speed -5 passes it.
        scene.verticalSpeed = speed;
        return hippo;
    }

    /**
     * Puts a platform of the given kind under the feet of the hippo, moving at the given speed,
     * and runs one update.
     */
    static AnimState land(HippoJumpGame scene, int kind, int speed) throws Exception {
        // Platform 5 is reset on every call, so each landing replaces the previous test platform
        // rather than adding one.
        AnimState platform = ((AnimState[]) get(scene, "platforms"))[5];
        place(scene, 100, 200, speed);
        platform.reset(100, 240, 60, 20, 0, kind);
        scene.update();
        return platform;
    }

    static int popups(HippoJumpGame scene, int image) throws Exception {
        AnimState[] popups = (AnimState[]) get(scene, "pointPopups");
        int count = 0;
        for (int i = 0; i < popups.length; i++) {
            // A startY above -100 counts as a popup on show; lower values are taken as parked.
            if (popups[i].startY > -100 && popups[i].imageIndex == image) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void job01StartShowsLogoThenSplashThenMenuAndAKeySkipsTheSplash() throws Exception {
        // Recorded by start before any test moved the shared canvas.
        assertEquals("012", statesSeen);
        GameCanvas second = new GameCanvas(midlet);
        // A fresh canvas replays the first screens; its loop runs beside the shared one until it
        // is stopped at the end of the test.
        assertEquals("01", watchStates(second, 1, 5000));
        second.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        long pressed = System.currentTimeMillis();
        assertEquals("12", watchStates(second, 2, 5000));
        // With loadSteps at 2000 passes of at least 1 ms each, the splash alone lasts at least 2
        // s, so reaching the menu within 1000 ms shows the key cut it short.
        assertTrue(System.currentTimeMillis() - pressed < GameConstants.loadSteps / 2);
        set(second, "running", Boolean.FALSE);
    }

    @Test
    public void job02MainMenuMovesWrapsAndOpens() throws Exception {
        menu();
        key(Canvas.UP);
        // UP from 0 wraps to 4, so the menu has five entries, 0 to 4; two DOWNs then go 4, 0, 1.
        assertEquals(4, number(canvas, "selection"));
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        assertEquals(1, number(canvas, "selection"));
        // 53 is Canvas.KEY_NUM5; on selection 1 it opens state 4, the same state job09 reaches
        // with DOWN then FIRE.
        canvas.keyPressed(53);
        assertEquals(4, state());
        canvas.keyPressed(GameConstants.rightSoftKey());
        assertEquals(2, state());
        // The tap opens state 6, the state job10 reaches by selecting entry 3.
        tap(150, 245);
        assertEquals(6, state());
    }

    @Test
    public void job03NewGameBouncesOnTheStartScreenUntilStartIsTapped() throws Exception {
        menu();
        key(Canvas.FIRE);
        HippoJumpGame scene = scene();
        assertEquals(3, state());
        assertEquals(0, scene.gameState);
        AnimState hippo = (AnimState) get(scene, "hippo");
        int top = hippo.startY;
        int bottom = hippo.startY;
        // About 1 s of samples (200 × 5 ms) while the run loop still moves the hippo by itself.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(5);
            top = Math.min(top, hippo.startY);
            bottom = Math.max(bottom, hippo.startY);
        }
        stopLoop();
        // Passing both below 330 and above 300 shows the hippo moves up and down, not that it sits
        // still.
        assertTrue(bottom > 330 && top < 300);
        tap(190, 280);
        assertEquals(1, scene.gameState);
        assertEquals(-18, scene.verticalSpeed);
        assertEquals(40, scene.bounceTimer);
    }

    @Test
    public void job04PlaySteersLandsScrollsAndWraps() throws Exception {
        HippoJumpGame scene = play();
        // Moving up at -5 keeps any landing out of the steering checks.
        AnimState hippo = place(scene, 100, 200, -5);
        key(Canvas.LEFT);
        scene.update();
        // One update moves 4 px: 100 → 96.
        assertEquals(96, hippo.startX);
        canvas.pointerDragged(200, 200);
        scene.update();
        // A drag to the right of the hippo steers it right: 96 → 100.
        assertEquals(100, hippo.startX);
        // Cleared so later updates do not drift sideways.
        scene.moveDirection = 0;

        AnimState platform = land(scene, 0, -5);
        // Rising through the platform only adds one step of gravity: -5 → -4, with no bounce and
        // no score.
        assertEquals(-4, scene.verticalSpeed);
        assertEquals(0, number(scene, "score"));
        land(scene, 0, 5);
        assertEquals(-18, scene.verticalSpeed);
        assertEquals(10, number(scene, "score"));
        place(scene, 100, 200, 5);
        scene.update();
        // Landing on the same platform again bounces but adds no score, still 10.
        assertEquals(-18, scene.verticalSpeed);
        assertEquals(10, number(scene, "score"));

        place(scene, 100, 100, -10);
        scene.update();
        assertEquals(9, number(scene, "scrollSpeed"));
        // Rising at y 100, the hippo is held at 400 / 3 + 1 = 134 while the scene scrolls at 9.
        assertEquals(400 / 3 + 1, hippo.startY);
        scene.update();
        // After the second update the platform sits 18 px below its 240.
        assertEquals(240 + 18, platform.startY);

        place(scene, 241, 200, 0);
        scene.update();
        // Past the right edge (241) the hippo wraps to 0, and past the left edge (-41) to 200.
        assertEquals(0, hippo.startX);
        place(scene, -41, 200, 0);
        scene.update();
        assertEquals(200, hippo.startX);
    }

    @Test
    public void job05ItemsScoreHoldBoostBreakAndHurt() throws Exception {
        HippoJumpGame scene = play();
        land(scene, 7, 5);
        // 210 = 10 for the landing + 200 for kind 7, shown by one popup of image 3.
        assertEquals(210, number(scene, "score"));
        assertEquals(1, popups(scene, 3));

        land(scene, 1, 5);
        assertEquals(100, number(scene, "rocketTimer"));
        scene.update();
        assertEquals(-18, scene.verticalSpeed);
        // While rocketTimer runs, speed stays -18 and the timer counts down 100 → 99. It is zeroed
        // so later landings are unaffected.
        assertEquals(99, number(scene, "rocketTimer"));
        set(scene, "rocketTimer", new Integer(0));

        land(scene, 11, 5);
        assertEquals(5, number(scene, "springTimer"));
        scene.bounceTimer = 0;
        land(scene, 0, 5);
        assertEquals(20, scene.bounceTimer);
        // With springTimer set, a plain landing gives bounceTimer 20 and uses one count: 5 → 4.
        assertEquals(4, number(scene, "springTimer"));
        set(scene, "springTimer", new Integer(0));
        scene.bounceTimer = 0;

        AnimState breakable = land(scene, 10, 5);
        // A kind 10 platform is moved below the 400-px screen once it is landed on.
        assertTrue(breakable.startY > 400);

        int score = number(scene, "score");
        land(scene, 2, 5);
        // Falling onto kind 2 adds 10 for the landing and 150 more.
        assertEquals(score + 10 + 150, number(scene, "score"));
        AnimState walker = land(scene, 2, -5);
        assertEquals(1, number(scene, "lives"));
        // Meeting kind 2 from below costs a life and sets the platform's delay to 50.
        assertEquals(50, walker.delay);
    }

    @Test
    public void job06FallsSpendLivesThenGameOverShowsScoresAndYesGoesToMenu() throws Exception {
        HippoJumpGame scene = play();
        AnimState first = ((AnimState[]) get(scene, "platforms"))[0];
        first.startX = 60;
        first.startY = 300;
        AnimState hippo = place(scene, 100, 401, 5);
        scene.update();
        assertEquals(1, number(scene, "lives"));
        assertEquals(60, hippo.startX);
        // Falling past y 400 with a life left puts the hippo back over platform 0: x 60, y 300 -
        // 80 = 220.
        assertEquals(300 - 80, hippo.startY);

        place(scene, 100, 401, 5);
        scene.update();
        assertEquals(3, scene.state);
        int[] screen = screen();
        assertEquals(colour("gameoverpopup"), screen[90 * 240 + 30]);
        int font = colour("font_no");
        int best = number(scene, "highScore");
        // The sampled x depends on the digit count: for a 3-digit best it is 120 - 30 + 5 = 95.
        assertEquals(font, screen[170 * 240 + 120 - ("" + best).length() * 10 + 5]);
        assertEquals(font, screen[260 * 240 + 115]);
        tap(230, 385);
        assertEquals(2, state());

        scene = play();
        set(scene, "lives", new Integer(0));
        land(scene, 2, -5);
        // Up to 1000 updates for the hit from below with no lives left to end play; the loop runs
        // while scene.state is 1.
        for (int i = 0; i < 1000 && scene.state == 1; i++) {
            scene.update();
        }
        assertEquals(3, scene.state);
    }

    @Test
    public void job07BestScoreIsStoredReadBackAndBannerShowsOnce() throws Exception {
        HippoJumpGame scene = play();
        int best = number(scene, "highScore");
        set(scene, "score", new Integer(best + 1));
        scene.update();
        set(scene, "score", new Integer(best + 2));
        scene.update();
        // The score passes the best on two updates, yet the banner popup (image 4) appears only
        // once.
        assertEquals(1, popups(scene, 4));

        set(scene, "score", new Integer(best + 500));
        set(scene, "lives", new Integer(1));
        place(scene, 100, 401, 5);
        scene.update();
        // false makes openRecordStore fail rather than create, so the store must already have been
        // written by the lost last life.
        RecordStore store = RecordStore.openRecordStore(GameConstants.recordStoreName, false);
        assertEquals("" + (best + 500), new String(store.getRecord(1)));
        store.closeRecordStore();

        set(scene, "highScore", new Integer(0));
        scene.saveHighScore();
        scene.loadHighScore();
        // After a save made with highScore 0, loadHighScore still reads the stored best back.
        assertEquals(best + 500, number(scene, "highScore"));
    }

    @Test
    public void job08PauseMenuResumesOpensOptionsAndHelpAndLeavesToMenu() throws Exception {
        play();
        tap(15, 380);
        assertEquals(8, state());
        // Taps at y 55, 135, 200 and 280 select the pause-menu rows that open states 3, 4, 5 and
        // 7; the right soft key returns from 4 and 5 to 8.
        tap(120, 55);
        assertEquals(3, state());
        tap(15, 380);
        tap(120, 135);
        assertEquals(4, state());
        canvas.keyPressed(GameConstants.rightSoftKey());
        assertEquals(8, state());
        tap(120, 200);
        assertEquals(5, state());
        canvas.keyPressed(GameConstants.rightSoftKey());
        assertEquals(8, state());
        tap(120, 280);
        assertEquals(7, state());
        // The left soft key on state 7 reached from pause goes to the menu (state 2), whereas from
        // the main menu it ends the MIDlet (job12).
        canvas.keyPressed(GameConstants.leftSoftKey());
        assertEquals(2, state());
    }

    @Test
    public void job09OptionsTogglesSoundAndGoesBack() throws Exception {
        menu();
        // Starts music so that turning sound off has a player to stop.
        SoundManager.getInstance().playBackground();
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(4, state());
        Player playing = music();
        key(Canvas.FIRE);
        assertFalse(SoundManager.isSoundOn());
        assertEquals(1, scene().soundState);
        assertNull(music());
        // Turning sound off both releases the music player and closes it.
        assertEquals(Player.CLOSED, playing.getState());
        assertEquals(colour("Off"), pixel(175, 150));

        key(Canvas.FIRE);
        assertTrue(SoundManager.isSoundOn());
        assertEquals(0, scene().soundState);
        assertEquals(Player.STARTED, music().getState());
        assertEquals(colour("On"), pixel(175, 150));

        // A player closed under the menu music: stop() throws, and it is still let go.
        music().close();
        key(Canvas.FIRE);
        assertNull(music());
        key(Canvas.FIRE);
        assertEquals(Player.STARTED, music().getState());
        tap(230, 390);
        assertEquals(2, state());
    }

    @Test
    public void job09SoundEffectsPlayOnLandingAreRebuiltAtTheirEndAndHashStopsThem() throws Exception {
        HippoJumpGame scene = play();
        Player[] sounds = (Player[]) get(scene, "sounds");
        Player jump = sounds[0];
        land(scene, 0, 5);
        assertEquals(Player.STARTED, jump.getState());
        // Waits up to about 2 s for the effect to reach its end and be replaced; the stub player
        // ends after its clip's duration.
        for (int i = 0; i < 200 && sounds[0] == jump; i++) {
            Thread.sleep(10);
        }
        assertNotSame(jump, sounds[0]);
        assertEquals(Player.CLOSED, jump.getState());

        land(scene, 0, 5);
        assertEquals(Player.STARTED, sounds[0].getState());
        // 35 is Canvas.KEY_POUND; it stops the effect, leaving it PREFETCHED.
        canvas.keyPressed(35);
        assertEquals(Player.PREFETCHED, sounds[0].getState());
    }

    @Test
    public void job10HelpAndAboutShowTheirTextAndGoBack() throws Exception {
        menu();
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(5, state());
        assertTrue(((String[]) get(canvas, "helpLines")).length > 2);
        canvas.keyPressed(GameConstants.rightSoftKey());
        assertEquals(2, state());
        // The help text is built on entering state 5 and dropped on leaving it.
        assertNull(get(canvas, "helpLines"));

        menu();
        key(Canvas.UP);
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertEquals(6, state());
        int[] screen = screen();
        boolean versionDrawn = false;
        // Rows 110 to 124 are scanned for any black pixel, which alpha removal turned into 0.
        for (int i = 110 * 240; i < 125 * 240; i++) {
            versionDrawn |= screen[i] == 0;
        }
        assertTrue(versionDrawn);
        canvas.keyPressed(GameConstants.rightSoftKey());
        assertEquals(2, state());
    }

    @Test
    public void job11HidingPausesPlayAndShowingResumesMusicOnlyWithSoundOn() throws Exception {
        play();
        canvas.hideNotify();
        assertEquals(8, state());
        // Hiding during play pauses it and releases the music player.
        assertNull(music());
        canvas.showNotify();
        assertEquals(Player.STARTED, music().getState());

        canvas.hideNotify();
        SoundManager.toggleSound();
        canvas.showNotify();
        assertNull(music());
        // Turned back on so later tests start with sound.
        SoundManager.toggleSound();
    }

    @Test
    public void job12ExitAsksThenNoReturnsAndYesEndsTheMidlet() throws Exception {
        menu();
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertEquals(7, state());
        canvas.keyPressed(GameConstants.rightSoftKey());
        assertEquals(2, state());
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertEquals(7, state());
        canvas.keyPressed(GameConstants.leftSoftKey());
        // Yes calls exitApp, so the emulator's current MIDlet is no longer this one; this is why
        // this test must run last.
        assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
