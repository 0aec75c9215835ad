/*
 * Tests how a shot is resolved: fouls and their points, who plays next, re-spotting of potted
 * balls, and the computer's choice of target. Most tests skip real shots. resolve sets the first
 * ball struck through Ball's static deflectTarget, moves the potted balls through pocket 0, runs a
 * fresh TurnChecker, and then empties the finished list so the next call starts clean. The
 * computer's Navigator is probed by calling its private methods by name, after balls have been
 * moved to fixed spots.
 */
package app.game;

import app.geometry.Ball;
import app.geometry.Navigator;
import app.geometry.RangeDetector;
import app.geometry.ScrollController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
        // The score board's banner thread runs once the shot has been resolved, so by then the
        // turn and scores are settled.
        waitFor("the banner", () -> game.getScoreBoard().isRunning());
        assertEquals(1, game.getCurrentPlayer());
        assertEquals(4, game.getScoreBoard().getComputerScore());
        assertEquals(0, game.getScoreBoard().getPlayerScore());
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
        // Potting the cue after hitting a red gives the computer 6 and its turn, with the cue set
        // back at 730, 1440 instead of in hand.
        resolve(red, cue);
        assertEquals(1, game.getCurrentPlayer());
        assertEquals(6, game.getScoreBoard().getComputerScore());
        assertSame(cue, cueBall());
        assertEquals(730, cue.x);
        assertEquals(1440, cue.y);
        // The same foul on the computer's turn gives the player 6 and the cue in hand, not aiming.
        resolve(red, cue);
        assertEquals(0, game.getCurrentPlayer());
        assertEquals(6, game.getScoreBoard().getPlayerScore());
        assertSame(cue, cueBall());
        assertTrue(game.shotState.inHand);
        assertFalse(game.shotState.aiming);
    }

    @Test
    public void colourPottedAfterARedScoresAndComesBackWhileRedsRemain() throws Exception {
        Ball pink = ball(6);
        // A red potted as the first ball struck gives 1; the pink then gives 6 more for 7, and
        // returns to 730, 780 and to index 1 while reds remain.
        resolve(ball(7), ball(7));
        assertEquals(1, game.getScoreBoard().getPlayerScore());
        resolve(pink, pink);
        assertSame(pink, ball(1));
        assertEquals(730, pink.x);
        assertEquals(780, pink.y);
        assertEquals(7, game.getScoreBoard().getPlayerScore());
        assertEquals(0, game.getCurrentPlayer());
        // Striking the pink first when a red is due, with nothing potted, gives the computer 6 and
        // the turn.
        resolve(pink);
        assertEquals("a colour first when a red is due", 6, game.getScoreBoard().getComputerScore());
        assertEquals(1, game.getCurrentPlayer());
    }

    @Test
    public void onceTheRedsAreGoneColoursMustBePottedInOrder() throws Exception {
        Vector balls = game.getBalls();
        // Cutting the vector to 7 leaves the cue and the six colours and removes every red.
        balls.setSize(7);
        Ball black = ball(1);
        // The black potted out of order stays down and gives the computer 4 and the turn; the
        // yellow, numbered 2, then brings it to 6 and lets it play on.
        resolve(black, black);
        assertFalse(balls.contains(black));
        assertEquals(4, game.getScoreBoard().getComputerScore());
        assertEquals(1, game.getCurrentPlayer());
        Ball yellow = ball(4);
        assertEquals(2, yellow.number);
        resolve(yellow, yellow);
        assertEquals(6, game.getScoreBoard().getComputerScore());
        assertEquals(1, game.getCurrentPlayer());
    }

    @Test
    public void computerCountsAPathClearOnlyWhereNoBallStandsInTheWay() throws Exception {
        Vector balls = game.getBalls();
        Ball cue = cueBall(), black = ball(1), red = ball(7), blocker = ball(8);
        balls.setSize(7);
        game.getComputer().shoot(true);
        balls.setSize(2);
        cue.setPosition(730, 1650);
        black.setPosition(730, 300);
        assertEquals("straight at the black", true, navigator("isPathClear", cue, 200, 73, 165, 73, 30, 9999));
        balls.addElement(blocker);
        // The blocker stands at the same x as the cue and the black, between them, so the path is
        // no longer clear.
        blocker.setPosition(730, 1000);
        assertEquals(false, navigator("isPathClear", cue, 200, 73, 165, 73, 30, 9999));
        balls.setSize(1);
        balls.addElement(red);
        cue.setPosition(730, 1000);
        red.setPosition(1100, 1600);
        Field originX = Navigator.class.getDeclaredField("originX"), originY = Navigator.class.getDeclaredField("originY");
        originX.setAccessible(true);
        originY.setAccessible(true);
        // slopeToBall works from these origin fields, so they are set to the cue's spot before it
        // is called.
        originX.set(game.getComputer(), 730);
        originY.set(game.getComputer(), 1000);
        Object ratio = navigator("slopeToBall", red);
        assertEquals("the bottom-right pocket", 49, navigator("findClearance", red, ratio));
        Field reversed = Navigator.class.getDeclaredField("reversed");
        reversed.setAccessible(true);
        assertSame(red, navigator("selectTarget", 1, 2));
        assertTrue(reversed.getBoolean(game.getComputer()));
        balls.addElement(blocker);
        blocker.setPosition(1240, 1800);
        // A ball in front of the pocket changes the result from 49 to 1000.
        assertEquals("a ball in front of the pocket", 1000, navigator("findClearance", red, ratio));
        // 915, 1300 is the midpoint of the cue at 730, 1000 and the red at 1100, 1600, so the
        // blocker stands right on the line between them.
        blocker.setPosition(915, 1300);
        assertSame(red, navigator("selectTarget", 1, 2));
        assertFalse("no clear line: aim straight at the ball", reversed.getBoolean(game.getComputer()));
    }

    private Object navigator(String name, Object... args) throws Exception {
        // The first declared method with the name is used, and overloads are not told apart.
        for (Method method : Navigator.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(game.getComputer(), args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Ball ball(int index) {
        return (Ball) game.getBalls().elementAt(index);
    }

    /** Resolves a shot whose cue ball struck target first and that potted the given balls. */
    private void resolve(Ball target, Ball... potted) throws Exception {
        Field first = Ball.class.getDeclaredField("deflectTarget");
        first.setAccessible(true);
        // deflectTarget is static, so it is set with a null receiver.
        first.set(null, target);
        for (Ball ball : potted) {
            // Every potted ball goes through pocket 0, whichever pocket it would have reached.
            game.getPockets()[0].transfer(ball);
        }
        new GameScreen.TurnChecker(game).resolveTurn();
        // The finished list is static and collects pocketed balls, so it is emptied before the
        // next resolve.
        RangeDetector.getFinished().removeAllElements();
    }

    private String banner() throws Exception {
        // The banner's text is a private field of its thread, read here by reflection.
        Field text = ScrollController.BannerThread.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(game.getScoreBoard().getThread());
    }
}
