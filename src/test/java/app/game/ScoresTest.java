/*
 * Checks the high-score table in the record store named ball. The end of a game leads to name
 * entry, confirmed entries are kept in ranked order with only five in the table, and the
 * high-score form lists them. Most tests build a NameEntryBox directly instead of playing a game,
 * then read the store's last five records to see the ranking.
 */
package app.game;

import app.scores.NameEntryBox;
import app.screens.GameView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScoresTest extends Harness {
    @Test
    public void gameEndShowsTheResultThenStoresTheNamedScore() throws Exception {
        newGame();
        placeCueBall();
        // With only the cue ball left, the soft shot ends the game; the 20 added beforehand
        // becomes the stored score, as Tom_20 shows.
        game.getBalls().setSize(1);
        game.getScoreBoard().addScore(20, 0);
        shoot(2);
        waitFor("the end screen", () -> game.getRenderer().getState() == GameView.STATE_END);
        waitFor("the name entry", () -> current() instanceof NameEntryBox);
        ((NameEntryBox) current()).setString("Tom");
        command("确定");
        waitForMenu();
        // Each stored entry reads as the name, an underscore and the score.
        assertEquals("Tom_20", ranking()[0]);
        press(DOWN, 3);
        press(FIRE);
        waitFor("the high scores", () -> current() instanceof Form);
        assertTrue(text().startsWith(" 1          Tom          20\n"));
    }

    @Test
    public void highScoresOfANewStoreListFiveDefaultEntries() throws Exception {
        press(DOWN, 3);
        press(FIRE);
        waitFor("the high scores", () -> current() instanceof Form);
        StringBuilder rows = new StringBuilder();
        for (int row = 1; row <= 5; row++) {
            // A new in-memory store holds five default players at 0, each row giving rank, name
            // and score separated by ten spaces.
            rows.append(" " + row + "          玩家          0\n");
        }
        assertEquals(rows.toString(), text());
        command("返回");
        waitForMenu();
    }

    @Test
    public void betterScoreTakesItsPlaceAndTheFifthDropsOff() throws Exception {
        enter("A", 30, "确定");
        enter("B", 10, "确定");
        enter("C", 20, "确定");
        enter("D", 5, "确定");
        enter("E", 25, "确定");
        enter("F", 15, "确定");
        // F's 15 pushes D's 5 off the table; below, G's 10 only ties B's and is not taken, and H's
        // 99 is cancelled.
        String[] expected = {"A_30", "E_25", "C_20", "F_15", "B_10"};
        assertArrayEquals(expected, ranking());
        enter("G", 10, "确定");
        enter("H", 99, "取消");
        assertArrayEquals("no better than all five, or cancelled", expected, ranking());
    }

    @Test
    public void nameWithAnUnderscoreKeepsItsScore() throws Exception {
        // This name holds the underscore that also separates name and score, yet the form must
        // show a_b with 50, and C must rank second.
        enter("a_b", 50, "确定");
        enter("C", 40, "确定");
        assertEquals("C_40", ranking()[1]);
        press(DOWN, 3);
        press(FIRE);
        waitFor("the high scores", () -> current() instanceof Form);
        assertTrue(text().startsWith(" 1          a_b          50\n"));
    }

    private void enter(String name, int score, String label) throws Exception {
        Displayable menu = current();
        // Choosing the label on the box stands in for the player's command, with the menu on show
        // passed as the last argument.
        NameEntryBox box = new NameEntryBox(midlet, score, "ball", menu);
        box.setString(name);
        command(box, label);
    }

    private static String[] ranking() throws Exception {
        RecordStore store = RecordStore.openRecordStore("ball", false);
        String[] names = new String[5];
        for (int i = 0; i < 5; i++) {
            // This assumes the ranking is the last five records added, with consecutive IDs: with
            // next ID 11 it reads records 6 to 10.
            byte[] record = store.getRecord(store.getNextRecordID() - 5 + i);
            names[i] = new DataInputStream(new ByteArrayInputStream(record)).readUTF();
        }
        store.closeRecordStore();
        return names;
    }
}
