package app.scores;

import MainPackage.GameMIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Builds a new high-score list or name-entry box for the given record store. It keeps
 * midlet.currentDisplayable in step with the screen made current.
 */
public class ScoreScreens {

	private NameEntryBox nameEntry;
	private HighScoreForm scoreForm;

	public ScoreScreens() {
	}

	public void showHighScores(String recordName,GameMIDlet mid, Displayable d) {
		scoreForm = new HighScoreForm(recordName,mid, d);
		mid.currentDisplayable = scoreForm;
		Display.getDisplay(mid).setCurrent(scoreForm);
	}

	public void showNameEntry(String recordName,int score, GameMIDlet mid,Displayable d) {
		nameEntry = new NameEntryBox(mid, score,recordName, d);
		mid.currentDisplayable = nameEntry;
		Display.getDisplay( mid).setCurrent(nameEntry);
	}
	
}
