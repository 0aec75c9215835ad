/*
 * Tests cue ball placement, the soft-key choice while the gauge swings, and the ball physics. The
 * placement and gauge tests go through keys. The physics tests set positions and motions on balls
 * and call run once per tick on the test thread, so they can assert exact numbers. The y value
 * falls towards the top of the table.
 */
package app.game;

import app.geometry.Ball;
import app.geometry.RangeDetector;
import app.screens.GameView;
import app.settings.GameConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest extends Harness {
    @Test
    public void cueBallInHandMovesWithTheArrowsAndIsPlacedOnlyOnAFreeSpotInTheD() throws Exception {
        press(FIRE);
        waitForScreen(game);
        assertEquals(GameView.STATE_QUERY_BILL, game.getRenderer().getState());
        press(FIRE);
        // The second FIRE leaves the query screen, so the shot state is no longer idle.
        assertFalse(game.shotState.idle);
        // FIRE at the cursor's starting spot, outside the D, must leave the ball in hand.
        press(FIRE);
        assertTrue("outside the D the ball stays in hand", game.shotState.inHand);
        // The key is held without release until the repeat carries targetY to 1650 or past it, and
        // UP presses then step back 20 each; an overshoot to 1690 takes two presses.
        key(game, "keyPressed", DOWN);
        waitFor("the held key to repeat", () -> game.cursor.targetY >= 1650);
        key(game, "keyReleased", DOWN);
        press(UP, (game.cursor.targetY - 1650) / 20);
        // From 910, four 20-unit steps give 990.
        press(RIGHT, 4);
        assertEquals(990, game.cursor.targetX);
        press(FIRE);
        assertTrue("next to the green the ball stays in hand", game.shotState.inHand);
        // Two steps back to 950 move the ball off the refused spot, and there it is placed.
        press(LEFT, 2);
        press(FIRE);
        assertFalse(game.shotState.inHand);
        assertEquals(950, cueBall().getX());
        assertEquals(1650, cueBall().getY());
    }

    @Test
    public void cueBallShotStraightUpFromTheDReachesTheReds() throws Exception {
        newGame();
        placeCueBall();
        assertEquals(1650, cueBall().getY());
        shoot(20);
        int top = cueBall().getY();
        long deadline = System.currentTimeMillis() + 20000;
        // Every 5 ms the loop records the smallest y the cue ball reaches, until Ball.getTarget
        // reports the first ball struck or 20 s pass.
        while (Ball.getTarget() == null && System.currentTimeMillis() < deadline) {
            top = Math.min(top, cueBall().getY());
            Thread.sleep(5);
        }
        assertTrue("the cue ball stopped short at y " + top, top < 1380);
        assertEquals(GameConstants.groupRed, Ball.getTarget().group);
    }

    @Test
    public void softKeyWhileTheGaugeSwingsSwitchesBetweenHitPointAndCancel() throws Exception {
        newGame();
        placeCueBall();
        press(FIRE);
        // Opening the choice sets it to 0 and each later SOFT flips it, so one SOFT after opening
        // gives 1, which cancels, and three SOFTs give 0, 1 and 0 in turn.
        press(SOFT);
        assertEquals(GameView.STATE_SELECT_SLOT, game.getRenderer().getState());
        press(SOFT);
        assertEquals(1, game.choice);
        press(FIRE);
        assertTrue("cancel goes back to turning the cue", game.shotState.aiming);
        press(FIRE);
        press(SOFT, 3);
        assertEquals(0, game.choice);
        press(FIRE);
        assertTrue(game.shotState.settingHitPoint);
        // The hit point stays within 0 to 2 on each axis and stops at the edges: three RIGHT
        // presses from 0 stop at 2.
        press(LEFT, 2);
        press(DOWN, 2);
        assertEquals(0, game.cursor.getHitX());
        assertEquals(2, game.cursor.getHitY());
        press(UP, 3);
        press(RIGHT, 3);
        assertEquals(0, game.cursor.getHitY());
        assertEquals(2, game.cursor.getHitX());
        shoot(10);
        waitFor("the shot", () -> cueBall().speed > 0);
    }

    @Test
    public void cueBallIsPlacedOnlyInTheDAndAtLeast100FromEveryBall() {
        GameScreen.Cursor cursor = game.cursor;
        // Each row holds x, y and 1 where placing must be allowed; the rows come in pairs just
        // either side of a limit, such as 964 allowed and 966 refused at y 1900.
        int[][] spots = {{910, 1650, 1}, {910, 1640, 0}, {720, 1960, 1}, {720, 1970, 0},
                {964, 1900, 1}, {966, 1900, 0}, {830, 1650, 1}, {829, 1650, 0}};
        for (int[] spot : spots) {
            cursor.setTarget(spot[0], spot[1]);
            assertEquals(spot[0] + "," + spot[1], spot[2] == 1, cursor.canPlace());
        }
    }

    @Test
    public void ballRollingIntoTheBottomRightCornerDropsIntoItsPocket() throws Exception {
        Ball red = (Ball) game.getBalls().lastElement();
        red.setPosition(1250, 1870);
        red.setMotion(50, 45);
        // The red gets at most five ticks, and the loop stops early once it has come to rest.
        for (int tick = 0; tick < 5 && red.speed > 0; tick++) {
            red.run();
        }
        assertFalse(game.getBalls().contains(red));
        assertTrue(RangeDetector.getFinished().contains(red));
    }

    @Test
    public void middlePocketsTakeOnlyABallMovingTowardsThem() {
        RangeDetector[] pockets = game.getPockets();
        // The third argument is the heading in degrees: at the left middle pocket, 180, which
        // points towards -x, is taken and 90 is refused; at the right pocket 350 is taken and 180
        // refused.
        assertTrue(pockets[2].isInRange(100, 1040, 180));
        assertFalse(pockets[2].isInRange(100, 1040, 90));
        assertTrue(pockets[3].isInRange(1340, 1040, 350));
        assertFalse(pockets[3].isInRange(1340, 1040, 180));
        assertTrue(pockets[0].isInRange(100, 100, 90));
        assertFalse(pockets[0].isInRange(170, 60, 180));
    }

    @Test
    public void cushionMirrorsTheAngleAndKeepsThreeQuartersOfTheSpeed() {
        Ball ball = (Ball) game.getBalls().lastElement();
        // Heading 150 moves the ball left and down. It is stopped at cushionLeft with 40 cut to
        // 30, and the next tick carries it back right and further down.
        ball.setPosition(150, 1400);
        ball.setMotion(40, 150);
        ball.run();
        assertEquals(GameConstants.cushionLeft, ball.x);
        assertEquals(30, ball.speed);
        int y = ball.y;
        ball.run();
        assertTrue(ball.x > GameConstants.cushionLeft);
        assertTrue(ball.y > y);
        ball.speed = 0;
        // Heading 270 moves straight up: the ball is stopped at cushionTop with 80 cut to 60, then
        // moves 60 straight down on the next tick.
        ball.setPosition(1000, 160);
        ball.setMotion(80, 270);
        ball.run();
        assertEquals(GameConstants.cushionTop, ball.y);
        assertEquals(60, ball.speed);
        ball.run();
        assertEquals(1000, ball.x);
        assertEquals(GameConstants.cushionTop + 60, ball.y);
    }

    @Test
    public void movingBallStruckJustPastZeroKeepsHeadingThatWay() {
        Ball ball = (Ball) game.getBalls().lastElement();
        ball.setPosition(700, 1300);
        // Heading 350 lies just short of the 0/360 wrap; after the strike the ball must still move
        // right.
        ball.setMotion(40, 350);
        ball.strike(10, 40, 350, 0);
        ball.run();
        assertTrue("the ball turned back to x " + ball.x, ball.x > 700);
        assertEquals(1300, ball.y);
    }
}
