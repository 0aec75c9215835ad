/*
 * Base class for the game tests: each test starts a fresh MIDlet in MicroEmulator's headless host
 * with an in-memory record store, then drives it by calling the canvas key handlers through
 * reflection, as a player's keys would. Any step that changes the screen or waits on a game thread
 * goes through waitFor, which polls every 50 ms and fails after 30 s. The helpers build on one
 * another: newGame, placeCueBall and shoot make up missShot, and computerShoots then watches the
 * turn go to player 1 and back to 0. After each test the game's threads are paused and the MIDlet
 * is exited before the next test starts.
 */
package app.game;

import MainPackage.GameMIDlet;
import app.geometry.Ball;
import app.geometry.PowerGauge;
import app.screens.MainMenuCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/** Starts the MIDlet in MicroEmulator's Headless host and drives it by keys, as a player would. */
public abstract class Harness {
    /**
     * SOFT is a raw key code, not a game action, so key sends it unchanged; every other value is
     * turned into the canvas's key code for that action.
     */
    protected static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT,
            RIGHT = Canvas.RIGHT, FIRE = Canvas.FIRE, SOFT = -6;
    protected GameMIDlet midlet;
    protected GameScreen game;

    @Before
    public void startMidlet() throws Exception {
        // The system class loader lets the casts to GameMIDlet and the game classes below see the
        // very classes the MIDlet runs on.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MainPackage.GameMIDlet"});
        // The menu may appear only after main returns, so the test polls for it rather than
        // checking once.
        waitFor("the menu", () -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet
                && current() instanceof MainMenuCanvas);
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        game = midlet.getGameController();
    }

    /** Pauses the game's threads, so that nothing of this game runs on into the next test. */
    @After
    public void exitMidlet() throws Exception {
        game.pauseGame();
        // A test such as exitEndsTheMidlet may already have ended the MIDlet, so exitApp is called
        // only while it is still current.
        if (MIDletBridge.getCurrentMIDlet() == midlet) {
            midlet.exitApp();
        }
        waitFor("the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /** Opens New game from the menu and leaves the query screen: the cue ball is in hand. */
    protected void newGame() throws Exception {
        press(FIRE);
        waitForScreen(game);
        press(FIRE);
    }

    /** Moves the cursor onto the baulk line at x 910 and places the cue ball there. */
    protected void placeCueBall() throws Exception {
        // With the 20-unit cursor step that PlayTest relies on, ten presses move the cursor 200,
        // ending at y 1650, where PlayTest finds the ball.
        press(DOWN, 10);
        press(FIRE);
    }

    /** Starts the gauge and shoots once it has reached the given power. */
    protected void shoot(int power) throws Exception {
        press(FIRE);
        // meter is private, so it is read through reflection; the lambda reads it again on every
        // poll and so sees the gauge's current power.
        Field meter = GameScreen.class.getDeclaredField("meter");
        meter.setAccessible(true);
        // The second FIRE goes only while the gauge swings at or above the power; a gauge that
        // never gets there fails the test after 30 s.
        waitFor("the gauge", () -> game.shotState.swinging && ((PowerGauge) meter.get(game)).getPower() >= power);
        press(FIRE);
    }

    /** Places the cue ball and shoots it softly up the table, so that it touches nothing. */
    protected void missShot() throws Exception {
        placeCueBall();
        shoot(2);
    }

    /**
     * Player 0 is the human and 1 the computer, as computerShoots shows.
     */
    protected void waitForTurn(int player) throws Exception {
        waitFor("the turn of player " + player, () -> game.getCurrentPlayer() == player);
    }

    /** Waits for the turn to pass to the computer, for its shot, and for the turn to come back. */
    protected void computerShoots() throws Exception {
        waitForTurn(1);
        // Any change of x or y counts as the computer's shot, so a shot that left the cue ball
        // exactly where it stood would time out.
        int x = cueBall().x, y = cueBall().y;
        waitFor("the computer's shot", () -> cueBall().x != x || cueBall().y != y);
        waitForTurn(0);
    }

    /** Chooses the command with this label on the screen on show. */
    protected void command(String label) throws Exception {
        command(current(), label);
    }

    protected void command(Displayable screen, String label) throws Exception {
        // MIDP gives no public way to list a screen's commands, so getCommands is reached by
        // reflection with setAccessible.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector) commands.invoke(screen)) {
            // The first command with a matching label wins, and the cast requires the screen to be
            // its own CommandListener.
            if (((Command) command).getLabel().equals(label)) {
                ((CommandListener) screen).commandAction((Command) command, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    /** The text of the form on show. */
    protected String text() {
        // This assumes the form's first item is a StringItem holding the whole text.
        return ((StringItem) ((Form) current()).get(0)).getText();
    }

    protected Ball cueBall() {
        return (Ball) game.getBalls().elementAt(0);
    }

    protected void waitForMenu() throws Exception {
        waitFor("the menu", () -> current() instanceof MainMenuCanvas);
    }

    protected void waitForScreen(Object screen) throws Exception {
        // This compares identity, so only that very screen object ends the wait.
        waitFor(screen + " on show", () -> current() == screen);
    }

    protected Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Presses and releases a key: a game action such as FIRE, or SOFT. */
    protected void press(int action) throws Exception {
        // The screen on show must be a Canvas; forms and lists are driven through command instead.
        Canvas canvas = (Canvas) current();
        key(canvas, "keyPressed", action);
        key(canvas, "keyReleased", action);
    }

    /** Sends keyPressed or keyReleased for a game action, or for SOFT, to a canvas. */
    protected static void key(Canvas canvas, String event, int action) throws Exception {
        // keyPressed and keyReleased are protected in Canvas, so they are called by reflection on
        // the test thread.
        Method method = Canvas.class.getDeclaredMethod(event, int.class);
        method.setAccessible(true);
        method.invoke(canvas, action == SOFT ? SOFT : canvas.getKeyCode(action));
    }

    protected void press(int action, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(action);
        }
    }

    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        // The condition is checked before each sleep, so one that already holds returns at once;
        // fail throws and ends the loop.
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
