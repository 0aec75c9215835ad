/*
 * Runs a snooker-style table game on a full-screen Nokia canvas. It builds the cue ball, six
 * colours, a triangle of fifteen reds and six pocket detectors, all sharing one ball Vector. It
 * turns key presses into a shot sequence: place the cue ball, aim, optionally set a hit point,
 * swing the power gauge, then strike. Three java.util.Timer tasks and a game loop thread work on
 * the same fields: the gauge swing every 50 ms, key repeat every 30 ms, and a turn check every 800
 * ms. The turn check scores the shot once every ball has stopped. startGame must run before any
 * key or paint call, and the game ends with name entry once only the cue ball is left.
 */
package app.game;

import MainPackage.GameMIDlet;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import app.geometry.Ball;
import app.geometry.BallImages;
import app.geometry.GameLoopThread;
import app.geometry.HoldTimer;
import app.geometry.Navigator;
import app.geometry.PowerGauge;
import app.geometry.RangeDetector;
import app.geometry.ScrollController;
import app.scores.ScoreScreens;
import app.screens.GameView;
import app.screens.MainMenuCanvas;
import app.settings.GameConstants;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas {



    // Snapshot of all balls, used to put them back for a new game
    private Vector restoreList;
    /**
     * Live list of balls on the table. Index 0 is treated as the cue ball: cueX and cueY are read
     * from it, and fouls re-insert it at 0. Loops that start at index 1 skip it. The pocket
     * detectors receive this same Vector, so their view changes with it.
     */
    private Vector balls;
    private GameView renderer;
    /**
     * Drives player 1. resolveTurn enables it, or flips its enabled flag, to hand the next shot to
     * the computer.
     */
    private Navigator computer;
    /**
     * Started in the constructor. enableUpdate is called on it the first time the cue ball is
     * placed in each game, and resetGame clears its running flag.
     */
    public GameLoopThread gameLoop;
    private Image changeImage;
    private PowerGauge meter;
    private Timer turnTimer;
    /**
     * Timer task that scores a shot. markTurnPending arms it, and it acts only after every ball
     * has stopped.
     */
    private GameScreen.TurnChecker turnChecker;
    /**
     * Shot step flags, shared by keyPressed, onHandleShot, AnimationTask.run and resolveTurn. Each
     * of these sets or clears them from its own thread.
     */
    public GameScreen.ShotState shotState;
    private RangeDetector[] pockets = new RangeDetector[6];
    /**
     * 0 selects the hit-point path and 1 selects plain aiming. onSoftKey flips it, and
     * AnimationTask also reads it to cancel a swing.
     */
    public int choice;
    private int baseX;
    /**
     * Vertical pixel position of the hint image. It starts at HOME_Y (208), and drawHintImage
     * raises it by one on each paint down to 194, so the image slides up over 14 paints. Any key
     * press puts it back at HOME_Y.
     */
    private int imageY;
    /**
     * Returned by canShoot for player 0's target checks. nextTurn sets it true, and a successful
     * red pot flips it.
     */
    public boolean cueEnabled;
    private boolean paused;
    private boolean showingHint;
    private MainMenuCanvas menu;
    public GameMIDlet midlet;
    /**
     * Starts at 7 and is handed out as the number of each red in initBalls, so the reds get 7 to
     * 21 and the field ends at 22. After that only decrementTurnCount changes it.
     */
    private int turnCount;
    /**
     * Fixed at 7 in the constructor and read only through getScoreCap.
     */
    private int scoreCap;
    private int currentPlayer;
    private Sound sound;
    private boolean started;
    /**
     * Copied from ball 0 right before each aim or power repaint, so the meter is drawn around the
     * cue ball's current position.
     */
    private int cueY;
    private int cueX;
    /**
     * Swings the power gauge on its own timer thread. It does nothing until onHandleShot sets its
     * running flag.
     */
    private AnimationTask gaugeTask;
    private Timer gaugeTimer;
    private HoldTimer inputTask;
    private Timer inputTimer;
    private ScrollController scoreBoard;
    public GameScreen.Cursor cursor;
    /**
     * choosing is true between the first soft key press and the next fire press. choiceMade
     * carries that fire press into the aiming step, and movingHitPoint lets the arrows move the
     * hit point.
     */
    public boolean choosing;
    public boolean choiceMade;
    public boolean movingHitPoint;
    /**
     * Resting y position of the hint image. Both the constructor and key handling reset imageY to
     * it.
     */
    public static final int HOME_Y = 208;

    /**
     * Each java.util.Timer runs its tasks on its own background thread. As a result, gaugeTask,
     * inputTask and later turnChecker run alongside key handling. renderer, meter, computer and
     * scoreBoard stay null until startGame.
     */
    public GameScreen (GameMIDlet midlet)
   {
       super();
       this.gaugeTask = new AnimationTask(this, this);
       this.balls = new Vector();
       this.restoreList = new Vector();
       this.started = false;
       this.cueEnabled = true;
       this.choosing = false;
       this.choiceMade = false;
       this.movingHitPoint = false;
       this.currentPlayer = 0;
       this.gaugeTimer = new Timer();
       this.turnTimer = new Timer();
       this.scoreCap = 7;
       this.turnCount = 7;
       this.paused = false;
       this.imageY = HOME_Y;
       this.shotState = new GameScreen.ShotState();
       this.midlet = midlet;
       this.gameLoop = new GameLoopThread(this);
       this.gameLoop.start();
       System.gc();
       this.cursor = new GameScreen.Cursor();
       System.gc();
       // First tick after 3 s, then every 50 ms. Ticks return at once until running is set.
       this.gaugeTimer.schedule(this.gaugeTask, 3000L, 50L);
       System.gc();
       this.inputTimer = new Timer();
       System.gc();
       this.inputTask = new HoldTimer(this);
       System.gc();
       // Key repeat ticks every 30 ms once started. keyPressed starts it and keyReleased stops it.
       this.inputTimer.schedule(this.inputTask, 3000L, 30L);

       // If the image fails to load, the exception is swallowed and changeImage stays null.
       try {
           this.changeImage = Image.createImage("/images/change.png");
       } catch (Exception e) {
       }

   }

    /**
     * Called once from startGame. The order of additions fixes the numbers: 0 for the cue ball, 1
     * to 6 for the colours, then the reds. The pockets and the snapshot are built only after every
     * ball exists.
     */
    private void initBalls()
   {
       BallImages images = BallImages.getInstance();
       this.balls.addElement(new Ball(0, GameConstants.groupWhite, 0, 0, 0, images.whiteBall, this));
       System.gc();
       this.balls.addElement(new Ball(1, GameConstants.groupBlack, GameConstants.blackX, GameConstants.blackY, GameConstants.blackValue, images.blackBall, this));
       System.gc();
       this.balls.addElement(new Ball(2, GameConstants.groupBlue, GameConstants.blueX, GameConstants.blueY, GameConstants.blueValue, images.blueBall, this));
       System.gc();
       this.balls.addElement(new Ball(3, GameConstants.groupBrown, GameConstants.brownX, GameConstants.brownY, GameConstants.brownValue, images.brownBall, this));
       System.gc();
       this.balls.addElement(new Ball(4, GameConstants.groupGreen, GameConstants.greenX, GameConstants.greenY, GameConstants.greenValue, images.greenBall, this));
       System.gc();
       this.balls.addElement(new Ball(5, GameConstants.groupYellow, GameConstants.yellowX, GameConstants.yellowY, GameConstants.yellowValue, images.yellowBall, this));
       System.gc();
       this.balls.addElement(new Ball(6, GameConstants.groupPink, GameConstants.pinkX, GameConstants.pinkY, GameConstants.pinkValue, images.pinkBall, this));
       System.gc();
       // Each row starts half a spacing further right than the one before and is drawn lower by
       // half a spacing plus 30, so the rows of 5, 4, 3, 2 and 1 stack into a triangle.
       int rowX = GameConstants.redsX;
       int rowY = GameConstants.redsY;

       // red balls in a triangle of rows with 5, 4, 3, 2 and 1 balls
       int rowSize;
       for(rowSize = 5; rowSize > 0; --rowSize) {
           int x = rowX;

           for(int column = 0; column < rowSize; ++column) {
               this.balls.addElement(new Ball(this.turnCount++, GameConstants.groupRed, x, rowY, GameConstants.redValue, images.redBall, this));
               x += GameConstants.ballSpacing;
               System.gc();
           }

           rowY += (GameConstants.ballSpacing >> 1) + 30;
           rowX += GameConstants.ballSpacing >> 1;
       }

       // Corner pockets get 11000 and middle pockets 10000 as their last argument. All six watch
       // the same balls Vector.
       this.pockets[0] = new RangeDetector(this.balls, GameConstants.topLeftPocketX, GameConstants.topLeftPocketY, this, 11000);
       System.gc();
       this.pockets[1] = new RangeDetector(this.balls, GameConstants.topRightPocketX, GameConstants.topRightPocketY, this, 11000);
       System.gc();
       this.pockets[2] = new RangeDetector(this.balls, GameConstants.middleLeftPocketX, GameConstants.middleLeftPocketY, this, 10000);
       System.gc();
       this.pockets[3] = new RangeDetector(this.balls, GameConstants.middleRightPocketX, GameConstants.middleRightPocketY, this, 10000);
       System.gc();
       this.pockets[4] = new RangeDetector(this.balls, GameConstants.bottomLeftPocketX, GameConstants.bottomLeftPocketY, this, 11000);
       System.gc();
       this.pockets[5] = new RangeDetector(this.balls, GameConstants.bottomRightPocketX, GameConstants.bottomRightPocketY, this, 11000);
       System.gc();
       // The snapshot is taken after all 22 balls are in place, so restoreBalls brings back the
       // full set in this order.
       this.copyBalls();
   }


    /**
     * Appends references to the same Ball objects without clearing restoreList first. Each call
     * therefore adds another entry for every ball.
     */
    private final void copyBalls()
   {
       for(int index = 0; index < this.balls.size(); ++index) {
           this.restoreList.addElement(this.balls.elementAt(index));
       }
       System.gc();
   }

    /**
     * Does nothing when the snapshot is empty. Otherwise it empties balls and refills it in
     * snapshot order, so index 0 is again the first ball added in initBalls. avoidOverlap runs on
     * each ball before the ball goes back in.
     */
    private final void restoreBalls()
   {
       if (!this.restoreList.isEmpty()) {
           if (!this.balls.isEmpty()) {
           this.balls.removeAllElements();
           }

           for(int index = 0; index < this.restoreList.size(); ++index) {
              Ball ball = (Ball)this.restoreList.elementAt(index);
              ball.avoidOverlap();
              this.balls.addElement(ball);
           }
       }
   }

    /**
     * currentPlayer alternates between 0 and 1. Player 0 is driven by keys and player 1 by the
     * computer.
     */
    public void nextTurn()
   {
       // Example: player 1 becomes 2, and % 2 makes it 0. Player 0 becomes 1.
       ++this.currentPlayer;
       this.currentPlayer %= 2;
       // Every turn change re-enables both the computer and player 0's cue, whichever side now
       // plays.
       this.computer.enable();
       this.cueEnabled = true;
   }

    /**
     * Returns the shot flags to their starting values, stops the score banner and disarms the turn
     * check without scoring.
     */
    public void stopShot()
   {
       this.shotState.reset();
       this.scoreBoard.setRunning(false);
       this.turnChecker.pending = false;
   }

    /**
     * pauseGame must run before the menu is shown. It dereferences scoreBoard and computer, so
     * this works only after startGame.
     */
    public void leaveGame()
   {
       this.pauseGame();
       this.menu.show();
       this.menu.enableContinue();
   }


    /**
     * Only the end screen ignores soft key presses here. Outside it, a press leaves the game
     * unless a hint is showing or a choice is open. In those two cases it stops the gauge swing
     * and opens or flips the choice.
     */
    public void onSoftKey()
   {
       int state = this.renderer.getState();
       // The end screen, set by checkEndCondition, ignores soft key presses.
       if (state != GameView.STATE_END) {
           if (!this.showingHint && !this.choosing) {
               this.leaveGame();
           } else {
               // Stopping the gauge here freezes power at its current value until onHandleShot
               // sets running again.
               this.gaugeTask.running = false;
               // While choosing, each press toggles choice between 0 and 1.
               if (!this.choosing) {
                   this.choosing = true;
                   this.choice = 0;
               } else if (this.choosing) {
                   if (this.choice == 0) {
                       this.choice = 1;
                   } else if (this.choice == 1) {
                       this.choice = 0;
                   }
               }

               // Each press repaints the selection screen at once, so the displayed choice always
               // matches the field.
               this.renderer.setState(GameView.STATE_SELECT_SLOT);
               this.repaint();
               this.serviceRepaints();
           }
       }
   }

    /**
     * Only this method lowers turnCount, and it is never checked against zero.
     */
    public void decrementTurnCount()
   {
       --this.turnCount;
   }

    /**
     * Draws only the aiming part of the meter at the cue position. paintMeterAndHud adds the power
     * bar.
     */
    public void paintMeter(Graphics graphics, boolean showRay)
   {
       this.meter.draw(graphics, this.cueX, this.cueY, showRay);
   }

    public void paintMeterAndHud(Graphics graphics, boolean showRay)
   {
       this.meter.draw(graphics, this.cueX, this.cueY, showRay);
       this.meter.drawPowerBar(graphics);
   }

    /**
     * Called from paint on every repaint while showingHint is set. The slide speed therefore
     * depends on how often the screen repaints.
     */
    public final void drawHintImage(Graphics graphics)
   {
       if (this.imageY > 194) {
           --this.imageY;
       }

       graphics.drawImage(this.changeImage, 0, this.imageY, 0);
   }

    /**
     * Puts back the snapshot balls and starts again from player 0 on the query screen.
     */
    public void resetGame()
   {
       this.restoreBalls();
       this.shotState.reset();
       this.cueEnabled = true;
       this.started = false;
       this.computer.enable();
       this.currentPlayer = 0;
       this.scoreBoard.setNoRefresh(false);
       this.gameLoop.running = false;
       this.renderer.setState(GameView.STATE_QUERY_BILL);
       this.scoreBoard.reset();
   }

    /**
     * The getters below return the live objects, not copies, so callers change the game state
     * directly.
     */
    public Navigator getComputer()
   {
       return this.computer;
   }

    public Vector getBalls()
   {
       return this.balls;
   }

    public final GameView getRenderer()
   {
       return this.renderer;
   }

    public RangeDetector[] getPockets()
   {
       return this.pockets;
   }

    public final int getTurnCount()
   {
       return this.turnCount;
   }

    public final int getScoreCap()
   {
       return this.scoreCap;
   }

    public int getCurrentPlayer()
   {
       return this.currentPlayer;
   }

    public ScrollController getScoreBoard()
   {
       return this.scoreBoard;
   }

    public final GameScreen.Cursor getCursor()
   {
       return this.cursor;
   }

    /**
     * Must run before any key handling or painting, because renderer, computer, meter and scoreBoard
     * are created only here. turnChecker is built before it is scheduled every 800 ms.
     */
    public void startGame()
   {
       this.renderer = new GameView(this);
       this.initBalls();
       this.computer = new Navigator(this);
       this.meter = new PowerGauge(this);
       this.turnChecker = new GameScreen.TurnChecker(this);
       this.scoreBoard = new ScrollController(this);
       this.turnTimer.schedule(this.turnChecker, 3000L, 800L);
   }

    /**
     * Returns false when no red is left and the target is not red; otherwise it returns
     * cueEnabled. Example: with reds still present and cueEnabled true, any target returns true.
     */
    public boolean canShoot(Ball ball)
   {
       boolean noRedLeft = true;

       for(int index = 0; index < this.balls.size(); ++index) {
           if (((Ball)this.balls.elementAt(index)).group == GameConstants.groupRed) {
               noRedLeft = false;
               break;
           }
       }

       if (noRedLeft && ball.group != GameConstants.groupRed) {
           return false;
       } else {
           return this.cueEnabled;
       }
   }

    public boolean isPaused()
   {
       return this.paused;
   }


    /**
     * keyCode -6 goes to onSoftKey, and every other key goes through game-action handling. Either
     * way a showing hint is dismissed and its image reset to HOME_Y.
     */
    public void keyPressed(int keyCode)
   {
       if (keyCode == -6) {
           this.onSoftKey();
           if (this.showingHint) {
               this.showingHint = false;
               this.imageY = HOME_Y;
           }

       } else {
           if (this.showingHint) {
               this.showingHint = false;
               this.imageY = HOME_Y;
           }

           // Arrow and fire actions do nothing on the end screen, while the score banner runs, or,
           // for arrows, while the shot is still idle.
           int gameAction = this.getGameAction(keyCode);
           int state = this.renderer.getState();
           if (state != GameView.STATE_END) {
               if (gameAction == LEFT || gameAction == RIGHT || gameAction == UP || gameAction == DOWN) {
                   if (this.scoreBoard.isRunning()) {
                       return;
                   }

                   if (this.shotState.idle) {
                       return;
                   }

                   // While the hit point is being set (choice 0), the arrows move the hit point.
                   if (this.shotState.settingHitPoint && this.movingHitPoint && this.choice == 0) {
                       switch(gameAction) {
                           case UP:
                               this.cursor.hitUp();
                               break;
                           case LEFT:
                               this.cursor.hitLeft();
                               break;
                           case RIGHT:
                               this.cursor.hitRight();
                               break;
                           case DOWN:
                               this.cursor.hitDown();
                       }

                       // Sets the hit-point flag and repaints after every arrow press, even when
                       // the cursor clamp leaves hitX and hitY unchanged.
                       this.renderer.setStateFlag(GameView.STATE_HIT_POINT, true);
                       this.repaint();
                       this.serviceRepaints();
                   } else if (this.shotState.inHand || this.shotState.aiming) {
                       // With the ball in hand or while aiming, the hold timer repeats the action.
                       // fire(1) gives the first step without waiting.
                       this.inputTask.start(gameAction);
                       this.inputTask.fire(1);
                   }
               } else if (gameAction == FIRE) {
                   // FIRE first stops a running banner. Only player 0 can shoot by key.
                   if (this.scoreBoard.isRunning()) {
                       this.scoreBoard.setRunning(false);
                   } else if (this.getCurrentPlayer() == 0) {
                       this.onHandleShot();
                   }
               }

           }
       }
   }

    /**
     * Any key release stops the repeat, whichever key started it.
     */
    protected void keyReleased(int keyCode)
   {
       this.inputTask.stop();
   }

    /**
     * The four move helpers act only while the cue ball is in hand, so arrows during aiming leave
     * the placement target alone.
     */
    private void moveCursorDown()
   {
       if (this.shotState.inHand) {
           this.cursor.moveDown();
       }
   }

    private void moveCursorLeft()
   {
       if (this.shotState.inHand) {
           this.cursor.moveLeft();
       }
   }

    private void moveCursorRight()
   {
       if (this.shotState.inHand) {
           this.cursor.moveRight();
       }
   }

    private void moveCursorUp()
   {
       if (this.shotState.inHand) {
           this.cursor.moveUp();
       }
   }

    /**
     * Repaints in the placement state after every call, even when the action was not an arrow or
     * the cursor could not move.
     */
    public void moveCursor(int gameAction)
   {
       if (gameAction == LEFT) {
           this.moveCursorLeft();
       } else if (gameAction == RIGHT) {
           this.moveCursorRight();
       } else if (gameAction == UP) {
           this.moveCursorUp();
       } else if (gameAction == DOWN) {
           this.moveCursorDown();
       }

       this.renderer.setState(GameView.STATE_PLACE);
       this.repaint();
       this.serviceRepaints();
   }

    /**
     * For player 0 it switches to aiming unless the cue ball is still in hand. For player 1 it
     * shows the thinking screen and hands computer.shoot the result of computer.canMove.
     */
    public void onShotReady()
   {

       if (this.getCurrentPlayer() == 0) {
           if (!this.shotState.inHand) {
               this.cueX = ((Ball)this.balls.elementAt(0)).getX();
               this.cueY = ((Ball)this.balls.elementAt(0)).getY();
               this.renderer.setState(GameView.STATE_AIM);
               this.repaint();
               this.serviceRepaints();
               this.shotState.aiming = true;
           }
       } else {
           this.renderer.setState(GameView.STATE_THINKING);
           this.repaint();
           this.serviceRepaints();
           // The thinking screen is painted synchronously before the computer's shot starts, so it
           // is visible while shoot runs.
           this.computer.shoot(this.computer.canMove());
       }

   }

    /**
     * Each fire press advances the shot by at most one step. The branches are tried in order idle,
     * inHand, settingHitPoint, aiming, swinging, so reordering them changes which step a press
     * takes.
     */
    private void onHandleShot() {
       // A fire press while choosing first records the choice in choiceMade and sets aiming. The
       // same press then continues into the step chain below.
       if (this.choosing) {
           this.choiceMade = this.choosing;
           switch(this.choice) {
               case 0:
                   this.shotState.aiming = true;
                   break;
               case 1:
                   this.shotState.aiming = true;
           }

           this.choosing = false;
       }

       // The first press from a fresh shot only reveals the table and clears idle. inHand is still
       // set, so the next press goes to placement.
       if (this.shotState.idle) {
           this.renderer.setStateFlag(GameView.STATE_TABLE, true);
           this.repaint();
           this.serviceRepaints();
           this.shotState.idle = false;
       } else if (this.shotState.inHand) {
           // A placement that canPlace rejects ignores the press and keeps the ball in hand, so
           // the player must move the cursor first.
           if (!this.cursor.canPlace()) {
               return;
           }

           ((Ball)this.balls.elementAt(0)).setPosition(this.cursor.targetX, this.cursor.targetY);
           this.cueX = ((Ball) this.balls.elementAt(0)).getX();
           this.cueY = ((Ball)this.balls.elementAt(0)).getY();

           this.renderer.setState(GameView.STATE_AIM);
           this.repaint();
           this.serviceRepaints();
           // enableUpdate runs once per game. resetGame and checkEndCondition clear started
           // again.
           if (!this.started) {
               this.gameLoop.enableUpdate();
               this.started = true;
           }

           this.shotState.inHand = false;
           this.shotState.aiming = true;
       } else if (this.shotState.settingHitPoint) {
           // Pressing fire after setting the hit point starts the gauge swing. AnimationTask then
           // sets swinging on its next tick.
           this.gaugeTask.running = true;
           this.shotState.settingHitPoint = false;
       } else if (this.shotState.aiming) {
           // Example: with choiceMade and choice 0, this press opens hit-point setting. With
           // choice 1 it stays in aiming. With no choice the gauge starts.
           this.shotState.aiming = false;

           if (this.choiceMade && this.choice == 0) {
               this.shotState.settingHitPoint = true;

               this.renderer.setStateFlag(GameView.STATE_HIT_POINT, true);
               this.repaint();
               this.serviceRepaints();
               this.movingHitPoint = true;
           } else if (this.choiceMade && this.choice == 1) {
               this.shotState.settingHitPoint = false;
               this.shotState.aiming = true;

               this.renderer.setState(GameView.STATE_AIM);
               this.repaint();
               this.serviceRepaints();
           }

           // Without choosing, the gauge starts swinging, and the next press lands in the swinging
           // branch.
           if (!this.choiceMade) {
               this.showingHint = true;
               this.gaugeTask.running = true;
           }

           this.choiceMade = false;
       } else if (this.shotState.swinging) {
           // A press in the swinging step does nothing while the gauge is not swinging.
           if (!this.gaugeTask.running) {
               return;
           }

           // Power and angle are read before resetPower, so the shot uses the value shown when
           // fire was pressed.
           this.gaugeTask.running = false;
           int power = this.meter.getPower();
           System.out.println("Energy:" + power * 2 / 3);
           int angle = this.meter.getAngle();
           this.meter.resetPower();
           this.movingHitPoint = false;

           Ball.first = true;
           // the cue ball moves opposite to the cue's angle
           ((Ball) this.balls.elementAt(0)).setMotion((power >> 1) * 10, angle + 180 > 360 ? angle - 180 : angle + 180);
           // Arming the turn check here lets TurnChecker score this shot once all balls report
           // zero speed.
           this.markTurnPending();
           this.shotState.swinging = false;

           if (this.midlet.soundOn) {
               this.playSound();
           }
       }

   }

    /**
     * Each frame is painted by the renderer for its current state, and the hint image is drawn
     * over it while it is shown.
     */
    public void paint(Graphics graphics)
   {
       this.renderer.paintCurrentState(graphics);
       if (this.showingHint) {
           this.drawHintImage(graphics);
       }

   }

    /**
     * Pauses the score board, game loop and computer and sets paused. resumeGame undoes all
     * four.
     */
    public void pauseGame()
   {
       // The order here is the reverse of resumeGame's, which resumes the game loop first and the
       // score board last.
       this.scoreBoard.pause();
       this.gameLoop.pause();
       this.computer.pause();
       this.paused = true;
   }

    /**
     * Loads the clip only on the first call and reuses it afterwards. A single read fills at most
     * 5764 bytes. Any exception, including a missing resource, is swallowed, so the call then
     * plays nothing.
     */
    public void playSound()
   {
       try {

           if (this.sound == null) {
               InputStream stream = this.getClass().getResourceAsStream("/images/0.wav");
               byte[] data = new byte[5764];
               stream.read(data);
               stream.close();
               this.sound = new Sound(data, 5);
               this.sound.setGain(255);
           }

           this.sound.play(1);

       } catch (Exception e) {
       }
   }

    // Moves the cue ball's start point until no other ball is within 100 units
    public void autoPlace() {
       // The search always starts from x 730, y 1440. A squared distance up to 10000, meaning 100
       // units or less, blocks the spot.
       int x = 730;
       int y = 1440;

       boolean placed = false;
       while (!placed) {
           int index = 1;
           boolean free = true;

           while(index < this.balls.size()) {
               Ball ball = (Ball)this.balls.elementAt(index);
               // Distance 100 or less forces both offsets to be at most 100 and not both exactly
               // 100, so one of the two shifts below always applies. Every blocked check therefore
               // moves the point and rescans from index 1.
               if ((ball.x - x) * (ball.x - x) + (ball.y - y) * (ball.y - y) > 10000) {
                   ++index;
               } else {
                   // Example: a ball at (760,1440) pushes x from 730 to 780, 830 and then 880. At
                   // 880 the offset is 120, which gives 14400, so the spot is free.
                   if (Math.abs(ball.x - x) < 100) {
                       x += 50;
                   } else if (Math.abs(ball.y - y) < 100) {
                       y += 50;
                   }

                   free = false;
                   break;
               }
           }

           if (free) {
               placed = true;
           }
       }

       ((Ball)this.balls.firstElement()).setPosition(x, y);
   }

    /**
     * proceed is passed straight to the computer, which decides whether player 1 carries on.
     */
    public void resumeGame(boolean proceed)
   {
       this.gameLoop.resume();
       this.computer.resume(proceed);
       this.scoreBoard.resume();
       this.paused = false;
   }

    /**
     * Disables the menu's continue entry before name entry starts, so the finished game cannot be
     * resumed.
     */
    public void saveResult()
   {
       this.menu.disableContinue();
       (new ScoreScreens()).showNameEntry("ball", this.scoreBoard.getPlayerScore(), this.midlet, this.menu);
   }

    /**
     * Only LEFT and RIGHT turn the meter. Any other action still refreshes the cue position and
     * repaints the aim screen.
     */
    public void turnCue(int gameAction, int amount) {
       if (gameAction == LEFT) {
           this.meter.turnLeft(amount);
       } else if (gameAction == RIGHT) {
           this.meter.turnRight(amount);
       }

       this.cueX = ((Ball)this.balls.elementAt(0)).getX();
       this.cueY = ((Ball) this.balls.elementAt(0)).getY();

       this.renderer.setState(GameView.STATE_AIM);
       this.repaint();
       this.serviceRepaints();
   }

    public void markTurnPending() {
       this.turnChecker.markPending();
   }

    public void setMenu(MainMenuCanvas menu) {
       this.menu = menu;
   }

    /**
     * Sets only the inHand flag. It does not switch the screen into the placement state.
     */
    public void setShotAllowed(boolean allowed) {
       this.shotState.inHand = allowed;
   }

    /**
     * Draws whatever the score board's thread holds, so the banner's content and timing come from
     * ScrollController.
     */
    public void paintBanner(Graphics graphics) {
      this.scoreBoard.thread.draw(graphics);
   }

    /**
     * Runs on the turn-check timer thread. It returns true only when the cue ball is the sole ball
     * left. It blocks that thread while waiting, so no further turn checks run until it returns.
     */
    public boolean checkEndCondition() {

        if (this.balls.size() == 1 && ((Ball)this.balls.elementAt(0)).group == GameConstants.groupWhite) {
            this.scoreBoard.setNoRefresh(true);
            // wait releases this object's monitor, and the one-second timeout re-checks the banner
            // even without a notify.
            synchronized(this) {
                while(this.scoreBoard.isRunning()) {
                    try {
                        this.wait(1000L);
                    } catch (InterruptedException e) {
                    }
                }
            }
            this.renderer.setState(GameView.STATE_END);
            this.repaint();
            this.serviceRepaints();
            // The do-while always waits at least 3 seconds, even if the score board is already
            // idle, so the end screen stays up before the name entry appears.
            synchronized(this) {
                do {
                    try {
                        this.wait(3000L);
                    } catch (InterruptedException e) {
                    }
                } while(this.scoreBoard.isRunning());
            }

            // The menu is rebuilt with the second item selected before name entry opens over it.
            // started is cleared so the next game calls enableUpdate again.
            this.menu.createItems();
            this.menu.setSelected(1);
            this.saveResult();
            this.scoreBoard.reset();
            this.started = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Timer task that scores a finished shot. It is created and scheduled by startGame, and
     * onHandleShot arms it through markPending.
     */
    static class TurnChecker extends TimerTask {
       private boolean pending;
       private final GameScreen outer;

       TurnChecker(GameScreen outer) {
          super();
          this.outer = outer;
          this.pending = false;
       }

       /**
        * Each tick returns early until the shot is armed and every ball has zero speed. Example:
        * armed, but one ball still has speed 3, so the turn is decided at a later 800 ms tick.
        */
       public void run(){
           if (!this.pending) {
               return;
           }

           for(int index = 0; index < this.outer.balls.size(); ++index) {
               if (((Ball)this.outer.balls.elementAt(index)).getSpeed() > 0) {
                   return;
               }
           }

           // pending is cleared before scoring, so one shot is never scored twice by later ticks.
           this.pending = false;
           this.resolveTurn();
           // Clears whatever pocketed list remains after resolveTurn, including the branches that
           // return without clearing it.
           Vector finished = RangeDetector.getFinished();
           if (!finished.isEmpty()) {
               finished.removeAllElements();
           }

           this.outer.checkEndCondition();
       }

       public void markPending() {
             this.pending = true;
       }

       /**
        * Decides the turn from the first object hit, given by Ball.getTarget, and the balls
        * pocketed in RangeDetector's shared finished list. Fouls hand the table over and credit
        * penalty points. A legal pot keeps the same player at the table. When the cue ball was
        * pocketed, it is put back at (910,800) at index 0.
        */
       public void resolveTurn() {
             boolean legalHit = true;
             boolean redsOnTable = false;
             Vector potted = RangeDetector.getFinished();
             Ball target = Ball.getTarget();

             Ball pottedBall;
             // potted colours go back on the table while reds remain
             for(int index = 0; index < potted.size(); ++index) {
                    pottedBall = (Ball)potted.elementAt(index);
                    if (pottedBall.group != GameConstants.groupRed && pottedBall.group != GameConstants.groupWhite) {
                          for(int ballIndex = 0; ballIndex < this.outer.balls.size(); ++ballIndex) {
                                if (((Ball)this.outer.balls.elementAt(ballIndex)).group == GameConstants.groupRed) {
                                    redsOnTable = true;
                                    break;
                                }
                          }

                          if (redsOnTable) {
                                // Re-spotted colours are inserted at index 1, so the cue ball
                                // keeps index 0.
                                this.outer.balls.insertElementAt(pottedBall, 1);
                                pottedBall.avoidOverlap();
                          }
                    }
             }

             // No ball was touched and nothing was pocketed: the other player takes over and is
             // credited 4 points.
             if (target == null && potted.isEmpty()) {
                    this.outer.nextTurn();
                    // nextTurn runs before addScore here and in every foul below, so the penalty
                    // is credited to the player who takes over.
                    this.outer.scoreBoard.addScore(4, this.outer.currentPlayer);
                    this.outer.scoreBoard.show("空杆 ", true);
             } else if (target == null && potted.size() != 0) {
                    this.outer.nextTurn();
                    this.outer.scoreBoard.addScore(10, this.outer.currentPlayer);
                    pottedBall = (Ball)potted.elementAt(0);
                    pottedBall.setPosition(910, 800);
                    this.outer.cursor.setTarget(910, 800);
                    this.outer.balls.insertElementAt(pottedBall, 0);
                    potted.removeAllElements();
                    switch(this.outer.currentPlayer) {
                    case 0:
                          this.outer.shotState.inHand = true;
                          this.outer.shotState.aiming = false;
                          break;
                    case 1:
                          this.outer.autoPlace();
                    }

                    this.outer.scoreBoard.show("空杆进白球", false);
             } else if (target.group == GameConstants.groupRed) {
                    // Player 0's hit is checked with canShoot and player 1's with
                    // computer.canMoveTo. Either one failing marks the hit as a foul.
                    if (this.outer.getCurrentPlayer() == 0) {
                          if (!this.outer.canShoot(target)) {
                                legalHit = false;
                          }
                    } else if (!this.outer.computer.canMoveTo(target)) {
                          legalHit = false;
                    }

                    if (!legalHit) {
                          // Scans from the end for the cue ball. If it is found, the other player
                          // gets 10 and the cue ball is handled as in the case above, then the
                          // method returns.
                          for(int index = potted.size() - 1; index >= 0; --index) {
                                if (((Ball)potted.elementAt(index)).group == GameConstants.groupWhite) {
                                    this.outer.nextTurn();
                                    this.outer.scoreBoard.addScore(10, this.outer.currentPlayer);
                                    Ball cueBall = (Ball)potted.elementAt(index);
                                    cueBall.setPosition(910, 800);
                                    this.outer.cursor.setTarget(910, 800);
                                    this.outer.balls.insertElementAt(cueBall, 0);
                                    potted.removeAllElements();
                                    switch(this.outer.currentPlayer) {
                                    case 0:
                                          this.outer.shotState.inHand = true;
                                          this.outer.shotState.aiming = false;
                                          break;
                                    case 1:
                                          this.outer.autoPlace();
                                    }

                                    if (this.outer.balls.size() > 1) {
                                          this.outer.scoreBoard.show("击错球且进白球", false);
                                    }
                                    return;
                                }
                          }

                          // A foul without the cue ball pocketed credits the new player by target
                          // group: black 11, pink 10, blue 9, brown 8, green 7, yellow 6, red the
                          // red value plus 4.
                          this.outer.nextTurn();
                          if (target.group == GameConstants.groupBlack) {
                              this.outer.scoreBoard.addScore(11, this.outer.currentPlayer);
                          } else if (target.group == GameConstants.groupPink) {
                              this.outer.scoreBoard.addScore(10, this.outer.currentPlayer);
                          } else if (target.group == GameConstants.groupBlue) {
                              this.outer.scoreBoard.addScore(9, this.outer.currentPlayer);
                          } else if (target.group == GameConstants.groupBrown) {
                              this.outer.scoreBoard.addScore(8, this.outer.currentPlayer);
                          } else if (target.group == GameConstants.groupGreen) {
                              this.outer.scoreBoard.addScore(7, this.outer.currentPlayer);
                          } else if (target.group == GameConstants.groupYellow) {
                              this.outer.scoreBoard.addScore(6, this.outer.currentPlayer);
                          } else if (target.group == GameConstants.groupRed) {
                              this.outer.scoreBoard.addScore(GameConstants.redValue + 4, this.outer.currentPlayer);
                          }

                           this.outer.scoreBoard.show("应该击彩球", true);
                    } else if (potted.size() != 0) {
                          // A legal hit with pocketed balls still checks for the cue ball first.
                          // If it was pocketed, the new player gets 6 and the cue ball is
                          // re-placed.
                          for(int index = 0; index < potted.size(); ++index) {
                                if (((Ball)potted.elementAt(index)).group == GameConstants.groupWhite) {
                                      this.outer.nextTurn();
                                      this.outer.scoreBoard.addScore(6, this.outer.currentPlayer);
                                      pottedBall = (Ball)potted.elementAt(index);
                                      pottedBall.setPosition(910, 800);
                                      this.outer.cursor.setTarget(910, 800);
                                      this.outer.balls.insertElementAt(pottedBall, 0);
                                      potted.removeAllElements();
                                      switch(this.outer.currentPlayer) {
                                      case 0:
                                          this.outer.shotState.inHand = true;
                                          this.outer.shotState.aiming = false;
                                            break;
                                      case 1:
                                          this.outer.autoPlace();
                                      }

                                      if (this.outer.balls.size() > 1) {
                                          this.outer.scoreBoard.show("进白球", false);
                                      }
                                      return;
                                }
                          }

                          // Otherwise each pocketed ball's number is added to the current player's
                          // score.
                          for(int index = 0; index < potted.size(); ++index) {
                                this.outer.scoreBoard.addScore(((Ball)potted.elementAt(index)).number, this.outer.currentPlayer);
                          }

                          String playerName = this.outer.getCurrentPlayer() == 0 ? "玩家" : "对手";
                          // Player 0 continues by toggling cueEnabled, which canShoot returns.
                          // Player 1 continues by toggling computer.enabled.
                          if (this.outer.getCurrentPlayer() == 0) {
                                this.outer.cueEnabled = !this.outer.cueEnabled;
                          } else {
                                this.outer.computer.enabled = !this.outer.computer.enabled;
                          }

                          potted.removeAllElements();
                          if (this.outer.balls.size() > 1) {
                                this.outer.scoreBoard.show(playerName + "继续", true);
                          }

                          // Setting aiming makes player 0's next fire press land in the
                          // aiming step of onHandleShot.
                          if (this.outer.getCurrentPlayer() == 0) {
                                this.outer.shotState.aiming = true;
                          }
                    } else {
                          this.outer.nextTurn();
                          String playerName = this.outer.getCurrentPlayer() == 0 ? "玩家" : "对手";
                          this.outer.scoreBoard.show("换" + playerName + "击球", true);
                    }
             } else if (target.group != GameConstants.groupRed) {
                    if (this.outer.getCurrentPlayer() == 0) {
                          if (!this.outer.canShoot(target)) {
                                legalHit = false;
                          }
                    } else if (!this.outer.computer.canMoveTo(target)) {
                          legalHit = false;
                    }

                    if (!legalHit) {
                          // A foul that also pockets the cue ball gives the new player 6 and
                          // re-places the cue ball at (910,800).
                          for(int index = potted.size() - 1; index >= 0; --index) {
                                if (((Ball)potted.elementAt(index)).group == GameConstants.groupWhite) {
                                      this.outer.nextTurn();
                                      this.outer.scoreBoard.addScore(6, this.outer.currentPlayer);
                                      ((Ball)potted.elementAt(index)).setPosition(910, 800);
                                      this.outer.cursor.setTarget(910, 800);
                                      this.outer.balls.insertElementAt(potted.elementAt(index), 0);
                                      potted.removeAllElements();
                                      switch(this.outer.currentPlayer) {
                                      case 0:
                                          this.outer.shotState.inHand = true;
                                          this.outer.shotState.aiming = false;
                                            break;
                                      case 1:
                                          this.outer.autoPlace();
                                      }

                                      if (this.outer.balls.size() > 1) {
                                          this.outer.scoreBoard.show("进白球", false);
                                      }
                                      return;
                                }
                          }

                          // A foul with other balls pocketed still goes through the order check
                          // and, if that passes, scores them.
                          if (potted.size() > 0) {
                                Ball firstPotted = (Ball)potted.elementAt(0);
                                boolean inOrder = true;
                                // once the reds are gone, colours must be potted in ascending order
                                if (!redsOnTable) {
                                      // Example: with a ball numbered below the target still on
                                      // the table, inOrder becomes false. The other player then
                                      // gets 4 points and the message for wrong order.
                                      for(int ballIndex = 1; ballIndex < this.outer.balls.size(); ++ballIndex) {
                                          if (((Ball)this.outer.balls.elementAt(ballIndex)).number < target.number) {
                                              inOrder = false;
                                              break;
                                          }
                                      }
                                }

                                if (inOrder) {
                                      for(int index = 0; index < potted.size(); ++index) {
                                          this.outer.scoreBoard.addScore(((Ball)potted.elementAt(index)).number, this.outer.currentPlayer);
                                      }

                                      String playerName = this.outer.getCurrentPlayer() == 0 ? "玩家" : "对手";
                                      potted.removeAllElements();
                                      // Both the in-order and out-of-order paths set player 0's
                                      // cue on, or enable the computer, so the next shot can be
                                      // taken either way.
                                      if (this.outer.getCurrentPlayer() == 0) {
                                          this.outer.cueEnabled = true;
                                      } else {
                                          this.outer.computer.enable();
                                      }

                                      if (this.outer.balls.size() > 1) {
                                          this.outer.scoreBoard.show(playerName + "继续", true);
                                      }

                                      if (this.outer.getCurrentPlayer() == 0) {
                                          this.outer.shotState.aiming = true;
                                          this.outer.cueEnabled = true;
                                      } else {
                                          this.outer.computer.enable();
                                      }

                                      potted.removeAllElements();
                                } else {
                                      this.outer.nextTurn();
                                      this.outer.scoreBoard.addScore(4, this.outer.currentPlayer);
                                      if (this.outer.balls.size() > 1) {
                                          this.outer.scoreBoard.show("进球顺序错误", true);
                                      }

                                      if (this.outer.getCurrentPlayer() == 0) {
                                          this.outer.shotState.aiming = true;
                                      }

                                      if (this.outer.getCurrentPlayer() == 0) {
                                          this.outer.cueEnabled = true;
                                      } else {
                                          this.outer.computer.enable();
                                      }

                                      potted.removeAllElements();
                                }
                                return;
                          }
                    } else {
                          // A legal colour hit that pockets nothing: the other player gets black
                          // 7, pink 6, blue 5, or 4 for brown, green and yellow.
                          if (potted.size() == 0) {
                                this.outer.nextTurn();
                                if (target.group == GameConstants.groupBlack) {
                                    this.outer.scoreBoard.addScore(7, this.outer.currentPlayer);
                                } else if (target.group == GameConstants.groupPink) {
                                    this.outer.scoreBoard.addScore(6, this.outer.currentPlayer);
                                } else if (target.group == GameConstants.groupBlue) {
                                    this.outer.scoreBoard.addScore(5, this.outer.currentPlayer);
                                } else if (target.group == GameConstants.groupBrown || target.group == GameConstants.groupGreen || target.group == GameConstants.groupYellow) {
                                    this.outer.scoreBoard.addScore(4, this.outer.currentPlayer);
                                }

                                 this.outer.scoreBoard.show("应该击红球", true);
                                return;
                          }

                          if (potted.size() > 0) {
                                // If the cue ball was pocketed as well, the new player gets the
                                // target's value plus 6, from black 13 down to yellow 8, and the
                                // cue ball is re-placed.
                                for(int index = potted.size() - 1; index >= 0; --index) {
                                      if (((Ball)potted.elementAt(index)).group == GameConstants.groupWhite) {
                                          this.outer.nextTurn();
                                          if (target.group == GameConstants.groupBlack) {
                                              this.outer.scoreBoard.addScore(13, this.outer.currentPlayer);
                                          } else if (target.group == GameConstants.groupPink) {
                                              this.outer.scoreBoard.addScore(12, this.outer.currentPlayer);
                                          } else if (target.group == GameConstants.groupBlue) {
                                              this.outer.scoreBoard.addScore(11, this.outer.currentPlayer);
                                          } else if (target.group == GameConstants.groupBrown) {
                                              this.outer.scoreBoard.addScore(10, this.outer.currentPlayer);
                                          } else if (target.group == GameConstants.groupGreen) {
                                              this.outer.scoreBoard.addScore(9, this.outer.currentPlayer);
                                          } else if (target.group == GameConstants.groupYellow) {
                                              this.outer.scoreBoard.addScore(8, this.outer.currentPlayer);
                                          }

                                          ((Ball)potted.elementAt(index)).setPosition(910, 800);
                                          this.outer.cursor.setTarget(910, 800);
                                          this.outer.balls.insertElementAt(potted.elementAt(index), 0);
                                          potted.removeAllElements();
                                          switch(this.outer.currentPlayer) {
                                          case 0:
                                                this.outer.shotState.inHand = true;
                                                this.outer.shotState.aiming = false;
                                                 break;
                                          case 1:
                                                this.outer.autoPlace();
                                          }

                                          if (this.outer.balls.size() > 1) {
                                                this.outer.scoreBoard.show("击错球且进白球", false);
                                          }
                                          return;
                                      }
                                }

                                // If other balls were pocketed but not the cue ball, the penalty
                                // table is the same as for nothing pocketed. The pocketed list is
                                // left for run to clear.
                                this.outer.nextTurn();
                                if (target.group == GameConstants.groupBlack) {
                                    this.outer.scoreBoard.addScore(7, this.outer.currentPlayer);
                                } else if (target.group == GameConstants.groupPink) {
                                    this.outer.scoreBoard.addScore(6, this.outer.currentPlayer);
                                } else if (target.group == GameConstants.groupBlue) {
                                    this.outer.scoreBoard.addScore(5, this.outer.currentPlayer);
                                } else if (target.group == GameConstants.groupBrown || target.group == GameConstants.groupGreen || target.group == GameConstants.groupYellow) {
                                    this.outer.scoreBoard.addScore(4, this.outer.currentPlayer);
                                }

                                if (this.outer.balls.size() > 1) {
                                    this.outer.scoreBoard.show("进错球", true);
                                }
                                return;
                          }
                    }

                    // Reached only by a foul on a colour that pockets nothing: the table simply
                    // passes to the other side.
                    this.outer.nextTurn();
                    String playerName = this.outer.getCurrentPlayer() == 0 ? "玩家" : "对手";
                    this.outer.scoreBoard.show("换" + playerName + "击球", true);
             }
        }
    }

    /**
     * Swings the meter's power back and forth on the gauge timer. Exactly one of forward and
     * reversing is true at any moment. The second constructor argument is not stored.
     */
    static class AnimationTask extends TimerTask {
       private boolean running;
       private boolean forward;
       private boolean reversing;
       private final GameScreen outer;

       public AnimationTask(GameScreen outer, GameScreen screen) {
           super();
           this.outer = outer;
           this.running = false;
           this.forward = true;
           this.reversing = false;
       }

       /**
        * Each running tick moves power one step and repaints the power screen around the cue ball.
        * Reaching either limit spends one tick on turning around without a repaint.
        */
       public void run(){
           if (!this.running) {
               return;
           }
           // Setting swinging on every running tick is what lets the next fire press reach the
           // swinging branch of onHandleShot.
           this.outer.shotState.swinging = true;

           // With cancel chosen (choice 1) the swing stops and control goes back to aiming.
           if (this.outer.choosing && this.outer.choice == 1) {
               // Stopping here leaves shotState.swinging set, so clearing it is left to the next
               // fire press or a reset.
               this.running = false;
               this.outer.shotState.aiming = true;
           } else {
               // the power swings up to 30 and back down to 0
               if (this.forward) {
                   if (this.outer.meter.getPower() == this.outer.meter.maxPower) {
                       this.forward = false;
                       this.reversing = true;
                       return;
                   }
                   this.outer.meter.increasePower();
               } else if (this.reversing) {
                   if (this.outer.meter.getPower() == this.outer.meter.minPower) {
                       this.forward = true;
                       this.reversing = false;
                       return;
                   }

                   this.outer.meter.reducePower();
               }

               this.outer.cueX = ((Ball)this.outer.balls.elementAt(0)).getX();
               this.outer.cueY = ((Ball)this.outer.balls.elementAt(0)).getY();
               this.outer.renderer.setState(GameView.STATE_POWER);
               this.outer.repaint();
               this.outer.serviceRepaints();
           }
       }
   }

    /**
     * Placement cursor for the cue ball in hand. It also holds the hit point, hitX and hitY, both
     * kept between 0 and 2 and starting at 1.
     */
    public class Cursor {



       /**
        * ballSource supplies the cue-ball and marker images for paintCursor. targetX and targetY
        * are table units, ten per screen pixel, as paintCursor's conversion shows.
        */
       private BallImages ballSource;
       protected int[][] pocketGrid = new int[3][3];
       protected int hitX;
       protected int targetX;
       protected int hitY;
       protected int targetY;

       public Cursor() {
           this.ballSource = BallImages.getInstance();

           for(int row = 0; row < 3; ++row) {
               for(int column = 0; column < 3; ++column) {
                   this.pocketGrid[row][column] = 0;
               }
           }

           // Both hit coordinates start at 1, the middle of the 0 to 2 range, and only the hit
           // methods change them afterwards.
           this.hitY = 1;
           this.hitX = 1;
           this.reset();
       }

       /**
        * Resting spot: x 910, y 1450.
        */
       public void reset() {
           this.targetX = 910;
           this.targetY = 1450;
       }

       /**
        * Accepts a spot only when it lies between the baulk line and the bottom cushion, between
        * the side cushions, and not in the corners outside the half circle. Example: 190 across
        * and 100 below the baulk line gives 36100 + 10000 = 46100, which is within 122500.
        */
       protected boolean canPlace() {
           if (this.targetY >= GameConstants.baulkY && this.targetY <= GameConstants.cushionBottom &&
                   this.targetX >= GameConstants.cushionLeft && this.targetX <= GameConstants.cushionRight) {
               // must lie inside the half circle of radius 350 around the baulk line
               if ((this.targetY - GameConstants.baulkY) * (this.targetY - GameConstants.baulkY) +
                       (this.targetX - 720) * (this.targetX - 720) > 122500) {
                   return false;
               } else {
                   // The scan starts at index 1, so the cue ball itself never blocks its own
                   // placement.
                   for(int index = 1; index < GameScreen.this.balls.size(); ++index) {
                       Ball ball = (Ball)GameScreen.this.balls.elementAt(index);
                       // A squared distance under 10000 means another ball is closer than 100 units,
                       // so a spot exactly 100 away is still accepted.
                       if ((ball.x - this.targetX) * (ball.x - this.targetX) + (ball.y - this.targetY) * (ball.y - this.targetY) < 10000) {
                           return false;
                       }
                   }

                   return true;
               }
           } else {
               return false;
           }
       }

       /**
        * Draws the cue ball where placement is allowed and the marker image where it is not.
        * Example: table x 910 becomes (915 / 10) - 5 = 86 pixels.
        */
       public void paintCursor(Graphics graphics) {
           if (this.canPlace()) {
               GameScreen.this.renderer.paintLayer(graphics, this.ballSource.whiteBall, (this.targetX + 5) / 10 - 5, (this.targetY + 5) / 10 - 5, false);
           } else {
               GameScreen.this.renderer.paintLayer(graphics, this.ballSource.targetMarker, (this.targetX + 5) / 10 - 5, (this.targetY + 5) / 10 - 5, false);
           }

       }

       /**
        * resolveTurn calls this to put the cursor on the re-spotted cue ball, so placement starts
        * from (910,800).
        */
       public void setTarget(int targetX, int targetY) {
           this.targetX = targetX;
           this.targetY = targetY;
       }

       public int getHitX() {
           return this.hitX;
       }

       public int getHitY() {
           return this.hitY;
       }

       /**
        * The four hit methods move the hit point one step and stop at the edges, so repeated
        * presses at 0 or 2 change nothing.
        */
       protected void hitDown() {
           if (this.hitY < 2) {
               ++this.hitY;
           }

       }

       protected void hitLeft() {
           if (this.hitX > 0) {
               --this.hitX;
           }

       }

       protected void hitRight() {
           if (this.hitX < 2) {
               ++this.hitX;
           }

       }

       protected void hitUp() {
           if (this.hitY > 0) {
               --this.hitY;
           }

       }

       /**
        * Moves 20 units per step. The bound is checked before the step, so the target can end up
        * to 19 units past it.
        */
       protected void moveDown() {
           if (this.targetY < GameConstants.bottomLeftPocketY - GameConstants.cursorMargin) {
               this.targetY += 20;
           }

       }

       /**
        * The left and right bounds also subtract 2 beyond the margin. Like the vertical bounds,
        * they can be passed by less than one 20-unit step.
        */
       protected void moveLeft() {
           if (this.targetX > GameConstants.bottomLeftPocketX + GameConstants.cursorMargin + 2) {
               this.targetX -= 20;
           }

       }

       protected void moveRight() {
           if (this.targetX < GameConstants.bottomRightPocketX - GameConstants.cursorMargin - 2) {
               this.targetX += 20;
           }

       }

       protected void moveUp() {
           if (this.targetY > GameConstants.topLeftPocketY + GameConstants.cursorMargin) {
               this.targetY -= 20;
           }

       }
   }

    /**
     * reset matches the constructor. A new shot starts with both idle and inHand set, and the first
     * press clears only idle.
     */
    public class ShotState {
       public boolean idle;
       public boolean inHand;
       public boolean settingHitPoint;
       public boolean aiming;
       public boolean swinging;
       public boolean locked;

       public ShotState() {
           this.idle = true;
           this.inHand = true;
           this.aiming = false;
           this.settingHitPoint = false;
           this.swinging = false;
           this.locked = false;
       }

       /**
        * Returns every flag to the constructor's values. It is called by stopShot and resetGame.
        */
       public void reset() {
           this.idle = true;
           this.inHand = true;
           this.settingHitPoint = false;
           this.aiming = false;
           this.swinging = false;
           this.locked = false;
       }
   }
}
