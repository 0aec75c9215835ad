package app.game;

import app.geometry.Ball;
import app.geometry.RangeDetector;
import app.settings.GameConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShotTest extends Harness {
    @Test
    public void cueBallShotStraightUpFromTheDReachesTheReds() throws Exception {
        newGame();
        placeCueBall();
        assertEquals(1650, cueBall().getY());
        shoot(20);
        int top = cueBall().getY();
        long deadline = System.currentTimeMillis() + 20000;
        while (Ball.getTarget() == null && System.currentTimeMillis() < deadline) {
            top = Math.min(top, cueBall().getY());
            Thread.sleep(5);
        }
        assertTrue("the cue ball stopped short at y " + top, top < 1380);
        assertEquals(GameConstants.modeSingle, Ball.getTarget().group);
    }

    @Test
    public void ballRollingIntoTheBottomRightCornerDropsIntoItsPocket() throws Exception {
        Ball red = (Ball) game.getBalls().lastElement();
        red.setPosition(1250, 1870);
        red.setMotion(50, 45);
        for (int tick = 0; tick < 5 && red.speed > 0; tick++) {
            red.run();
        }
        assertFalse(game.getBalls().contains(red));
        assertTrue(RangeDetector.getFinished().contains(red));
    }
}
