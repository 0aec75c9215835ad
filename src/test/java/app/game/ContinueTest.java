/*
 * Leaves a running game for the menu with the soft key and comes back, either by the first menu
 * entry or by the second, which starts a new game. In both cases, after a missed shot the computer
 * must take its turn and pass it back.
 */
package app.game;

import org.junit.Test;

public class ContinueTest extends Harness {
    @Test
    public void afterContinueTheComputerStillTakesItsTurn() throws Exception {
        newGame();
        press(SOFT);
        waitForMenu();
        press(FIRE);
        waitForScreen(game);
        missShot();
        computerShoots();
    }

    @Test
    public void newGameFromTheMenuAfterLeavingPlaysTheComputersTurn() throws Exception {
        newGame();
        press(SOFT);
        waitForMenu();
        press(DOWN);
        press(FIRE);
        waitForScreen(game);
        press(FIRE);
        missShot();
        computerShoots();
    }
}
