/*
 * Checks TrigTable.atan2Deg in each quadrant and on the axes: 577 against 1000 gives 30 degrees,
 * and mirrored signs give 150, 210 and 330; the first argument equals 1000·y/x, with 9999 where x
 * is 0.
 */
package app.geometry;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TrigTableTest {
    @Test
    public void atan2DegFindsTheAngleInEachQuadrantAndOnTheAxes() {
        assertEquals(30, TrigTable.atan2Deg(577, 1000, 577));
        assertEquals(150, TrigTable.atan2Deg(-577, -1000, 577));
        assertEquals(210, TrigTable.atan2Deg(577, -1000, -577));
        assertEquals(330, TrigTable.atan2Deg(-577, 1000, -577));
        assertEquals(0, TrigTable.atan2Deg(0, 5, 0));
        assertEquals(90, TrigTable.atan2Deg(9999, 0, 5));
        assertEquals(180, TrigTable.atan2Deg(0, -5, 0));
        assertEquals(270, TrigTable.atan2Deg(9999, 0, -5));
    }
}
