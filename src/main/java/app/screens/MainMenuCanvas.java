/*
 * Full-screen main menu with seven positions, where position 0 is a continue entry that exists
 * only after enableContinue. Key presses move the selection with wraparound, and FIRE starts a
 * game, resumes it, or opens another screen through the midlet. paint needs the items array, which
 * createItems or show builds. Starting or resuming a game sets items to null to free memory, and
 * show rebuilds it.
 */
package app.screens;

import MainPackage.GameMIDlet;

import app.game.GameScreen;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuCanvas   extends FullCanvas{
	private final GameMIDlet midlet;
	private Image continueImage;
	private boolean hasContinue = false;
	/**
	 * Starts at 1, the first entry when continue is off.
	 */
	private int selected = 1;
	private MenuPosition[] items;
	private int menuX;
	private int menuY;
	private GameScreen gameScreen;

	

	public MainMenuCanvas(GameMIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Loads the continue image only once and moves the selection onto it.
	 */
	public void enableContinue() {		
		try {
			if (continueImage == null) {
			continueImage = Image.createImage("/images/continue.png");
		}
		}catch(Exception e) {
			e.printStackTrace();
		}	
		hasContinue = true;
		selected = 0;
	}
	public void createItems()
	{
		items =new MenuPosition[]{
	            new MenuPosition(0, 1, 148),
	            new MenuPosition(1, 1, 56),
	            new MenuPosition(2, 1, 71),
	            new MenuPosition(3, 1, 87),
	            new MenuPosition(4, 1,102),
	            new MenuPosition(5, 1, 117),
	            new MenuPosition(6, 1, 132)
	        };	
	}
	/**
	 * Leaves the selection where it is.
	 */
	public void disableContinue() {		
		hasContinue = false;		
	}

	
	/**
	 * action holds a Canvas game action. Key code -6, the left soft key, is handled as FIRE.
	 */
	protected void keyPressed(int keyCode) {		
		int action = 0;
		if (keyCode == -6) {
			action = FIRE;
		} else {
			action = this.getGameAction(keyCode);
			
		}
		switch (action) {
		// Down wraps from 6 back to 1, or to 0 when continue is on. Up wraps the other way, so
		// with continue on, Up from 0 gives 6.
		case DOWN:
			if (hasContinue == false) {
				if (selected == 6) {
					selected = 1;
				}
			else {selected ++;}
			} 
			else {
				if (selected == 6) {
					selected = 0;
				}
				else {
					selected++;
				}
			}
			break;
		case UP:			
				if (hasContinue == false) {
					if (selected == 1) {
						selected = 6;
					}
					else {selected --;}
				}
				else {
					if (selected == 0) {
						selected = 6;
					}
					else {
						selected--;
					}
				}
		
			break;
		case FIRE:
			switch (selected) {
			// A new game stops any shot in progress and resets before the game screen is shown,
			// then unpauses it if needed.
			case 1:
			gameScreen = midlet.getGameController();
			gameScreen.stopShot();
			gameScreen.resetGame();
			midlet.currentDisplayable = gameScreen;
			Display.getDisplay(midlet).setCurrent(gameScreen);
			if (gameScreen.isPaused()) {
				gameScreen.resumeGame(false);
			}
			items = null;
			System.gc();
			break;
			case 0:
				// Continue acts only when enabled, and it resumes the paused game with true.
				if (hasContinue) {					
					midlet.getGameController().resumeGame(true);
					midlet.currentDisplayable = midlet.getGameController();
					Display.getDisplay(midlet).setCurrent(midlet.getGameController());
					items = null;
					System.gc();
				}
				break;			
			case 2:
				midlet.showHelp();
				break;
			case 4:
				midlet.showHighScores();
				break;
			case 5:
				midlet.showAbout();
				break;
			case 3:
				midlet.showSoundSettings();
				break;
			case 6:
				midlet.exitApp();
				break;
			}
		}			
		// Repaints after every key, even one with no action.
		this.repaint();	
				
	}
	protected void paint(final Graphics g) {	

		try {
			// menuX and menuY are never assigned here, so the background goes at 0,0. The frame
			// image marks the selected item, and the continue image sits 17 pixels right of and 2
			// below item 0. Any exception skips the rest of the frame.
			g.drawImage(Image.createImage("/images/menuback.png"),menuX, menuY, 0);
			Image img=null; 
			System.gc();
			img = Image.createImage("/images/kuang.png");
			if (hasContinue) {
				g.drawImage(continueImage, items[0].x + 17, items[0].y + 2, 0);
			}
			g.drawImage(img, items[selected].x, items[selected].y, 0);		
	}
	 catch(Exception re) {}	 
	System.gc();
    }

	// 选中项目
	public void setSelected(int id) {			
			selected = id;
	}
	/**
	 * Rebuilds the items if a game start cleared them, then shows the menu.
	 */
	public void show() {
		if(items==null)
		{items =new MenuPosition[]{
                new MenuPosition(0, 1, 148),
                new MenuPosition(1, 1, 56),
                new MenuPosition(2, 1, 71),
                new MenuPosition(3, 1, 87),
                new MenuPosition(4, 1,102),
                new MenuPosition(5, 1, 117),
                new MenuPosition(6, 1, 132)
            };
		}
        midlet.currentDisplayable = this;
		Display.getDisplay(midlet).setCurrent(this);
	}
	/**
	 * Items are looked up by array position, which matches each index value.
	 */
	class MenuPosition {

        public int index, x, y;

        public MenuPosition(int ind, int x, int y) {
            this.index = ind;
            this.x = x;
            this.y = y;
        }
    }	
}
