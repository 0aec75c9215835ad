package app.game;

import app.geometry.Ball;
import app.geometry.RangeDetector;
import app.geometry.ScrollController;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TurnTest extends Harness {
    @Test
    public void shotThatTouchesNothingGivesTheComputerFourAndPassesTheTurn() throws Exception {
        newGame();
        missShot();
        waitFor("the banner", () -> game.getScoreBoard().isRunning());
        assertEquals(1, game.getCurrentPlayer());
        assertEquals(4, game.getScoreBoard().getOffsetX());
        assertEquals(0, game.getScoreBoard().getOffsetY());
        assertEquals("空杆 ", banner());
    }

    @Test
    public void computerShootsOnItsTurnAndTheTurnComesBack() throws Exception {
        newGame();
        missShot();
        computerShoots();
    }

    @Test
    public void cueBallPottedIsPlacedForTheComputerOrBackInHandForThePlayer() throws Exception {
        Ball cue = cueBall();
        Ball red = ball(7);
        resolve(red, cue);
        assertEquals(1, game.getCurrentPlayer());
        assertEquals(6, game.getScoreBoard().getOffsetX());
        assertSame(cue, cueBall());
        assertEquals(730, cue.x);
        assertEquals(1440, cue.y);
        resolve(red, cue);
        assertEquals(0, game.getCurrentPlayer());
        assertEquals(6, game.getScoreBoard().getOffsetY());
        assertSame(cue, cueBall());
        assertTrue(game.shotState.ready);
        assertFalse(game.shotState.hitPending);
    }

    @Test
    public void colourPottedAfterARedScoresAndComesBackWhileRedsRemain() throws Exception {
        Ball pink = ball(6);
        resolve(ball(7), ball(7));
        assertEquals(1, game.getScoreBoard().getOffsetY());
        resolve(pink, pink);
        assertSame(pink, ball(1));
        assertEquals(730, pink.x);
        assertEquals(780, pink.y);
        assertEquals(7, game.getScoreBoard().getOffsetY());
        assertEquals(0, game.getCurrentPlayer());
        resolve(pink);
        assertEquals("a colour first when a red is due", 6, game.getScoreBoard().getOffsetX());
        assertEquals(1, game.getCurrentPlayer());
    }

    @Test
    public void onceTheRedsAreGoneColoursMustBePottedInOrder() throws Exception {
        Vector balls = game.getBalls();
        balls.setSize(7);
        Ball black = ball(1);
        resolve(black, black);
        assertFalse(balls.contains(black));
        assertEquals(4, game.getScoreBoard().getOffsetX());
        assertEquals(1, game.getCurrentPlayer());
        Ball yellow = ball(4);
        assertEquals(2, yellow.number);
        resolve(yellow, yellow);
        assertEquals(6, game.getScoreBoard().getOffsetX());
        assertEquals(1, game.getCurrentPlayer());
    }

    private Ball ball(int index) {
        return (Ball) game.getBalls().elementAt(index);
    }

    /** Resolves a shot whose cue ball struck target first and that potted the given balls. */
    private void resolve(Ball target, Ball... potted) throws Exception {
        Field first = Ball.class.getDeclaredField("deflectTarget");
        first.setAccessible(true);
        first.set(null, target);
        for (Ball ball : potted) {
            game.getPockets()[0].transfer(ball);
        }
        new GameScreen.TurnChecker(game).resolveTurn();
        RangeDetector.getFinished().removeAllElements();
    }

    private String banner() throws Exception {
        Field text = ScrollController.BannerThread.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(game.getScoreBoard().getThread());
    }
}
