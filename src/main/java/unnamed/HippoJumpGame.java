/*
 * Runs a vertical-scrolling jump game in which a hippo bounces up an endless column of platforms.
 * The constructor loads the images and three sound players. resetGame must run before the first
 * update or paint in state 1, since both index the arrays it allocates. After that, update
 * advances one tick of gravity, scrolling, recycling, collisions and scoring, then asks the canvas
 * to repaint, and paint draws the frame from the same shared fields. handleKey changes gameState
 * and moveDirection for update to read. High scores persist through canvas.assets, and
 * playerUpdate rebuilds the sound players after playback ends.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Game screen of a vertical jump game. It loads assets and sounds, keeps the world state, runs one
 * tick per update and draws in paint. Platforms are AnimState entries whose delay holds the item
 * kind and whose imageIndex holds the brickImages index.
 */
public final class HippoJumpGame implements PlayerListener{
	
	/**
	 * Supplies full-screen mode, key mapping, repaint requests, the record store behind the high
	 * score and the game-over background.
	 */
	private GameCanvas canvas;
	
	/**
	 * Selects the screen: 1 is play, including the start and pause views, and 3 is game over. The
	 * -1 set in the constructor matches neither case, so until setState runs, paint draws nothing
	 * and update only requests a repaint.
	 */
	public byte state;
	private Image menuBackgroundImage;
	private Image gameBackgroundImage;
	
	private Image rocketImage;
	private Image[] hippoRocketImages;
	private Image[] turtleImages;
	private Image[] turtleMirrorImages;
	
	private Image hippoPowerImage;
	private Image coverImage;
	private Image[] startLandImages;
	private Image[] brickImages;
	private Image[] hippoImages;
	private Image[] hippoSpringImages;
	private Image[] fruitImages;
	private Image[] cloudImages;
	private Image springImage;
	private Image[] pointImages;
	private Image gameOverPopupImage;
	private Image fontImage;
	private Image scoreImage;
   private Image startImage;
	private Image gameOverImage;
	private Image titleImage;
	
	/**
	 * Best stored score, read by loadHighScore and compared with score in update to raise the
	 * banner and to decide whether a finished run is saved.
	 */
	private int highScore;
	/**
	 * Stays 0 until the new-high-score banner is raised, so the banner appears at most once
	 * between resets.
	 */
	private int highScoreReached;
	private Transform[] particles;
	
	private int screenWidth;
	private int screenHeight;
	private Image[] lifeImages;
	
  /**
   * A fixed pool of 100 platforms that are recycled rather than reallocated. Besides delay and
   * imageIndex, startX and startY are the top-left corner, step is the per-frame move of moving
   * kinds or walkers, and done marks a platform that has already paid its 10 landing points.
   */
  private AnimState[] platforms;
  /**
   * Twenty floating point images. A slot whose startY is -100 or less is free and hidden, and
   * collectBrick claims the first free one.
   */
  private AnimState[] pointPopups;
  private AnimState hippo;
  
  /**
   * Pixels that clouds, background tiles and the ground move down each tick; platforms move twice
   * this. It is nonzero only in ticks after the hippo rose above a third of the screen height.
   */
  private int scrollSpeed;
  /**
   * Ticks of rocket flight left. While it is above 0, gravity is suspended and walkers cannot hurt
   * the hippo.
   */
  private int rocketTimer;
  /**
   * Spring-boosted landings left. A spring pickup sets 5, and each later landing on an ordinary
   * platform uses one.
   */
  private int springTimer;
  /**
   * Ticks of the protective cover left, 200 per pickup. While it is above 0, walkers cannot hurt
   * the hippo and paint draws the cover image around it.
   */
  private int coverTimer;
  
  private int gravityStep;
  /**
   * Width of the foot box, centred under the hippo and used for every landing and pickup test.
   */
  private int footWidth;
  private int footHeight;
  
  /**
   * Running y for platform placement in resetGame. It starts at the screen bottom and drops by one
   * gap for each platform generated.
   */
  private int nextPlatformY;
  private int platformsRecycled;
  
  private int bgTopY;
  private int bgMidY;
  /**
   * Counts paint calls. Every 5th call advances animationTick, which alternates the two-frame
   * animations.
   */
  private int frameCounter;
  private int animationTick;
  /**
   * Top of the starting ground strip. It is pinned to the bottom on the start screen and scrolls
   * away during play.
   */
  private int groundY;
  /**
   * y of the bottom background tile. bgMidY and bgTopY hold the two tiles stacked above it.
   */
  private int bgY;
  private boolean menuBgPassed;
  /**
   * Action chosen by FIRE on the start screen: 1 starts play, and 2 to 4 switch to gameState 3, 6
   * and 5.
   */
  private int menuSelection;
  
  private int score;
  private AnimState[] clouds;
  private int cloudCount;
  private Random random;
  /**
   * Sub-state within the play screen, read by update, paint and handleKey: 0 start screen, 1
   * playing, 2 out of lives, 8 pause menu, and 3 to 6 other views reached from menus.
   */
  int gameState;
  /**
   * Three AMR players. Index 0 is the landing jump, 1 the spring sound and 2 the rocket pickup,
   * each started through playSound.
   */
  private Player[] sounds;
  private int platformsPassed;
  /**
   * Restarted each time a life is lost, so paint can measure the seconds since the respawn for the
   * blink effect.
   */
  private Stopwatch respawnTimer;
  /**
   * Spare lives beyond the current one. resetGame sets 2, and the HUD shows lives+1 alive icons
   * out of three.
   */
  private int lives;
  private int secondsSinceRespawn;
  private int blinkSeconds;
  private int effectX;
  private int effectY;
  /**
   * Frame of the hit effect: 0 to 3 animate it in place of the hippo, and 50 means no effect is
   * running.
   */
  private int effectFrame;
  
  private Image pauseButtonImage;
  /**
   * Pause-menu cursor that wraps between 1 (resume) and 2 (restart).
   */
  private int menuCursor;
  /**
   * Total platforms generated since the last reset. Larger counts allow harder kinds and wider
   * gaps when platforms are recycled.
   */
  private int platformCount;
  
  private Image[] effectImages;
  
  /**
   * paint draws the hippo or the hit effect only while this is 20, the value resetGame sets.
   */
  private int hippoState;

  /**
   * 0 lets playSound start sounds. 1 makes playSound and every update tick stop all three players
   * instead.
   */
  public int soundState;
  /**
   * Upward speed given on every landing. Negative values move up because screen y grows downward.
   */
  public int jumpVelocity=0;
  /**
   * Pixels the hippo moves per tick, negative upward. Gravity raises it by gravityStep toward a
   * cap of 15.
   */
  public int verticalSpeed;
  /**
   * Ticks during which gravity is paused and verticalSpeed is held. It is set to 40 at launch and
   * 20 for spring bounces.
   */
  public int bounceTimer;
  /**
   * Holds the last LEFT (1) or RIGHT (2) press, so the hippo keeps drifting 4 px per tick until
   * the other key is pressed.
   */
  public int moveDirection;
  
  /**
   * Sets default tuning, loads every image through GameCanvas.loadImage and creates the three
   * players with this object as their listener. An exception at any step is ignored, and
   * everything after that step stays null.
   */
  public HippoJumpGame(GameCanvas p_gameCanvas)
  {
	  soundState=0;	  
	  jumpVelocity=	-18;
	  scrollSpeed	=	0;
	  verticalSpeed	=	-15;
	  rocketTimer	=	0;
	  bounceTimer	=	0;
	  springTimer	=	0;
	  gravityStep	=	1;
	  footWidth	=	20;
	  footHeight	=	10;
	  nextPlatformY	=	240;
	  moveDirection	=	0;
	  menuBgPassed = true;
	  menuSelection=0;
	  score	=	0;
	  cloudCount	=	4;
	  random = new Random();
	  respawnTimer	=	new Stopwatch();
	  lives	=	0;
	  blinkSeconds	=	5;
	  hippoState	=	0;
	  
	  state	=	-1;	  
	  highScoreReached = 0;	  
	  canvas=p_gameCanvas;
	  canvas.setFullScreenMode(true);
	  
	  // Overrides the 0 set above so that FIRE on the start screen begins a run.
	  menuSelection	=	1;
	  	  
	  screenWidth=GameCanvas.screenWidth;
	  screenHeight=GameCanvas.screenHeight;
	  
	  try{
		  	  
			startImage = GameCanvas.loadImage("start");
			gameOverImage = GameCanvas.loadImage("gameover");
		  gameBackgroundImage=GameCanvas.loadImage("game_bg");
		  menuBackgroundImage=GameCanvas.loadImage("MenuBg");
		  titleImage=GameCanvas.loadImage("title");
		  startLandImages=new Image[1];
		  startLandImages[0]=GameCanvas.loadImage("gamestart_land");
		  brickImages=new Image[5];
		  brickImages[0]=GameCanvas.loadImage("bricks");
		  brickImages[1]=GameCanvas.loadImage("brick_small");
		  brickImages[2]=GameCanvas.loadImage("left2rightstep");
		  brickImages[3]=GameCanvas.loadImage("updownstep");
		  brickImages[4]=GameCanvas.loadImage("Step_transp");
		  hippoImages=new Image[4];
		  hippoImages[0]=GameCanvas.loadImage("hippo1");
		  hippoImages[1]=GameCanvas.loadImage("hippo2");
  	  hippoImages[2]=GameCanvas.loadImage("hippo3");
  	  hippoImages[3]=GameCanvas.loadImage("hippo4");
  	  hippoSpringImages=new Image[4];
  	  hippoSpringImages[0]=GameCanvas.loadImage("hippo_spring1");
  	  hippoSpringImages[1]=GameCanvas.loadImage("hippo_spring2");
  	  hippoSpringImages[2]=GameCanvas.loadImage("hippo_spring3");
  	  hippoSpringImages[3]=GameCanvas.loadImage("hippo_spring4");
  	  rocketImage=GameCanvas.loadImage("rocket");
  	  hippoRocketImages=new Image[2];
  	  hippoRocketImages[0]=GameCanvas.loadImage("hippo_rocket1");
  	  hippoRocketImages[1]=GameCanvas.loadImage("hippo_rocket2");
  	  lifeImages=new Image[2];
  	  lifeImages[0]=GameCanvas.loadImage("life_alive");
  	  lifeImages[1]=GameCanvas.loadImage("life_dead");
  	  turtleImages=new Image[2];
  	  turtleMirrorImages=new Image[2];
  	  turtleImages[0]=GameCanvas.loadImage("turrtle");
  	  // Mirrored copies face right, for walkers moving right.
  	  turtleMirrorImages[0]=Image.createImage(turtleImages[0], 0, 0, turtleImages[0].getWidth(), turtleImages[0].getHeight(), Sprite.TRANS_MIRROR);
  	  turtleImages[1]=GameCanvas.loadImage("snail");
  	  turtleMirrorImages[1]=Image.createImage(turtleImages[1], 0, 0, turtleImages[1].getWidth(), turtleImages[1].getHeight(), Sprite.TRANS_MIRROR);
  	  coverImage=GameCanvas.loadImage("Cover");
  	  hippoPowerImage=GameCanvas.loadImage("hippo_power");
  	  effectImages=new Image[4];
  	  effectImages[0]=GameCanvas.loadImage("effect1");
  	  effectImages[1]=GameCanvas.loadImage("effect2");
  	  effectImages[2]=GameCanvas.loadImage("effect3");
  	  effectImages[3]=GameCanvas.loadImage("effect4");
  	  fruitImages=new Image[4];
  	  fruitImages[0]=GameCanvas.loadImage("apple");
  	  fruitImages[1]=GameCanvas.loadImage("callflower");
  	  fruitImages[2]=GameCanvas.loadImage("orange");
  	  fruitImages[3]=GameCanvas.loadImage("pumpkin");
  	  cloudImages=new Image[2];
  	  cloudImages[0]=GameCanvas.loadImage("cloud1");
  	  cloudImages[1]=GameCanvas.loadImage("cloud2");
  	  springImage=GameCanvas.loadImage("spring");
  	  pointImages=new Image[5];
  	  pointImages[0]=GameCanvas.loadImage("point_50");
  	  pointImages[1]=GameCanvas.loadImage("point_100");
  	  pointImages[2]=GameCanvas.loadImage("point_150");
  	  pointImages[3]=GameCanvas.loadImage("point_200");
  	  pointImages[4]=GameCanvas.loadImage("newhighscore");
  	  gameOverPopupImage=GameCanvas.loadImage("gameoverpopup");
  	  fontImage=GameCanvas.loadImage("font_no");
  	  scoreImage=GameCanvas.loadImage("score_img");
  	  pauseButtonImage=GameCanvas.loadImage("pause_button");
  	  
  	  	  
  	  // Each player reads its clip from the classpath root. playerUpdate rebuilds all three the
  	  // same way after playback ends.
  	  sounds	=	new Player[3];
  	  sounds[0]	=	Manager.createPlayer(getClass().getResourceAsStream("/jump.amr"), "audio/amr");
  	  sounds[0].addPlayerListener(this);
  	sounds[1]	=	Manager.createPlayer(getClass().getResourceAsStream("/cartoon.amr"), "audio/amr");
  	  sounds[1].addPlayerListener(this);
  	sounds[2]	=	Manager.createPlayer(getClass().getResourceAsStream("/missle.amr"), "audio/amr");
  	  sounds[2].addPlayerListener(this);
	  
	  }catch(Exception ex)
    {
    }
    // Gives respawnTimer a start time even before the first life is lost.
    respawnTimer.start();
    }

  /**
   * Allocates fresh pools for popups, clouds, platforms and particles, then positions the hippo,
   * ground and background for the start screen and sets gameState 0. It also clears score, the
   * banner flag and lives, which is why the pause menu's restart calls it.
   */
  public final void resetGame()
  {
    int i = 0;
    rocketTimer	= 0;
    coverTimer	= 0;
    springTimer	= 0;
    pointPopups	= new AnimState[20];

    for (i = 0; i < pointPopups.length; i++)
    {
      pointPopups[i] = new AnimState(-100, -100, 0, 0, 0, 0);
    }
    
    clouds	= new AnimState[cloudCount];

    for (i = 0; i < clouds.length; i++)
    {
      clouds[i] = new AnimState(0, 0, 0, 0, 0, 0);
    }
    
    platforms	= new AnimState[100];
    
    for (i = 0; i < platforms.length; i++)
    {
      platforms[i] = new AnimState(0, 0, 0, 0, 0, 0);
    }
    
    hippo	= new AnimState(0, 0, 0, 0, 0, 0);
    particles	= new Transform[50];
    // Particles are stacked upward at even spacing. With a screenHeight of 320 and 50 particles,
    // the step is 6.4, so y runs 313, 306, 300, and so on.
    int t = screenHeight;

    for (i = 0; i < particles.length; i++)
    {
      int randomX = Math.abs(random.nextInt()) % screenWidth;
      int particleY = (int)(t - screenHeight / (float)particles.length);
      t = particleY;
      // nextFloat lies in [0,1), so alpha falls in [0.5,1.5).
      float alpha = (float)(Math.abs(random.nextFloat()) + 0.5);
      particles[i] = new Transform(randomX, particleY, 0, alpha, randomX % 3);
    }
    
    // Platform generation starts at the bottom of the screen and works upward.
    nextPlatformY	= screenHeight;
    platformsPassed	= 20;
    lives	= 2;
    // Lets paint draw the hippo.
    hippoState	= 20;
    effectFrame	= 50;
    // Starts on the start screen, where the hippo bounces on the ground until FIRE is pressed.
    gameState	= 0;
    
	    try
	    {
	      highScoreReached = 0;
	      score = 0;
	    }
	    catch (Exception ex)
	    {
	    }
    
    if (pointPopups == null)
    {
      resetGame();
    }
    
    // On screens taller than 500 px, the foot box is made 20 px tall instead of 10.
    if (screenHeight > 500)
    {
      jumpVelocity = -18;
      footWidth = 20;
      footHeight = 20;
    }
    
    for (i = 0; i < pointPopups.length; i++)
    {
      pointPopups[i].reset(-100, -100, 0, 0, 0, 0);
    }
    
    // Even-numbered clouds start at the left edge and odd ones flush with the right edge, 200 px
    // apart above the screen. With a screenWidth of 240 and a 60 px cloud, cloud 1 sits at x 180,
    // y -400.
    for (i = 0; i < cloudCount; i++)
    {
      int x = (i % 2) * (screenWidth - cloudImages[i % 2].getWidth());
      int y = -200 * (i + 1);
      int cloudImgNo= i % 2;
      clouds[i].reset(x, y, 0, 0, cloudImgNo, 0);
    }
    
    platformCount	= 0;
    
    // Fills all 100 platforms. platformCount ends at exactly 100, so kinds gated on counts above
    // 110 are never produced here and first appear through recycling in update.
    for (i = 0; i < platforms.length; i++)
    {
    	int x2=0;
    	// Platforms that still fall within the starting screen are put at x = screenWidth, past
    	// the right edge. They are therefore neither seen nor landed on until recycled, and the
    	// ground alone carries the first bounces.
    	if (nextPlatformY > 0)
        {
          x2 = screenWidth;
        }
        else
        {
          x2 = Math.abs(random.nextInt()) % (screenWidth - brickImages[1].getWidth());
        }

        // nextInt(3) gives 0 to 2, so each gap is three normal brick heights plus 0 to 2 px. With
        // 15 px bricks, that is 45 to 47 px.
        int y2 = Math.abs(random.nextInt(3) % 30 + 3 * brickImages[0].getHeight());
        nextPlatformY -= y2;
        platformCount++;
        int k = 0;
        int j;
        // Picks the item kind from j mod 15: 0 rocket, 1 walker, 3 cover power, 4 to 7 fruit, 8
        // side-moving, 9 up-down, 10 falling brick and 11 spring. Any residue not claimed gives
        // kind 0, a bare brick.
        if ((j = Math.abs(random.nextInt())) % 15 == 0)
        {
          k = 1;
        }
        else if (j % 15 == 1 && platformCount > 220)
        {
          k = 2;
        }
        else if (j % 15 == 3 && platformCount > 220)
        {
          k = 3;
        }
        else if (j % 15 == 4)
        {
          k = 4;
        }
        else if (j % 15 == 5)
        {
          k = 5;
        }
        else if (j % 15 == 6)
        {
          k = 6;
        }
        else if (j % 15 == 7)
        {
          k = 7;
        }
        else if ((j % 15 == 8) && (platformCount > 220))
          {
            k = 8;
          }
        else if ((j % 15 == 9) && platformCount > 330)
        {
          k = 9;
        }
        else if ((j % 15 == 10) && (platformCount > 110))
        {
          k = 10;
        }
        else if (j % 15 == 11)
        {
          k = 11;
        }
       
        // Moving and falling kinds use their own brick images. Every other kind gets the small or
        // the normal brick at random, with width and height taken from that image.
        if (k == 8)
        {
          platforms[i].reset(x2, nextPlatformY, brickImages[2].getWidth(), brickImages[2].getHeight(), 2, k);
        }
        else if (k == 9)
        {
          platforms[i].reset(x2, nextPlatformY, brickImages[3].getWidth(), brickImages[3].getHeight(), 3, k);
        }
        else if (k == 10)
        {
          platforms[i].reset(x2, nextPlatformY, brickImages[4].getWidth(), brickImages[4].getHeight(), 4, k);
        }
        else if (random.nextInt() % 2 == 0)
        {
          platforms[i].reset(x2, nextPlatformY, brickImages[1].getWidth(), brickImages[1].getHeight(), 1, k);
        }
        else
        {
          platforms[i].reset(x2, nextPlatformY, brickImages[0].getWidth(), brickImages[0].getHeight(), 0, k);
        }
        
        // A walker starts at its brick's left edge.
        platforms[i].initialX = x2;
      
    }

    // The hippo starts a fifth of the way across, four ground-strip heights above the bottom.
    hippo.reset(screenWidth / 5, screenHeight - (startLandImages[0].getHeight()<<2), hippoImages[0].getWidth(), hippoImages[0].getHeight(), 0, 0);
    bgY = 0;
    // Stacks the other two background tiles directly above the bottom one, so the three cover
    // three screen heights.
    bgMidY = bgY - gameBackgroundImage.getHeight();
    bgTopY = bgMidY - gameBackgroundImage.getHeight();
    menuBgPassed = false;
    groundY = screenHeight - startLandImages[0].getHeight();
  }

/**
 * Opens the record store and, if a record exists, parses record 1 as a decimal number into
 * highScore. Otherwise highScore keeps its current value.
 */
public final void loadHighScore() {
	canvas.assets.open(GameConstants.recordStoreName);
	if (canvas.assets.hasRecord())
		highScore	=	Integer.parseInt(canvas.assets.readRecord(1).trim());
	canvas.assets.close ();
  }

  /**
   * Writes highScore only when the store has no record yet. Overwriting an existing record happens
   * at the end of a run in update.
   */
  public final void saveHighScore() {
	canvas.assets.open(GameConstants.recordStoreName);
	if (canvas.assets.hasRecord() == false) {
		String highS = "" + highScore;
		canvas.assets.addRecord(highS);
	};
	canvas.assets.close ();
  }
  /**
   * Draws p_num with a font strip holding the glyphs 0 to 9 side by side, each one tenth of the
   * strip wide, and advances each digit 2 px less than a glyph. With a 200 px strip, 305 draws '3'
   * from source x 60 at nx, '0' at nx+18 and '5' from source x 100 at nx+36.
   */
  private void drawNumber(Graphics gc,int p_num,int nx,int ny)
	{
		String number = "" + p_num;
		for (int i = 0; i < number.length(); i++)
		{
			char c = number.charAt(i);
			gc.drawRegion(fontImage, (c - '0') * fontImage.getWidth() / 10, 0, fontImage.getWidth() / 10, fontImage.getHeight(), 0, nx + (i * (fontImage.getWidth() - 2 * 10) / 10), ny, 0);
		}

	}

  /**
   * Returns the smallest startY of all platforms, never more than -10. Since y grows downward,
   * this is the top of the highest platform, and update stacks recycled platforms above it.
   */
  private int lowestPlatformY()
  {
    int i = -10;

    for (int j = 0; j < platforms.length; j++)
    {
      if (i > platforms[j].startY)
      {
        i = platforms[j].startY;
      }
    }

    return i;
  }

  /**
   * True when the rectangles (i, j, k, l) and (i1, j1, k1, l1), given as x, y, width and height,
   * overlap. The strict comparisons mean rectangles that only share an edge do not count:
   * (0,0,10,10) and (10,0,5,5) give false.
   */
  private static boolean overlaps(int i, int j, int k, int l, int i1, int j1, int k1, int l1)
  {
    if (i + k > i1 && j + l > j1 && i1 + k1 > i && j1 + l1 > j)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  private static int absValue(int i)
  {
    if (i >= 0)
    {
      return i;
    }
    else
    {
      return -i;
    }
  }
  /**
   * Draws the play screen for state 1, with the start, playing and pause views chosen by
   * gameState, or the score popup for state 3.
   */
  public final void paint(Graphics gc)
  {
  	switch (state)
		{
			case 1 :
			// The pause state skips the world and HUD but still draws the ground strip and pause
			// button below.
			if (gameState != 8) {
				int imgInt;
				int imgHei;
				this.frameCounter++;
				if (this.frameCounter % 5 == 0) {
					this.animationTick++;
				}
				
				gc.drawImage(this.gameBackgroundImage, 0, this.bgTopY,0);
				gc.drawImage(this.gameBackgroundImage, 0, this.bgMidY, 0);
				
				// The bottom tile shows the menu background until it has scrolled off once.
				if (this.menuBgPassed) {
					gc.drawImage(this.gameBackgroundImage, 0, this.bgY, 0);
				} else {
					gc.drawImage(this.menuBackgroundImage, 0, this.bgY, 0);
				}
				
				for (int k = 0; k < this.cloudCount; k++) {
					imgInt = this.clouds[k].imageIndex % 2;
					gc.drawImage(this.cloudImages[imgInt], this.clouds[k].startX, this.clouds[k].startY, 0);
				}
				
				// Platforms and their items are drawn only while playing, and only those whose top
				// is below the screen's top edge.
				if (this.gameState == 1) {
					for (int k = 0; k < 100	; k++) {
						if (this.platforms[k].startY > 0) {
							// Maps fruit kinds 4 to 7 to fruitImages 0 to 3. It is computed for
							// every kind but used only by the fruit branches.
							int fruitNo = Math.abs(this.platforms[k].delay - 4) % 4;
							// Horizontal offset that centres the fruit over its brick.
							int imgDiff = (this.brickImages[this.platforms[k].imageIndex].getWidth() - this.fruitImages[fruitNo].getWidth()) / 2;
							imgInt = this.fruitImages[fruitNo].getHeight();
							
							// Kind 9 reuses initialX as an offset of 0 to 100 px below startY, and
							// drawY as the drawn y; step flips at each end. This movement happens
							// in paint, so it advances once per repaint rather than once per
							// update.
							if (this.platforms[k].delay == 9) {
								this.platforms[k].initialX += this.platforms[k].step;
								this.platforms[k].drawY = this.platforms[k].startY + this.platforms[k].initialX;
								
								if (this.platforms[k].drawY > this.platforms[k].startY + 100) {
									this.platforms[k].step = -1;
								}
								
								if (this.platforms[k].drawY < this.platforms[k].startY) {
									this.platforms[k].step = 1;
								}
								gc.drawImage(this.brickImages[this.platforms[k].imageIndex], this.platforms[k].startX, this.platforms[k].drawY, 0);
							} else {
								gc.drawImage(this.brickImages[this.platforms[k].imageIndex], this.platforms[k].startX, this.platforms[k].startY,0);
							}
							
							// The rocket sits on the brick's left edge, standing on its top.
							if (this.platforms[k].delay == 1) {
								gc.drawImage(this.rocketImage, this.platforms[k].startX, this.platforms[k].startY - this.rocketImage.getHeight(), 0);
							}
							
							// For a walker, initialX is the walker's own x, bounced between the
							// brick's edges. drawY is the walker's top y, used by the hit test in
							// update.
							if (this.platforms[k].delay == 2) {
								if ((this.platforms[k].initialX > (this.platforms[k].startX + this.brickImages[this.platforms[k].imageIndex].getWidth()) - this.turtleImages[0].getWidth()) || (this.platforms[k].initialX < this.platforms[k].startX)) {
									this.platforms[k].step = -this.platforms[k].step;
								}
								this.platforms[k].initialX += this.platforms[k].step;
								this.platforms[k].drawY = this.platforms[k].startY - this.turtleImages[1].getHeight();
								
								// A walker moving right uses the mirrored image. The two animation
								// frames are the two loaded walker images, swapped every 5 paints.
								if (this.platforms[k].step > 0) {
									gc.drawImage(this.turtleMirrorImages[this.animationTick % 2], this.platforms[k].initialX, this.platforms[k].drawY,0);
								} else {
									gc.drawImage(this.turtleImages[this.animationTick % 2], this.platforms[k].initialX, this.platforms[k].drawY,0);
								}
							}
							
							if (this.platforms[k].delay == 3) {
								gc.drawImage(this.hippoPowerImage, this.platforms[k].startX, this.platforms[k].startY - this.hippoPowerImage.getHeight(), 0);
							}
							
							if (this.platforms[k].delay == 4) {
								gc.drawImage(this.fruitImages[fruitNo], this.platforms[k].startX + imgDiff, this.platforms[k].startY - imgInt, 0);
							}
							
							if (this.platforms[k].delay == 5) {
								gc.drawImage(this.fruitImages[fruitNo], this.platforms[k].startX + imgDiff, this.platforms[k].startY - imgInt,0);
							}
							
							if (this.platforms[k].delay == 6) {
								gc.drawImage(this.fruitImages[fruitNo], this.platforms[k].startX + imgDiff, this.platforms[k].startY - imgInt, 0);
							}
							
							if (this.platforms[k].delay == 7) {
								gc.drawImage(this.fruitImages[fruitNo], this.platforms[k].startX + imgDiff, this.platforms[k].startY - imgInt, 0);
							}
							
							// Kind 8 slides sideways in paint, reversing when it passes either
							// screen edge, so its speed follows the repaint rate.
							if (this.platforms[k].delay == 8) {
								if ((this.platforms[k].startX > (this.screenWidth - this.brickImages[this.platforms[k].imageIndex].getWidth())) || (this.platforms[k].startX < 0)) {
									this.platforms[k].step = -this.platforms[k].step;
								}
								this.platforms[k].startX += this.platforms[k].step;
							}
							
							// The spring is centred on its brick.
							if (this.platforms[k].delay == 11) {
								imgDiff = (this.brickImages[this.platforms[k].imageIndex].getWidth() - this.springImage.getWidth()) / 2;
								imgHei = this.springImage.getHeight();
								gc.drawImage(this.springImage, this.platforms[k].startX + imgDiff, this.platforms[k].startY - imgHei, 0);
							}
						}
					}
				}
				
				if (this.hippoState == 20) {
					int i;
					// Values above 4 draw the hippo normally, and 0 to 3 draw the hit effect
					// instead. At exactly 4, the else branch sets 50, so the hippo returns on the
					// following paint.
					if (this.effectFrame > 4) {
						// With both rocket and cover active, the cover is shifted 20 px right to
						// sit over the rocket sprite.
						if ((this.rocketTimer > 0) && (this.coverTimer > 0)) {
							gc.drawImage(this.coverImage, (this.hippo.startX - ((this.coverImage.getWidth() - this.hippoImages[0].getWidth()) / 2)) + 20, this.hippo.startY - ((this.coverImage.getHeight() - this.hippoImages[0].getHeight()) / 2), 0);
						} else if (this.coverTimer > 0) {
							gc.drawImage(this.coverImage, this.hippo.startX - ((this.coverImage.getWidth() - this.hippoImages[0].getWidth()) / 2), this.hippo.startY - ((this.coverImage.getHeight() - this.hippoImages[0].getHeight()) / 2), 0);
						}
						
						if (this.rocketTimer > 0) {
							gc.drawImage(this.hippoRocketImages[this.animationTick % 2], this.hippo.startX, this.hippo.startY, 0);
						} else {
							// On the start screen the hippo is drawn half its height higher, and
							// in play a quarter of its height lower than its box.
							i = 0;
							if (this.gameState == 0) {
								i = -(this.hippoImages[0].getHeight() / 2);
							} else {
								i = this.hippoImages[0].getHeight() / 4;
							}
							
							// After a life is lost, secondsSinceRespawn counts whole seconds.
							// While it is below blinkSeconds, the frame for speeds -14 and -13 is
							// drawn only on even frames. With two spare lives it is forced to 100.
							if (this.lives < 2) {
								this.secondsSinceRespawn = this.respawnTimer.getElapsedSeconds();
							} else {
								this.secondsSinceRespawn = 100;
							}
							
							// rocketTimer is 0 in this branch, so index 0 is used.
							if (this.verticalSpeed < -14) {
								if (this.springTimer > 0) {
									gc.drawImage(this.hippoSpringImages[this.rocketTimer % 2], this.hippo.startX, this.hippo.startY + i, 0);
								} else {
									gc.drawImage(this.hippoImages[this.rocketTimer % 2], this.hippo.startX, this.hippo.startY + i, 0);
								}
							} else if (this.verticalSpeed < -12) {
								if (this.springTimer > 0) {
									gc.drawImage(this.hippoSpringImages[1], this.hippo.startX, this.hippo.startY + i, 0);
								} else if (this.secondsSinceRespawn >= this.blinkSeconds) {
									gc.drawImage(this.hippoImages[1], this.hippo.startX, this.hippo.startY + i,0);
								} else if (this.frameCounter%2==0) {
									gc.drawImage(this.hippoImages[1], this.hippo.startX, this.hippo.startY + i,0);
								}
							} else if (this.verticalSpeed < -10) {
								if (this.springTimer > 0) {
									gc.drawImage(this.hippoSpringImages[2], this.hippo.startX, this.hippo.startY + i, 0);
								} else {
									gc.drawImage(this.hippoImages[2], this.hippo.startX, this.hippo.startY + i, 0);
								}
							} else if (this.verticalSpeed < 5) {							
								if (this.springTimer > 0) {
									gc.drawImage(this.hippoSpringImages[3], this.hippo.startX, this.hippo.startY + i, 0);
								} else {
									gc.drawImage(this.hippoImages[3], this.hippo.startX, this.hippo.startY + i, 0);
								}
							} else if (this.springTimer > 0) {
								gc.drawImage(this.hippoSpringImages[1], this.hippo.startX, this.hippo.startY + i, 0);
							} else {
								gc.drawImage(this.hippoImages[1], this.hippo.startX, this.hippo.startY + i, 0);
							}
						}
					} else if (this.effectFrame < 4) {
						// The effect advances one frame every third paint, so it lasts about 12
						// paints.
						if (this.frameCounter % 3 == 0) {
							this.effectFrame++;
						}
						int drawEffect=this.effectFrame % 4;
						gc.drawImage(this.effectImages[drawEffect], this.effectX, this.effectY,0);
					} else {
						this.effectFrame = 50;
					}
				}
				
			  // Draws every busy popup slot, with imageIndex 4 being the new-high-score banner.
			  for (int m = 0; m < 20; m++) {
          if (this.pointPopups[m].startY > -100) {
          	gc.drawImage(this.pointImages[this.pointPopups[m].imageIndex % 5], this.pointPopups[m].startX, this.pointPopups[m].startY, 0);
          }
        }
				
				// Shows three life icons from the right edge, with lives+1 of them alive. With
				// lives at 1, two are alive and the rightmost is dead.
				if (this.gameState == 1) {
					if (this.lives == 2) {
						gc.drawImage(this.lifeImages[0], this.screenWidth - (this.lifeImages[0].getWidth() * 3), 0, 0);
						gc.drawImage(this.lifeImages[0], this.screenWidth - (this.lifeImages[0].getWidth() << 1), 0, 0);
						gc.drawImage(this.lifeImages[0], this.screenWidth - this.lifeImages[0].getWidth(), 0, 0);
					}
					
					if (this.lives == 1) {
						gc.drawImage(this.lifeImages[0], this.screenWidth - (this.lifeImages[0].getWidth() * 3), 0, 0);
						gc.drawImage(this.lifeImages[0], this.screenWidth - (this.lifeImages[0].getWidth() << 1), 0, 0);
						gc.drawImage(this.lifeImages[1], this.screenWidth - this.lifeImages[0].getWidth(), 0, 0);
					}
					
					if (this.lives == 0) {
						gc.drawImage(this.lifeImages[0], this.screenWidth - (this.lifeImages[0].getWidth() * 3), 0, 0);
						gc.drawImage(this.lifeImages[1], this.screenWidth - (this.lifeImages[0].getWidth() << 1), 0, 0);
						gc.drawImage(this.lifeImages[1], this.screenWidth - this.lifeImages[0].getWidth(), 0, 0);
					}
				}
			}
			gc.drawImage(this.startLandImages[0], 0, this.groundY, 0);
			
			if(gameState==1)
			{
				gc.drawImage(this.scoreImage, 0, 0, 0);			      
				// The score digits start right after the score label image.
				drawNumber(gc, score, scoreImage.getWidth(), 0);
			}		  	  		    
		  if(gameState==0)
		  {
			  gc.drawImage(startImage, GameCanvas.screenWidth/2+70  , GameCanvas.screenHeight/2+80, Graphics.VCENTER | Graphics.HCENTER);
			  gc.drawImage(titleImage, GameCanvas.screenWidth/2+20  , GameCanvas.screenHeight/2-100, Graphics.VCENTER | Graphics.HCENTER);
		  }
			gc.drawImage(pauseButtonImage, 5,GameCanvas.screenHeight-30,  0);			

		break;
			
			// Game-over screen: best score and last score in the popup, plus the confirm image and
			// title.
			case 3 :
				{
				canvas.drawBackground(gc);
				  gc.drawImage(gameOverPopupImage, (screenWidth - gameOverPopupImage.getWidth()) / 2, screenHeight / 5, 0);
				  String strhs = "" + highScore;			
				  // Subtracts half a glyph width per digit from the screen centre to roughly
				  // centre the number. For "305" with a 200 px font strip, nx is screenWidth/2 -
				  // 30.
				  int nx = (screenWidth / 2) - (strhs.length() * (fontImage.getWidth() / 20));
				  // The two rows use fixed offsets from the popup height, putting the last score
				  // 90 px below the best score.
				  int ny = screenHeight / 2 + gameOverPopupImage.getHeight() - (fontImage.getHeight() * 2) - 235;
				  drawNumber(gc, highScore, nx, ny);
				  
				  String strnw = "" + score;
				  nx = (screenWidth / 2) - (strnw.length() * (fontImage.getWidth() / 20));
				  ny = screenHeight / 2 + gameOverPopupImage.getHeight() - (fontImage.getHeight() * 2) - 145;
				  drawNumber(gc, score, nx, ny);
				  
				  gc.drawImage(canvas.yes,230  , GameCanvas.screenHeight-15, Graphics.VCENTER | Graphics.HCENTER);
				  gc.drawImage(gameOverImage  , GameCanvas.screenWidth/2  , 25, Graphics.VCENTER | Graphics.HCENTER);	     
				  break;
				}
			default :
				break;
		}	    
   }	
  
  /**
   * Maps the raw key to a game action and dispatches on gameState. The '#' key and the right soft
   * key are matched on the raw code instead.
   */
  protected final void handleKey(int key)
  {

    int keyCode = canvas.getGameAction(key);
    
    switch(gameState) 
    {
    case 0:
    {
		    switch (keyCode) 
		    {
		          case Canvas.FIRE: 
		          {
		            switch(menuSelection) 
		            {
			            case 1:
			            {
			              // Launch from the ground: bounceTimer holds the -18 speed for 40 ticks
			              // before gravity resumes.
			              bounceTimer = 40;
			              verticalSpeed = jumpVelocity;
			              gameState = 1;
			              break;
			            }
			            case 2:
			            {	
			              gameState = 3;
			              break;
			            }
			            case 3:
			            {
			              gameState = 6;
			              break;
			            }
			            case 4:
			            {
			              gameState = 5;
			                break;
			            }			            
		            }
		            break;
		          }
     		}		    
		    break;
	    }
	    case 1:
	    {
	    	switch (keyCode) 
	    	{           
		      case Canvas.LEFT:
		      {
		        moveDirection = 1;
		        break;
		      }
		      case Canvas.RIGHT:
		      {
		        moveDirection = 2;
		        break;
		      }		      
		    }
		    
		    // The '#' key stops all sounds but leaves soundState as it is, so
		    // later sounds still play.
		    if (key == Canvas.KEY_POUND) 
		    {
		       try{
		    	sounds[0].stop();
		    	sounds[1].stop();
		    	sounds[2].stop();
		       }catch(MediaException me)
		       {
		    	   me.printStackTrace();
		       }
		    }
		    break;
	    }
		  case 2:
		  {
			  switch(keyCode) 
		      {
		          case Canvas.FIRE: 
		          {
		            // FIRE after the last life is lost sets gameState 4 and restacks the
		            // background tiles with the menu tile one screen height lower.
		            gameState = 4;
		            menuBgPassed = false;
		            bgY = gameBackgroundImage.getHeight();
		            bgMidY = bgY - gameBackgroundImage.getHeight();
		            bgTopY = bgMidY - gameBackgroundImage.getHeight();
		            coverTimer = 0;
		            menuSelection = 1;
		            break;
		          }
		      }
		      break;
		  } 
		  case 3: 
		  {	  
			  switch(keyCode) 
		      {
		          case Canvas.FIRE: 
		          {
			          // Returns to the start screen with the hippo at a fixed y of 226.
			          gameState = 0;
			          menuSelection = 1;
			          hippo.startY=226;
			          break;
		          }
		      }
		  	if (key == GameConstants.rightSoftKey())
		  	{
		  		gameState = 0;
		  		menuSelection=1;
		  		hippo.startY=226;
		  	}
		      break;
		  }

	  	case 8:
	  	{
	  		switch (keyCode)
			{
			
			// UP and DOWN move the pause cursor and wrap between 1 and 2.
			case Canvas.UP:
					if(menuCursor!=1)
					{
						menuCursor--;
					}				
					else
					{
						menuCursor = 2;
						}
					break;				
			case Canvas.DOWN:
					if(menuCursor!=2)
					{
						menuCursor++;
					}
					else
					{
						menuCursor = 1;
						}
					break;
	  			case Canvas.FIRE:
				{
					if (menuCursor == 1)
					{
						gameState = 1;
					}
					// Restart rebuilds the world through resetGame, which also sets gameState 0.
					if (menuCursor == 2)
					{				
						menuCursor = 1;
						resetGame();
					}
					break;
				}
				default :
					break;
	  		}
	  		break;
		}
	  	case 5:
	  	{
			switch(keyCode)
	    	{
		        case Canvas.FIRE: 
		        {
			        gameState = 0;
			        menuSelection = 1;
			        hippo.startY=226;
			        break;
		        }
		    }
	  		if (key == GameConstants.rightSoftKey())		
	  		{
	  			gameState = 0;
	  			menuSelection = 1;
			    hippo.startY=226;
	  		}
	      break;
	  	}
	  	case 6:
	  	{  		
	  		switch(keyCode)
	    	{
		        case Canvas.FIRE: 
		        {
			        gameState = 0;
			        menuSelection = 1;
			        hippo.startY=226;
			        break;
		        }
		    }
	  		if (key == GameConstants.rightSoftKey())
	  		{
	  			gameState = 0;
	  			menuSelection = 1;
			    hippo.startY=226;
	  		}
	      break;
	  	}
    }
  }
	
	/**
	 * Mode 0 turns the item on platform p_i into a rising point image and adds its points. Mode 1
	 * raises the new-high-score banner at screen centre. If all 20 slots are busy, the call does
	 * nothing: the item stays and no points are added.
	 */
	private void collectBrick(int p_i,int p_mode)
	{
		for (int m = 0; m < 20; m=m+1)
		{
			if (pointPopups[m].startY <= -100)							// If No Animation Is Running
			{			
				if(p_mode==0)
				{
				pointPopups[m].startX=platforms[p_i].startX;					// Set X to Platform X
				pointPopups[m].startY=platforms[p_i].startY;					// Set Y to Platform Y
				// delay % 4 picks both the image and the points: fruit kinds 4 to 7 give 50 to
				// 200, and a walker (kind 2) gives 150. For example, kind 7 gives 7 % 4 = 3, so 50
				// × 4 = 200 points.
				pointPopups[m].imageIndex=platforms[p_i].delay % 4;		// Index of the points image
				score=score+50*(pointPopups[m].imageIndex+1);		// Add Score
				platforms[p_i].delay=0;										// Remove the item
				return;														// Exit Routine
				}
				else
				{
					pointPopups[m].startX=screenWidth/2-pointImages[4].getWidth()/2;					// Center X on screen
					pointPopups[m].startY=screenHeight/2-pointImages[4].getHeight()/2;					// Center Y on screen
					pointPopups[m].imageIndex = 4;		// New high score banner
					pointPopups[m].delay = 50;		// Frames the banner stays before rising
					return;
				}
					
				
			}
		}
	}
	/**
	 * With soundState 0 it starts player p_i, and with 1 it stops all three. Any exception is
	 * ignored, so a failed sound never interrupts the tick.
	 */
	private void playSound(int p_i)
	{
		try {
			if(soundState == 0)
			{
				sounds[p_i].start();
			}
			if(soundState == 1)
			{
				sounds[0].stop();
		    	sounds[1].stop();
		    	sounds[2].stop();
			}
		}catch(Exception e)
		{
			
		}
	} 
  
  /**
   * One game tick, run only in state 1. The order is popups, banner, gravity and timers, clouds,
   * the platform loop (scroll, recycle and collisions, with the ground checks inside the same
   * loop), background, ground, the hippo's own move and camera, horizontal move and wrap, and
   * finally life loss. Collisions therefore test the hippo at its position from the previous tick.
   */
  public final void update()
  {    	
    if (state == 1)
    {
    try
	 {
		// The short sleep and yield slow the loop and let other threads run between ticks.
		Thread.sleep(10);
		Thread.yield();
	 } catch(InterruptedException e){}
    	    
      int i = 0;
      try {
    	  if(soundState == 1)
    	  {
    		  sounds[0].stop();
    	  	  sounds[1].stop();
    	      sounds[2].stop();
    	  }
      }catch(Exception e)
      {
    	  
      }
      
      // Popups rise 10 px per tick. The banner first waits for its delay to count down, and a slot
      // is freed once it rises to -100. A popup at y 200 is free after 30 ticks.
      for (i = 0; i < 20; i = i + 1)
      {
        if (pointPopups[i].startY > -100) 
        {
          if (pointPopups[i].imageIndex == 4 && pointPopups[i].delay > 0) 
          {
            pointPopups[i].delay = pointPopups[i].delay - 1;
          } 
          else 
          {
            pointPopups[i].startY = pointPopups[i].startY -10;
          }
        }
      }      
      // The first time score passes highScore after a reset, the banner is raised. The platform
      // index is ignored in mode 1.
      if (score > highScore && highScoreReached == 0) 
      {
    	  highScoreReached++;
          collectBrick(0,1);
      }
      // Gravity adds 1 per tick, up to a fall speed of 15, but only while neither rocketTimer nor
      // bounceTimer runs. While one runs, the speed is held and that timer counts down instead.
      // Example: a plain jump at -18 rises about 18+17+...+1 = 171 px before the speed reaches 0.
      if(rocketTimer<=0 && bounceTimer<=0 && verticalSpeed<15)
      {
    	  verticalSpeed = verticalSpeed+ gravityStep;
      }
      else
      {
        if (rocketTimer > 0) 
        {
          rocketTimer = rocketTimer - 1;
        }
        if (bounceTimer > 0) 
        {
          bounceTimer = bounceTimer - 1;
        }
      }	

      if (coverTimer > 0) 
      {
        coverTimer = coverTimer - 1;
      }
        
      // Clouds drift at scrollSpeed. One that leaves the bottom reappears just above the top with
      // a random image and x.
      for (i = 0; i < cloudCount; i = i + 1) 
      {
        clouds[i].startY = clouds[i].startY + scrollSpeed;
        if (clouds[i].startY > screenHeight) 
        {
          clouds[i].imageIndex = absValue(random.nextInt() % 2);
          clouds[i].startY = -cloudImages[clouds[i].imageIndex].getHeight();
          clouds[i].startX = absValue(random.nextInt() % (screenWidth - cloudImages[clouds[i].imageIndex].getWidth()));
        }
      }
      
      for (i = 0; i < 100; i=i+1) 
      {
        // Platforms scroll at twice the speed of clouds and background.
        platforms[i].startY = platforms[i].startY + (scrollSpeed << 1);
        // A platform that leaves the bottom is reused above the highest platform. The gap grows
        // with platformCount: 100 px up to 200 platforms, 150 px up to 250, and 180 px after that.
        // The first recycle after a reset sees a count of 100 and uses the 100 px gap.
        if (platforms[i].startY > screenHeight) 
        {
          int j;
          int k;
          platformsRecycled = platformsRecycled + 1;
          platformsPassed = platformsPassed + 1;
          if (platformCount > 0 && platformCount <= 100) 
          {
            platforms[i].startY = lowestPlatformY() - 100;
          }
          if (platformCount > 100 && platformCount <= 200) 
          {
            platforms[i].startY = lowestPlatformY() - 100;
          }
          if (platformCount > 200 && platformCount <= 250) 
          {
            platforms[i].startY = lowestPlatformY() - 150;
          }
          if (platformCount > 250) 
          {
            platforms[i].startY = lowestPlatformY() - 180;
          }
          platformCount = platformCount + 1;
          k = 0;
          // Same residues as in resetGame but with different gates: walkers and cover appear after
          // 110 platforms, side-movers take residues 8, 12 and 13 after 220, and up-down (9, 14)
          // and falling bricks (10) appear after 330.
          if ( (j = Math.abs(random.nextInt())) % 15 == 0) 
          {
            k = 1;
          } 
          else if (j % 15 == 1 && platformCount > 110) 
          {
            k = 2;
          } 
          else if (j % 15 == 3 && platformCount > 110) 
          {
            k = 3;
          } else if (j % 15 == 4) 
          {
            k = 4;
          } else if (j % 15 == 5) 
          {
            k = 5;
          } else if (j % 15 == 6) 
          {
            k = 6;
          } else if (j % 15 == 7) 
          {
            k = 7;
          } 
          else if ((j % 15 == 12  || j % 15 == 13 || j % 15 == 8) && platformCount > 220) 
          {
            k = 8;
          } 
          else if ((j % 15 == 14 || j % 15 == 15 || j % 15 == 9) && platformCount > 330) 
          {
            k = 9;
          } 
          else if (j % 15 == 10 && platformCount > 330) 
          {
            k = 10;
          } else if (j % 15 == 11) 
          {
            k = 11;
          }	
          
          platforms[i].delay = k;
          // x is drawn within the small brick's range before the image is picked.
          platforms[i].startX = Math.abs(random.nextInt()) % (screenWidth - brickImages[1].getWidth());
          if(platforms[i].delay  == 8)
          {
        	  platforms[i].reset(platforms[i].startX, platforms[i].startY, brickImages[2].getWidth(), brickImages[2].getHeight(), 2, k);
          }  
          else if (platforms[i].delay  == 9)
          {
                platforms[i].reset(platforms[i].startX, platforms[i].startY, brickImages[3].getWidth(), brickImages[3].getHeight(), 3, k);
          }
          else if (platforms[i].delay  == 10)
          {
                platforms[i].reset(platforms[i].startX, platforms[i].startY, brickImages[4].getWidth(), brickImages[4].getHeight(), 4, k);
          }
          else if (random.nextInt() % 2 == 0) {
            platforms[i].reset(platforms[i].startX, platforms[i].startY, brickImages[1].getWidth(), brickImages[1].getHeight(), 1, k);
          }
          else
          {
              platforms[i].reset(platforms[i].startX, platforms[i].startY, brickImages[0].getWidth(), brickImages[0].getHeight(), 0, k);
          }
        }
       // On the start screen, once the feet pass groundY, the hippo gets speed -14 and a jump
       // sound, which makes it bounce in place.
       if (gameState == 0 && groundY < screenHeight) 
        {
          if (hippo.startY + hippoImages[0].getHeight() - footHeight > groundY) 
          {
            verticalSpeed = -14;
            playSound(0);
          }
        }
        if (gameState == 1)
        {//Game Play
        	// A walker only hurts while the hippo is rising, with no coverTimer and no rocketTimer
        	// running. Landing on it from above is handled below and scores it instead.
        	if (platforms[i].delay == 2 && coverTimer <= 0 && gameState != 2) 
	        {
	        	//Turtles
	        	if(verticalSpeed<0)
	    		{
		        	// The walker box spans the walker's width at its current initialX and its
		        	// image height above the brick.
		        	if (overlaps(platforms[i].initialX, platforms[i].startY-turtleImages[0].getHeight(), turtleImages[0].getWidth(), turtleImages[0].getHeight(), 
		  	                hippo.startX, hippo.startY, hippo.width, hippo.height) && rocketTimer <= 0) 
		        	{
			          // Kind 50 is drawn and tested as no item, so the walker that hit disappears.
			          // The hippo is moved above platforms[0], and the hit effect plays there.
			          platforms[i].delay = 50;
			          effectX = platforms[0].startX;
			          effectY = platforms[0].startY - hippoImages[0].getHeight();
			          hippo.startX = platforms[0].startX;
			          hippo.startY = platforms[0].startY - (hippoImages[0].getHeight() << 1);
			          effectFrame = 0;
			          // lives counts spare lives. With none left the run switches to gameState 2
			          // instead of respawning, and the next fall below the screen ends it.
			          if (lives > 0) 
			          {
			            rocketTimer = 0;
			            coverTimer = 0;
			            springTimer = 0;
			            respawnTimer.start();
			            secondsSinceRespawn = 0;
			            lives = lives - 1;
			          }
			          else
			          {
			              	gameState = 2;
			          }  
			          coverTimer = 0;
			          
		        	}
	    		}
	          //Turtles
	        }	        
	        if(platforms[i].delay == 9) 
	        {
	        	// Kind 9 is tested at its drawn y (drawY), which paint moves. Only a falling
	        	// hippo lands, and only on platforms below the top edge.
	        	if(platforms[i].startY>0 && (verticalSpeed >= 0)) 
	    		  {
	    			  // Only the foot box is tested, against a strip footHeight tall just above
	    			  // the platform's drawn top.
	    			  if (overlaps(platforms[i].startX, platforms[i].drawY - footHeight, platforms[i].width, footHeight, 
	    	                  hippo.startX+hippoImages[0].getWidth()/2-footWidth/2, hippo.startY + hippoImages[0].getHeight() - footHeight, footWidth, footHeight)) 
	    		      {
	    				  // Unlike ordinary platforms, this branch does not use up a spring
	    				  // landing.
	    				  if(springTimer>0)
	      	          		{
	    					  bounceTimer = 20;
	    					  playSound(1);	                  
	      	          		}
	    				  else
	    				  {
	    					  playSound(0);
	    				  }	  		          
	    				  // Any landing here gives the full jump speed, so later platforms in the
	    				  // same tick fail the falling test and at most one platform lands per
	    				  // tick.
	    				  verticalSpeed = jumpVelocity;	                
	    				  if (!platforms[i].done) 
	    				  {
	    					  platforms[i].done = true;	
	    					  score=score+10;
	    				  }	
	    		      }
	    		  }
	        }
	        else
	        {    
	      	  //Platforms hit Detection     	  
	    		  if(platforms[i].startY>0 && (verticalSpeed >= 0)) 
	    		  {
	    			  // The foot box is footWidth wide, centred under the hippo, at its bottom
	    			  // edge. With a 40 px hippo at x 100 and a footWidth of 20, it spans x 110 to
	    			  // 130.
	    			  if (overlaps(platforms[i].startX, platforms[i].startY - footHeight, platforms[i].width, footHeight, 
	    	                  hippo.startX+hippoImages[0].getWidth()/2-footWidth/2, hippo.startY + hippoImages[0].getHeight() - footHeight, footWidth, footHeight)) 
	    		      {
	    				  // A falling brick drops below the screen once landed on, so the next
	    				  // tick recycles it. The bounce still happens.
	    				  if(platforms[i].delay==10)
	    		          {
	    		        	  platforms[i].startY=screenHeight+10;
	    		          }   				  
	    				  // A spring landing pauses gravity for 20 ticks at full jump speed and
	    				  // uses up one of the springTimer landings.
	    				  if(springTimer>0)
	      	          		{
	    		         		 bounceTimer = 20;
	      	          		}   				  
	    				  if (springTimer > 0) {
		      		            springTimer = springTimer - 1;
		      		          }
	    				  verticalSpeed = jumpVelocity;
	    				  
	    				  // Each platform pays 10 points only on its first landing.
	    				  if (!platforms[i].done) 
	    				  {
	    					  platforms[i].done = true;	
	    				      score=score+10;
	    				  }	
	    			        
	    			        //Turtles
	    			        if (platforms[i].delay == 2 && overlaps(platforms[i].initialX, platforms[i].startY-footHeight, turtleImages[0].getWidth(), footHeight, 
	    			                hippo.startX+hippoImages[0].getWidth()/2-footWidth/2, hippo.startY + hippoImages[0].getHeight() - footHeight, footWidth, footHeight)
	    			                && platforms[i].startY > 0
	    			        ) 
	    			        {
	    			          collectBrick(i,0);
	    			        }
	    			        //Turtles
	    			        
	    			        //Rocket
	    			        if (platforms[i].delay == 1 && overlaps(platforms[i].startX, platforms[i].startY-footHeight, rocketImage.getWidth(), footHeight, 
	    			                hippo.startX+hippoImages[0].getWidth()/2-footWidth/2, hippo.startY + hippoImages[0].getHeight() - footHeight, footWidth, footHeight)
	    			                && platforms[i].startY > 0
	    			        ) 
	    			        {
	    			          // A rocket holds the speed at -18 for 100 ticks, since gravity waits
	    			          // for rocketTimer; that is 1800 px of climb. It also cancels any
	    			          // spring boosts left.
	    			          rocketTimer = 100;
	    			          springTimer = 0;
	    			          platforms[i].delay = 0;
	    			        }
	    			        //Rocket
	    			        
	    			        //HippoPower
	    			        if (platforms[i].delay == 3 && overlaps(platforms[i].startX, platforms[i].startY-footHeight, hippoPowerImage.getWidth(), footHeight, 
	    			                hippo.startX+hippoImages[0].getWidth()/2-footWidth/2, hippo.startY + hippoImages[0].getHeight() - footHeight, footWidth, footHeight)
	    			                && platforms[i].startY > 0
	    			        ) 
	    			        {
	    			          // The cover lasts 200 ticks.
	    			          coverTimer = 200;
	    			          platforms[i].delay = 0;
	    			        }
	    			        //HippoPower
	    			        if ( (platforms[i].delay == 4 || platforms[i].delay == 5 || platforms[i].delay == 6 || platforms[i].delay == 7))
	    			        {
	    				          int fruitNo=Math.abs(platforms[i].delay-4)%4;
	    				          int fruitOffsetX = (brickImages[platforms[i].imageIndex].getWidth() - fruitImages[fruitNo].getWidth()) / 2;
	    				          int fruitHeight = fruitImages[fruitNo].getHeight();
	    				          
	    				          if (overlaps(platforms[i].startX + fruitOffsetX, platforms[i].startY-fruitHeight, fruitImages[fruitNo].getWidth(), fruitImages[fruitNo].getHeight(),
		    				                  hippo.startX+hippoImages[0].getWidth()/2-footWidth/2, hippo.startY + hippoImages[0].getHeight() - footHeight, footWidth, footHeight)
		    				                  && platforms[i].startY > 0
		    				            ) 
		    				            {
		    				        	  collectBrick(i,0);
		    				            } 
	    			        }
	    			        if (platforms[i].delay == 11 ) 
	    			        {
	    				          int w = (brickImages[platforms[i].imageIndex].getWidth() - springImage.getWidth()) / 2;
	    				          // A spring pickup grants 5 boosted landings and also boosts this
	    				          // landing. It is checked after the decrement above, so the
	    				          // pickup landing does not use one up.
	    				          if (overlaps(platforms[i].startX + w, platforms[i].startY-footHeight, springImage.getWidth(), footHeight,
	    				                  hippo.startX+hippoImages[0].getWidth()/2-footWidth/2, hippo.startY + hippoImages[0].getHeight() - footHeight, footWidth, footHeight)
	    				                  && platforms[i].startY > 0
	    				            ) 
	    				            {
	    				          		bounceTimer = 20;
	    				          		springTimer = 5;	    				          		
	    				          		platforms[i].delay = 0;
	    				            } 
	    			        }
	    			        // rocketTimer is exactly 100 only in the tick the rocket is taken, so
	    			        // the rocket sound plays once, at pickup.
	    			        if(rocketTimer == 100)
	  			           {
	  			        	   playSound(2); 
	  			           }
	  			           else
	  			           {
	  			         		if (springTimer > 0) 
	  			         		{
	  			        	   		playSound(1); 
	  			           		}
	  			         		else
	  			         		{
	  			         			playSound(0); 
	  			         		}
	  			           }
	    				  
	    				  
	    		      }
	    		  }            	  
	      	  //Platforms Hit Detection
		   }
        // The starting ground also acts as a landing surface until it scrolls off. Because the
        // landing makes the speed negative, it fires only for the first loop index that reaches
        // it, marking and scoring that index's platform.
        if(groundY < screenHeight &&
      		overlaps(0, groundY-footHeight, screenWidth, footHeight, 
  	                  hippo.startX+hippoImages[0].getWidth()/2-footWidth/2, hippo.startY + hippoImages[0].getHeight() - footHeight, footWidth, footHeight)
  	                  && (verticalSpeed >= 0)) 
        {
        	verticalSpeed = jumpVelocity;
	        if (!platforms[i].done) 
	        {
	        	platforms[i].done = true;	
	        	score=score+10;
	        }
	        if (springTimer > 0) 
	        {
	        	bounceTimer = 20;
	        	playSound(1);
	        }
	        else
	        {
	        	playSound(0);
	        }
        }
        
       }
      }//for loop ends
      // Three background tiles scroll, and one that passes the bottom is stacked above the others.
      // The bottom tile shows the menu background until it first leaves the screen; then
      // menuBgPassed is set and it shows the game background.
      bgTopY = bgTopY + scrollSpeed;
      
      // A tile that passes the bottom is moved directly above the tile that sits above it, keeping
      // the three stacked.
      if (bgTopY > screenHeight) 
      {
        bgTopY = bgMidY - gameBackgroundImage.getHeight() + scrollSpeed;
      }
      bgMidY = bgMidY + scrollSpeed;
      // On the start screen the bottom tile stays fixed at y 0.
      if (gameState == 0) 
      {
        bgY = 0;
      } 
      else 
      {
        if (bgMidY > screenHeight) 
        {
          bgMidY = bgY - gameBackgroundImage.getHeight() + scrollSpeed;
        }
        bgY = bgY + scrollSpeed;
        
        if (bgY > screenHeight) 
        {
          menuBgPassed = true;
          bgY = bgTopY - gameBackgroundImage.getHeight() + scrollSpeed;
        }
      }
      // On the start screen the ground stays pinned to the bottom; during play it scrolls away
      // with the world.
      if (gameState == 0)
      {
        groundY = screenHeight - startLandImages[0].getHeight();
      } 
      else 
      {
        groundY = groundY + scrollSpeed;
      }
      // The hippo moves by its own speed plus last tick's scroll.
      hippo.startY = hippo.startY + verticalSpeed + scrollSpeed;
      // Camera: above a third of the screen, the hippo is pinned just below that line and its
      // upward speed becomes the world's scroll for the next tick. With a screenHeight of 320 and
      // the hippo reaching y 100 at speed -18, scrollSpeed becomes 18 and y is set to 107.
      if (hippo.startY < screenHeight / 3) 
      {
        scrollSpeed = -verticalSpeed;
        hippo.startY = screenHeight / 3 + 1;
      } 
      else 
      {
        scrollSpeed = 0;
      }
      
      if (gameState == 1) 
      {
        // Left or right moves 4 px per tick, only while playing.
        if (moveDirection == 1) 
        {
          hippo.startX = hippo.startX - 4;
        } 
        else if (moveDirection == 2) 
        {
          hippo.startX = hippo.startX + 4;
        }
      }
      // Leaving either side wraps the hippo to the other side.
      if (hippo.startX > screenWidth) 
      {
        hippo.startX = 0;
      }
      if (hippo.startX < -hippoRocketImages[0].getWidth()) 
      {
        hippo.startX = screenWidth - hippoRocketImages[0].getWidth();
      }
      
      // A fall below the screen respawns the hippo above platforms[0] and spends a spare life. A
      // fall that brings lives to 0, or any fall after a walker took the last life, ends the run
      // in the same tick: the score is stored if it reaches the best, and the game-over screen
      // follows.
      if ((gameState == 1 || gameState == 2) && hippo.startY > screenHeight) 
      {
        if (hippo.startY > screenHeight && gameState != 2 && lives == 0) 
        {
          gameState = 2;
        } 
         
        else 
        {
          // Respawns the hippo two heights above platforms[0].
          hippo.startX = platforms[0].startX;
          hippo.startY = platforms[0].startY - (hippoImages[0].getHeight() << 1);
          if (lives > 0) 
          {
            rocketTimer = 0;
            coverTimer = 0;
            springTimer = 0;
            respawnTimer.start();
            secondsSinceRespawn = 0;
            lives = lives - 1;
          }
        }
        // When no spare life is left, the score is written to record 1 (or added as the first
        // record) if it reaches the best, highScore is reloaded, and the game-over screen is
        // shown.
        if (lives == 0) 
        {
          if (score >= highScore) 
          {
			canvas.assets.open(GameConstants.recordStoreName);
			if (canvas.assets.hasRecord())
				canvas.assets.setRecord(1, "" + score);
			else
			{				
				canvas.assets.addRecord("" + score);
			}
			canvas.assets.close ();
            loadHighScore();
          }
          setState((byte) 3);
          
        }
      }
    }
    // Requests a repaint on every call, even when not in state 1.
    canvas.refresh();
  }
   
  /**
   * Switches screens and repaints at once, so the new screen shows without waiting for a tick.
   */
  public final void setState(byte newState)
  {
    state = newState;
    canvas.refresh();
  }

  /**
   * PlayerListener callback. When any player reports end of media, all three are stopped,
   * released, closed and recreated from their resources, so each sound can start again from the
   * beginning. Other events are ignored, and media or IO failures are swallowed.
   */
  public final void playerUpdate(Player p, String s, Object o) {

    if (s.equals("endOfMedia")) {
      try {
		sounds[0].stop();
		sounds[0].deallocate();
		sounds[0].close();
		sounds[0] = null;
		sounds[0]	=	Manager.createPlayer(getClass().getResourceAsStream("/jump.amr"), "audio/amr");
		sounds[0].addPlayerListener(this);
		
		sounds[1].stop();
		sounds[1].deallocate();
		sounds[1].close();
		sounds[1] = null;
		sounds[1]	=	Manager.createPlayer(getClass().getResourceAsStream("/cartoon.amr"), "audio/amr");
		sounds[1].addPlayerListener(this);
		
		sounds[2].stop();
		sounds[2].deallocate();
		sounds[2].close();
		sounds[2] = null;
		sounds[2]	=	Manager.createPlayer(getClass().getResourceAsStream("/missle.amr"), "audio/amr");
		sounds[2].addPlayerListener(this);
      } 
      catch (MediaException me) 
      {
      } catch (IOException e) {
	}

    }

  }
  
}
