/*
 * Runs the app's screen flow, where a byte state decides what paint draws and how keys and taps
 * are handled: logo, splash, main menu, game, options, help, about, exit confirmation and pause
 * menu. The constructor loads the images, builds the game scene and starts a thread. That thread's
 * run loop moves through the logo and splash on timers and, while the scene's own state is 1,
 * calls the scene's update. Key and pointer input change state, selection and previousState, and
 * every setState repaints synchronously, so the screen matches the new state when the call
 * returns. Text screens load their lines from TextResources when opened and drop them when left,
 * and taps are mapped to fixed rectangles that reuse the same FIRE path the keys take.
 */
package unnamed;

import com.tt.j2me.main.TTAppMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends BaseCanvas implements Runnable {
    /**
     * Host MIDlet, read for the MIDlet-Version property and called to exit the app when the user
     * confirms.
     */
    private TTAppMIDlet midlet;
    private TextResources textResources;
    /**
     * Game scene that paints and takes keys in state 3; pointerReleased reads its state and
     * gameState fields to decide what a tap does.
     */
    private HippoJumpGame scene;
    public Assets assets;
    private Image menuBg;
    private Image logo;
    private Image splash;
    private Image exitToMain;
    private Image mainMenu;
    private Image newGame;
    private Image option;
    private Image help;
    private Image about;
    private Image exit;
    private Image wantToExit;
    private Image resume;
    public Image yes;
    private Image no;
    private Image back;
    private Image sound;
    private Image on;
    private Image off;
    /**
     * Vertical shift added to every help body line; set back to 40 each time the help screen is
     * opened.
     */
    private int helpOffset = 40;
    /**
     * Screen size captured once in init; all layout below uses these statics.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Index of the highlighted entry in the current menu; set back to 0 on each screen change.
     */
    private int selection = 0;
    /**
     * The run loop keeps going while this is true.
     */
    private boolean running = true;
    /**
     * Prefix that init completes with the MIDlet-Version property for display on the splash
     * screen.
     */
    private String versionText = "Version ";
    /**
     * Result of init; keyPressed ignores every key while this is false.
     */
    private boolean initialized = false;
    /**
     * Picks which exit confirmation is shown: false confirms quitting the app, true confirms
     * leaving the pause menu for the main menu.
     */
    private boolean toMainMenu = false;
    // 0 logo, 1 splash, 2 main menu, 3 game, 4 options, 5 help, 6 about, 7 exit confirmation, 8 pause menu
    private volatile byte state = -1;
    /**
     * Screen to return to when a sub-screen is left with the right soft key or cancelled; -1 means
     * none is recorded.
     */
    private byte previousState = -1;
    /**
     * Counts run-loop passes on the splash screen. When it reaches GameConstants.loadSteps the
     * main menu appears, and a key press or tap sets it to that value to skip the wait.
     */
    private int splashTicks = 0;
    /**
     * Lines for the help, about and options screens. TextResources splits them on '|', and they
     * are set to null when their screen is left.
     */
    private String[] helpLines;
    private String[] aboutLines;
    private String[] optionLines;
    /**
     * Set while the canvas is hidden, so showNotify restarts the background music only once for
     * each hide.
     */
    private boolean paused = false;

    /**
     * Full-screen mode is set before init so that getWidth and getHeight inside init report the
     * full-screen size; the thread starts last, after state 0 is set.
     */
    public GameCanvas(TTAppMIDlet midlet) {
        this.setFullScreenMode(true);
        this.initialized = this.init(midlet);
        this.scene = new HippoJumpGame(this);
        this.assets = new Assets();
        // State 0 shows the logo; after GameConstants.splashDelay milliseconds the run loop moves
        // on to the splash.
        this.setState((byte)0);
        this.scene.saveHighScore();
        this.scene.loadHighScore();
        (new Thread(this)).start();
    }

    /**
     * Builds the resource path /image/<name>.png. On any failure it prints that path and returns
     * null rather than throwing, so a missing image shows up as a null field.
     */
    public static Image loadImage(String name) {
        Image image;
        try {
            image = Image.createImage(name = "/image/" + name + ".png");
        } catch (Exception e) {
            image = null;
            System.out.println("Exception in creating Image " + name);
            System.out.println("Exception is " + e.toString());
        }

        return image;
    }

    /**
     * Returns false if any step throws, which leaves keyPressed ignoring all input; loadImage
     * catches its own exceptions, so a missing image does not make this fail.
     */
    private boolean init(TTAppMIDlet midlet) {
        try {
            this.midlet = midlet;
            this.textResources = new TextResources();
            this.scene = new HippoJumpGame(this);
            this.assets = new Assets();
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
            this.menuBg = loadImage("MenuBg");
            this.logo = loadImage("logo");
            this.splash = loadImage("splash");
            this.newGame = loadImage("new game");
            this.option = loadImage("option");
            this.help = loadImage("help");
            this.about = loadImage("about us");
            this.exit = loadImage("exit");
            this.wantToExit = loadImage("want to exit");
            this.exitToMain = loadImage("exit to main");
            this.yes = loadImage("yes");
            this.no = loadImage("no");
            this.back = loadImage("back");
            this.resume = loadImage("resume");
            this.sound = loadImage("Sound");
            this.on = loadImage("On");
            this.off = loadImage("Off");
            this.mainMenu = loadImage("main menu");
            // If the property is absent, string concatenation appends the word null.
            this.versionText = this.versionText + this.midlet.getAppProperty("MIDlet-Version");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every transition repaints and waits for the paint to finish, via refresh, before the caller
     * continues.
     */
    private void setState(byte newState) {
        this.state = newState;
        this.refresh();
    }

    /**
     * Also refreshes, so calling it together with setState paints twice.
     */
    private void setPreviousState(byte previousState) {
        this.previousState = previousState;
        this.refresh();
    }

    /**
     * 16777215 is white.
     */
    public final void paint(Graphics g) {
        // Each case draws one screen for the current state; the VCENTER | HCENTER anchor centres
        // an image on the given point.
        switch (this.state) {
            case 0:
                g.setColor(16777215);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawImage(this.logo, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                return;
            case 1:
                g.drawImage(this.splash, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(16777215);
                // BOTTOM | RIGHT makes the text end at x 120 on the bottom edge, whatever the
                // screen width.
                g.drawString(this.versionText, 120, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 2:
                this.drawBackground(g);
                // Rows at y 60, 125, 185, 245 and 305 match selection values 0 to 4 in keyPressed;
                // pointerReleased's tap boxes sit around these rows.
                g.drawImage(this.newGame, screenWidth / 2 + 2, 60, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.option, screenWidth / 2 + 2, 125, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.help, screenWidth / 2 + 2, 185, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.about, screenWidth / 2 + 2, 245, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.exit, screenWidth / 2 + 2, 305, Graphics.VCENTER | Graphics.HCENTER);
                return;
            case 3:
                this.scene.paint(g);
                return;
            case 4:
                // optionLines is loaded when this screen opens. Only its first entry, the sound
                // setting, gets an on or off image, chosen by SoundManager.isSoundOn.
                String[] lines = this.optionLines;
                this.drawBackground(g);
                int len = lines.length;

                for(int index = 0; index < len; ++index) {
                    g.setColor(16777215);

                    if (this.state == 4) {
                        g.drawImage(this.option, screenWidth / 2, 40, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(this.sound, screenWidth / 2, 150, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(this.back, screenWidth - 15, screenHeight - 15, Graphics.VCENTER | Graphics.HCENTER);
                        if (lines[index].equals(this.optionLines[0])) {
                            if (SoundManager.isSoundOn()) {
                                g.drawImage(this.on, screenWidth / 2 + 55, 150, Graphics.VCENTER | Graphics.HCENTER);
                            } else {
                                g.drawImage(this.off, screenWidth / 2 + 55, 150, Graphics.VCENTER | Graphics.HCENTER);
                            }
                        }
                    }
                }
                return;
            case 5:
                this.drawBackground(g);
                g.drawImage(this.help, screenWidth / 2, 30, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0);
                // helpLines[0] is the title line pinned at the top; the remaining lines form the
                // body.
                g.drawString(this.helpLines[0], screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
                // The clip keeps the body inside the band from y 50 down to 30 pixels above the
                // bottom, so lines pushed outside it by helpOffset are cut off. The clip is reset
                // before the back button is drawn.
                g.setClip(0, 50, screenWidth, screenHeight - 80);
                int hCnt = this.helpLines.length;
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));

                for(int i = 1; i < hCnt; ++i) {
                    g.drawString(this.helpLines[i], screenWidth / 2, 20 + i * 26 + this.helpOffset, Graphics.BOTTOM | Graphics.HCENTER);
                }

                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(this.back, screenWidth - 15, screenHeight - 15, Graphics.VCENTER | Graphics.HCENTER);
                return;
            case 6:
                this.drawBackground(g);
                g.drawImage(this.about, screenWidth / 2, 30, Graphics.VCENTER | Graphics.HCENTER);
                int aCnt = this.aboutLines.length;
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(this.aboutLines[0], screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

                for(int i = 1; i < aCnt - 1; ++i) {
                    if (i == 1) {
                        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString(AppInfo.version, screenWidth / 2, 70 + i * 40, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString(this.aboutLines[i], screenWidth / 2, 10 + i * 25, Graphics.TOP | Graphics.HCENTER);
                    }
                }

                // The last about line is bottom-anchored 3 pixels above the screen edge.
                g.drawString(this.aboutLines[aCnt - 1], screenWidth / 2, screenHeight - 3, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawImage(this.back, screenWidth - 15, screenHeight - 15, Graphics.VCENTER | Graphics.HCENTER);
                return;
            case 7:
                this.drawBackground(g);
                // toMainMenu chooses the wording: quit the app, or leave the pause menu for the
                // main menu.
                if (!this.toMainMenu) {
                    g.drawImage(this.wantToExit, screenWidth / 2, 200, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(this.exit, screenWidth / 2, 30, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    g.drawImage(this.mainMenu, screenWidth / 2, 30, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(this.exitToMain, screenWidth / 2, 200, Graphics.VCENTER | Graphics.HCENTER);
                }

                g.setColor(16777215);
                // Yes is drawn at the bottom left and No at the bottom right, matching
                // pointerPressed, which turns left-half taps into the left soft key and right-half
                // taps into the right soft key.
                g.drawImage(this.no, screenWidth - 15, screenHeight - 15, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.yes, 15, screenHeight - 15, Graphics.VCENTER | Graphics.HCENTER);
                return;
            case 8:
                this.drawBackground(g);
                // Rows at y 60, 130, 200 and 270 match selection values 0 to 3 in keyPressed state
                // 8.
                g.drawImage(this.resume, screenWidth / 2, 60, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.option, screenWidth / 2, 130, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.help, screenWidth / 2, 200, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.mainMenu, screenWidth / 2, 270, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.no, screenWidth - 15, screenHeight - 15, Graphics.VCENTER | Graphics.HCENTER);
                break;
            default:
                break;
        }
    }

    /**
     * Skips drawing when loadImage returned null for the background.
     */
    public final void drawBackground(Graphics g) {
        if (this.menuBg != null) {
            g.drawImage(this.menuBg, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

    }

    /**
     * repaint only queues a paint, and serviceRepaints blocks until that paint has run, so the
     * screen is updated when this returns.
     */
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * state is volatile, so this thread sees changes made by input handling. In states 2 and 4 to
     * 8 a pass does nothing but re-read state, so the loop keeps spinning until input changes the
     * screen.
     */
    public final void run() {
        while(this.running) {
            switch (this.state) {
                case 0:
                    try {
                        // After the logo delay it switches to the splash and starts the background
                        // track; if an exception is thrown before setState, state stays 0 and the
                        // next pass tries again.
                        Thread.sleep(GameConstants.splashDelay);
                        this.setState((byte)1);
                        SoundManager.getInstance().playBackground();
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    try {
                        // Each pass adds one tick and sleeps 1 ms. Once the ticks reach loadSteps
                        // it moves to the main menu and releases the logo and splash images, which
                        // only states 0 and 1 draw.
                        if (this.splashTicks >= GameConstants.loadSteps) {
                            Thread.sleep(1L);
                            Thread.yield();
                            this.setState((byte)2);
                            this.logo = null;
                            this.splash = null;
                        } else {
                            ++this.splashTicks;
                            Thread.sleep(1L);
                            Thread.yield();
                        }
                    } catch (Exception e) {
                    }
                // Case 1 falls through to here, which ends the pass.
                case 2:
                default:
                    break;
                case 3:
                    // The scene advances only while its own state is 1; otherwise the loop idles
                    // in state 3.
                    if (this.scene.state == 1) {
                        this.scene.update();
                    }
            }
        }

    }

    /**
     * Wraps: UP from 0 goes to size-1, DOWN from size-1 goes to 0. With size 5, up from 0
     * gives 4. Other keys only repaint.
     */
    private void moveSelection(int gameKey, int size) {
        switch (gameKey) {
            case Canvas.UP:
                --this.selection;
                if (this.selection < 0) {
                    this.selection = size - 1;
                }
                break;
            case Canvas.DOWN:
                ++this.selection;
                if (this.selection >= size) {
                    this.selection = 0;
                }
        }

        this.refresh();
    }

    protected final void keyRepeated(int key) {
        this.keyPressed(key);
    }

    /**
     * FIRE or key 5 activates the current selection.
     */
    public final void keyPressed(int keyCode) {
        // All input is ignored if init failed.
        if (this.initialized) {
            int gameKey = this.getGameAction(keyCode);
            switch (this.state) {
                case 1:
                    // Any key on the splash screen fills the tick count, so the run loop opens the
                    // main menu on its next pass.
                    this.splashTicks = GameConstants.loadSteps;
                    break;
                case 2:
                    if (gameKey == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                        // Each choice loads what its screen needs before switching to it; the text
                        // screens fetch their lines here because paint reads the arrays directly.
                        switch (this.selection) {
                            case 0:
                                this.selection = 0;
                                // Starting a game resets the scene, stops the menu music if sound
                                // is on and shows state 3. It then sets the scene's own state to
                                // 1, which is what the run loop waits for before calling update.
                                this.scene.gameState = 0;
                                this.scene.resetGame();
                                if (SoundManager.isSoundOn()) {
                                    SoundManager.getInstance().stopBackground();
                                }

                                this.setState((byte)3);
                                this.scene.setState((byte)1);
                                break;
                            case 1:
                                this.selection = 0;
                                this.optionLines = this.textResources.loadText("option");
                                this.setState((byte)4);
                                break;
                            case 2:
                                this.helpOffset = 40;
                                this.selection = 0;
                                this.helpLines = this.textResources.loadText("help");
                                this.setState((byte)5);
                                break;
                            case 3:
                                this.selection = 0;
                                this.aboutLines = this.textResources.loadText("about");
                                this.setState((byte)6);
                                break;
                            case 4:
                                this.selection = 0;
                                this.toMainMenu = false;
                                this.setState((byte)7);
                        }

                        // Recorded after any FIRE, so backing out of options, help or about, or
                        // pressing No on the exit screen, returns to the main menu.
                        this.setPreviousState((byte)2);
                        break;
                    }

                    if (gameKey == Canvas.UP || gameKey == Canvas.DOWN) {
                        // the main menu has five entries
                        this.moveSelection(gameKey, 5);
                    }
                    break;
                case 3:
                    this.scene.handleKey(keyCode);
                    break;
                case 4:
                    if (gameKey == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                        switch (this.selection) {
                            case 0:
                                // Toggling also starts or stops the music at once and copies the
                                // choice into the scene's soundState: 0 for on, 1 for off.
                                SoundManager.toggleSound();
                                if (SoundManager.isSoundOn()) {
                                    SoundManager.getInstance().playBackground();
                                    this.scene.soundState = 0;
                                } else {
                                    this.scene.soundState = 1;
                                    SoundManager.getInstance().stopBackground();
                                }
                        }

                        this.refresh();
                        break;
                    }

                    // Back returns to whichever screen opened options, the main menu or the pause
                    // menu, and clears previousState.
                    if (keyCode == GameConstants.rightSoftKey()) {
                        this.selection = 0;
                        this.setState(this.previousState);
                        this.setPreviousState((byte)-1);
                        this.optionLines = null;
                        break;
                    }

                    if (gameKey == Canvas.UP || gameKey == Canvas.DOWN) {
                        // The wrap size is the number of lines in the loaded option text, so the
                        // number of entries follows that file.
                        this.moveSelection(gameKey, this.optionLines.length);
                    }
                    break;
                // Help and about share the back handling; both arrays are cleared whichever of the
                // two screens is showing.
                case 5:
                case 6:
                    if (keyCode == GameConstants.rightSoftKey()) {
                        if (this.aboutLines != null) {
                            this.aboutLines = null;
                        }

                        if (this.helpLines != null) {
                            this.helpLines = null;
                        }

                        this.setState(this.previousState);
                        this.setPreviousState((byte)-1);
                    }
                    break;
                case 7:
                    // The left soft key or FIRE confirms, the right soft key cancels, and other
                    // keys do nothing.
                    if (keyCode != GameConstants.leftSoftKey() && gameKey != Canvas.FIRE) {
                        if (keyCode == GameConstants.rightSoftKey()) {
                            // Cancelling returns to the screen that opened the confirmation, the
                            // pause menu or the main menu.
                            if (this.previousState == 8) {
                                this.setState((byte)8);
                                this.setPreviousState((byte)-1);
                            } else {
                                this.setState(this.previousState);
                                this.setPreviousState((byte)-1);
                            }
                        }
                    } else {
                        // When opened from the pause menu, confirming goes to the main menu if
                        // toMainMenu is set and quits otherwise; from anywhere else it quits.
                        if (this.previousState == 8) {
                            if (this.toMainMenu) {
                                this.setState((byte)2);
                                this.setPreviousState((byte)-1);
                            } else {
                                this.midlet.exitApp();
                            }

                            System.gc();
                            return;
                        }

                        this.midlet.exitApp();
                    }
                    break;
                case 8:
                    // The right soft key opens the quit confirmation with toMainMenu false, and
                    // records 8 so that cancelling comes back here.
                    if (gameKey != Canvas.FIRE && keyCode != Canvas.KEY_NUM5) {
                        if (gameKey != Canvas.UP && gameKey != Canvas.DOWN && keyCode == GameConstants.rightSoftKey()) {
                            this.selection = 0;
                            this.toMainMenu = false;
                            this.setPreviousState((byte)8);
                            this.setState((byte)7);
                        }
                        break;
                    }

                    // Resume returns to the game and stops the background music, which plays while
                    // the pause screen is shown.
                    switch (this.selection) {
                        case 0:
                            this.selection = 0;
                            this.setState((byte)3);
                            SoundManager.getInstance().stopBackground();
                            break;
                        case 1:
                            this.selection = 0;
                            this.optionLines = this.textResources.loadText("option");
                            this.setState((byte)4);
                            break;
                        case 2:
                            this.selection = 0;
                            this.helpOffset = 40;
                            this.helpLines = this.textResources.loadText("help");
                            this.setState((byte)5);
                            break;
                        case 3:
                            this.selection = 0;
                            this.toMainMenu = true;
                            this.setState((byte)7);
                            break;
                        default:
                            break;
                    }

                    // Recorded after any FIRE, so backing out of options or help, or pressing No
                    // on the confirmation, returns to the pause menu.
                    this.setPreviousState((byte)8);
            }

        }
    }

    /**
     * A tap that lands exactly on the middle column of the bottom strip maps to neither soft key.
     */
    protected final void pointerPressed(int x, int y) {
        x = Math.abs(x);
        y = Math.abs(y);
        // taps on the bottom strip act as soft keys
        if (y > screenHeight - 25) {
            if (x < screenWidth / 2) {
                this.keyPressed(GameConstants.leftSoftKey());
            } else if (x > screenWidth / 2) {
                this.keyPressed(GameConstants.rightSoftKey());
            }
        }
    }

    /**
     * Routes a tap according to the current state. The rectangles are fixed pixel values, not
     * scaled by screenWidth or screenHeight. Menu taps set selection and then replay a FIRE
     * through keyPressed.
     */
    protected final void pointerReleased(int x, int y) {
        x = Math.abs(x);
        y = Math.abs(y);
        System.out.println("x= " + x + " y= " + y);
        // On the splash, a tap inside the area skips to the main menu on the run loop's next pass.
        if (this.state == 1) {
            if (x < 240 && x > 0 && y < 400 && y > 0) {
                this.splashTicks = GameConstants.loadSteps;
            }
        } else if (this.state == 0) {
            // On the logo, a tap jumps to the splash without waiting out splashDelay.
            if (x < 240 && x > 0 && y < 400 && y > 0) {
                this.setState((byte)1);
            }
        } else if (this.state == 2) {
            // Each box surrounds one drawn row. Setting selection and sending KEY_NUM5 reuses
            // keyPressed's FIRE handling.
            if (x < 300 && x > 100 && y < 80 && y > 30) {
                this.selection = 0;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x < 300 && x > 100 && y < 155 && y > 100) {
                this.selection = 1;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x < 300 && x > 100 && y < 195 && y > 160) {
                this.selection = 2;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x < 300 && x > 100 && y < 260 && y > 215) {
                this.selection = 3;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x < 300 && x > 100 && y < 320 && y > 265) {
                this.selection = 4;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x < 300 && x > 100 && y < 380 && y > 220) {
                this.selection = 5;
                this.keyPressed(Canvas.KEY_NUM5);
            }
        } else if (this.state == 4) {
            if (x < 200 && x > 50 && y < 160 && y > 90) {
                this.selection = 0;
                this.keyPressed(Canvas.KEY_NUM5);
            }
        } else if (this.state == 5) {
            // On the help, about and exit screens a tap only repaints the current screen.
            if (x < 240 && x > 0 && y < 320 && y > 0) {
                this.setState((byte)5);
            }
        } else if (this.state == 6) {
            if (x < 240 && x > 0 && y < 320 && y > 0) {
                this.setState((byte)6);
            }
        } else if (this.state == 7) {
            if (x < 240 && x > 0 && y < 320 && y > 0) {
                this.setState((byte)7);
            }
        } else if (this.state == 8) {
            System.out.println("Pausex= " + x + "y= " + y);
            // Boxes around the pause rows map to Resume, Options, Help and Main Menu, in that
            // order.
            if (x < 170 && x > 70 && y < 80 && y > 30) {
                this.selection = 0;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x < 170 && x > 70 && y < 160 && y > 110) {
                this.selection = 1;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x < 170 && x > 70 && y < 230 && y > 170) {
                this.selection = 2;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x < 170 && x > 70 && y < 320 && y > 240) {
                this.selection = 3;
                this.keyPressed(Canvas.KEY_NUM5);
            }
        } else if (this.scene.state == 3) {
            // When the scene's state is 3, a tap in the bottom-right corner returns to the main
            // menu and restarts the music if sound is on.
            if (x < 240 && x > 190 && y < 400 && y > 350) {
                this.setState((byte)2);
                if (SoundManager.isSoundOn()) {
                    SoundManager.getInstance().playBackground();
                }
            }
        } else if (this.scene.gameState == 0) {
            // While gameState is 0, a tap in this box starts a jump: bounceTimer is set to 40,
            // verticalSpeed to jumpVelocity, and gameState to 1.
            if (x < 240 && x > 150 && y < 300 && y > 250) {
                this.scene.bounceTimer = 40;
                this.scene.verticalSpeed = this.scene.jumpVelocity;
                this.scene.gameState = 1;
            }

            // A tap in the bottom-left corner opens the pause menu and starts the music, in
            // gameState 0 here and in gameState 1 in the branch below.
            if (this.scene.gameState == 0 && x < 50 && x > 0 && y < 400 && y > 350) {
                this.setState((byte)8);
                if (SoundManager.isSoundOn()) {
                    SoundManager.getInstance().playBackground();
                }
            }
        } else if (this.scene.gameState == 1 && x < 50 && x > 0 && y < 400 && y > 350) {
            this.setState((byte)8);
            if (SoundManager.isSoundOn()) {
                SoundManager.getInstance().playBackground();
            }
        }

        if (y > screenHeight - 25) {
            return;
        }
    }

    /**
     * While gameState is 1, a drag on the left half sets moveDirection to 1 and a drag on the
     * right half sets it to 2; x exactly at the middle leaves it unchanged.
     */
    protected final void pointerDragged(int x, int y) {
        if (this.scene.gameState == 1) {
            if (x < screenWidth / 2 && x > 0 && y < 400 && y > 0) {
                this.scene.moveDirection = 1;
            } else if (x > screenWidth / 2 && x < 240 && y < 400 && y > 0) {
                this.scene.moveDirection = 2;
            }
        }

        this.repaint();
    }

    /**
     * Music restarts only if hideNotify ran first.
     */
    public final void showNotify() {
        if (this.paused) {
            SoundManager.getInstance().playBackground();
            this.paused = false;
        }

    }

    /**
     * Hiding the canvas stops the music and, if a game is running (canvas state 3, scene state 1),
     * switches to the pause menu so the player comes back to it.
     */
    public final void hideNotify() {
        if (!this.paused) {
            this.paused = true;
            SoundManager.getInstance().stopBackground();
            if (this.state == 3 && this.scene.state == 1) {
                this.setState((byte)8);
            }
        }

    }
}
