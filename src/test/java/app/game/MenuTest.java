/*
 * Drives the main menu: how the cursor wraps, opening an entry with FIRE or the soft key, the
 * help, about and sound screens and their return commands, exit, and a pause and restart that keep
 * the screen on show and the game controller.
 */
package app.game;

import app.screens.GameView;
import app.screens.MainMenuCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuTest extends Harness {
    @Test
    public void startShowsTheMainMenu() {
        assertTrue(current() instanceof MainMenuCanvas);
    }

    @Test
    public void arrowsWrapAndTheSoftKeyOpensTheEntry() throws Exception {
        // UP from the top entry wraps to the bottom and DOWN wraps back, so SOFT opens the top
        // entry, whose query screen is checked below.
        press(UP);
        press(DOWN);
        press(SOFT);
        waitForScreen(game);
        assertEquals(GameView.STATE_QUERY_BILL, game.getRenderer().getState());
    }

    @Test
    public void withContinueDownFromExitWrapsToContinue() throws Exception {
        newGame();
        press(SOFT);
        waitForMenu();
        // With Continue in the menu, UP then DOWN comes back to it, and FIRE resumes the table
        // instead of the query screen.
        press(UP);
        press(DOWN);
        press(FIRE);
        waitForScreen(game);
        assertEquals(GameView.STATE_TABLE, game.getRenderer().getState());
    }

    @Test
    public void helpAndAboutShowTheirTextsAndReturnToTheMenu() throws Exception {
        press(DOWN);
        press(FIRE);
        // The help and about forms have a title and the menu canvas has none, so a title marks the
        // form's arrival.
        waitFor("help", () -> current().getTitle() != null);
        assertTrue(text().startsWith("游戏按键说明"));
        command("返回");
        waitForMenu();
        // The menu returns with the cursor still on Help, so three presses from there reach About.
        press(DOWN, 3);
        press(FIRE);
        waitFor("about", () -> current().getTitle() != null);
        assertTrue(text().contains("V1.0.0"));
        command("返回");
        waitForMenu();
    }

    @Test
    public void soundListTurnsTheSoundOffAndOn() throws Exception {
        press(DOWN, 2);
        press(FIRE);
        waitFor("the sound list", () -> current() instanceof List);
        // The first item shows the current state, so it reads on here and off once sound is turned
        // off.
        assertEquals("声音 开", ((List) current()).getString(0));
        command("关");
        waitForMenu();
        assertFalse(midlet.soundOn);
        // The cursor is still on the sound entry, so FIRE alone reopens the list.
        press(FIRE);
        waitFor("the sound list", () -> current() instanceof List);
        assertEquals("声音 关", ((List) current()).getString(0));
        command("开");
        waitForMenu();
        assertTrue(midlet.soundOn);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        press(UP);
        press(FIRE);
        waitFor("the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    @Test
    public void startAfterPauseShowsTheSameScreenAgain() throws Exception {
        press(DOWN);
        press(FIRE);
        waitFor("help", () -> current().getTitle() != null);
        Displayable help = current();
        // The screen is changed while the MIDlet is paused; startApp must bring back the help form
        // and keep the same game controller.
        midlet.pauseApp();
        Display.getDisplay(midlet).setCurrent(game);
        waitForScreen(game);
        midlet.startApp();
        waitForScreen(help);
        assertSame(game, midlet.getGameController());
    }
}
