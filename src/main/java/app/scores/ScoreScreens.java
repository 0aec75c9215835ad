/*
 * Opens the two score screens, the ranking form and the name entry box, for a given record store.
 * It makes each one the current display and records it in the midlet.
 */
package app.scores;

import MainPackage.GameMIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ScoreScreens {

	private NameEntryBox nameEntry;
	private HighScoreForm scoreForm;

	public ScoreScreens() {
	}

	public void showHighScores(String recordName,GameMIDlet midlet, Displayable returnTo) {
		scoreForm = new HighScoreForm(recordName,midlet, returnTo);
		midlet.currentDisplayable = scoreForm;
		Display.getDisplay(midlet).setCurrent(scoreForm);
	}

	public void showNameEntry(String recordName,int score, GameMIDlet midlet,Displayable returnTo) {
		nameEntry = new NameEntryBox(midlet, score,recordName, returnTo);
		midlet.currentDisplayable = nameEntry;
		Display.getDisplay( midlet).setCurrent(nameEntry);
	}
	
}
