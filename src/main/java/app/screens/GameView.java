/*
 * Draws each frame of the table game for a GameScreen, choosing what to draw from the state value.
 * paintCurrentState always draws the side panel through paintBoard. It then draws either the start
 * prompt, or the table image with the layers for that state, and most of the other paint methods
 * serve it. Images used every frame are loaded once in the constructor, while the prompt and
 * result images are loaded on each paint and released with a garbage-collection hint. The state is
 * changed from outside through setState or setStateFlag.
 */
package app.screens;

import app.game.GameScreen;
import app.geometry.Ball;
import app.geometry.ScrollController;
import app.settings.GameConstants;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameView {

	/**
	 * Starts in the start-prompt state, so the first frame shows the query screen.
	 */
	private int state = STATE_QUERY_BILL;
	
	private GameScreen gameScreen;

	private Image slotImage;
	private Image billTableImage;
	private Image flagImage;
	private Image whiteAnchorImage;//选线拉球时的光标图片
	private Image cancelImage;//取消图片
	private Image[] headImages = new Image[3];//人物图片数组

	/**
	 * STATE_MENU has no case in paintCurrentState, so it draws only the panel and the table image.
	 */
	public static final int STATE_MENU = 2;

	public static final int STATE_CURSOR_SHOW = 0x0004;

	public static final int STATE_QUERY_BILL = 0x0005;

	public static final int STATE_TABLE = 0x0006;

	public static final int STATE_PLACE = 0x0007;

	public static final int STATE_POWER = 0x0008;

	public static final int STATE_BANNER = 0x0009;

	public static final int STATE_END = 0x000A;

	public static final int STATE_HIT_POINT = 0x000B;

	public static final int STATE_THINKING = 0x000C;

	public static final int STATE_SELECT_SLOT = 0x000D;

	public static final int STATE_AIM = 1;


	private Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public boolean ready = false;

	private boolean fullRedraw = true;

	private Timer timer;

	/**
	 * Taken from the game screen on the first result paint and kept after that.
	 */
	private ScrollController scoreBoard;


	
	public GameView(GameScreen screen) {		

		gameScreen = screen;
		


		// An IOException from any load skips all the loads after it, and those images stay null.
		try {
			 billTableImage = Image.createImage("/images/billtable.png");
			 slotImage=Image.createImage("/images/slot.png");
			 flagImage=Image.createImage("/images/biaozhi.png");
			 whiteAnchorImage=Image.createImage("/images/whiteAnchor.png");
			 cancelImage=Image.createImage("/images/cancel.png");
			 for (int h = 0; h < 3; h++) {
				 // Loads the head images /head/0.png to /head/2.png.
				 headImages[h] = Image.createImage("/head/" + Integer.toString(h)+".png");
				 System.gc();	 
			 }			 
		}catch(IOException e){}	
		System.gc();
	}

	private void paintSelect(Graphics g) {
		paintBalls(g, true);
		gameScreen.paintMeterAndHud(g, true);
		paintHitPoint(g);
		g.drawImage(cancelImage,148, 160 , 0);
		// Choice 0, the hit point, outlines the 25-pixel box at 149,119. Choice 1, cancel, outlines
		// the cancel image at 148,160 with one pixel of margin.
		if (gameScreen.choosing) {
			switch (gameScreen.choice) {
			case 0:
				g.drawRect(149, 119, 25, 25);
				break;
			
			case 1:
				g.drawRect(147, 159, cancelImage.getWidth()+1, cancelImage.getHeight()+1);
				break;
			}
		}
	
	}

	/**
	 * Clears the whole 176 by 208 area to green, then draws the side panel. The panel holds the
	 * slot image, yellow corner brackets framing x 147 to 173 and y 2 to 82, the current player's
	 * head image and the score.
	 */
	public  void paintBoard(Graphics g) {	
		int index =0;
		g.setColor(0x3B9A33);
		g.fillRect(0,0, 176, 208);
		g.setColor(0x000000);	
		g.drawImage(slotImage, 146, 88, 0);
		g.setColor(255, 255, 0);
		g.fillRect(147, 2, 7, 2);
		g.fillRect(147, 2, 2, 7);

		g.fillRect(167, 2, 7, 2);
		g.fillRect(172, 2, 2, 7);

		g.fillRect(147,76,2,7);
		g.fillRect(147, 81, 7 , 2);

      	g.fillRect(172, 76, 2, 7);
      	g.fillRect(167, 81, 7 , 2);

      	//画头像
      	index=gameScreen.getCurrentPlayer();
      	// getCurrentPlayer is used directly as an array index, so it must be 0, 1 or 2.
      	g.drawImage(headImages[index], GameConstants.hudX-1, GameConstants.hudY+10, 0);
       	g.drawImage(flagImage, 149, 42, 0);
       	
        
     	// Player 0 shows its own score and the computer its own. A value below 10 gets a
     	// leading zero, so 7 shows "07". From 100 the number starts at x 148 and head image 2 is
     	// not drawn.
     	if (gameScreen.getScoreBoard() != null){
            // The score text is drawn in the yellow set for the brackets.
            int value = 0;
            if (gameScreen.getCurrentPlayer() == 0) {
                 value = gameScreen.getScoreBoard().getPlayerScore();
            } else {
                 value = gameScreen.getScoreBoard().getComputerScore();
            }
             if (value < 10) {
                 g.drawImage(headImages[2], 148,60, 0);
            	 g.drawString("0" + Integer.toString(value), 157,55, 0);
             } else if (value < 100) {
            	g.drawImage(headImages[2], 148,60, 0);
                g.drawString(Integer.toString(value), 157,55, 0);
             } else if (value >= 100) {
                 g.drawString(Integer.toString(value),  148,55, 0);
             }
      	}else {
            g.drawImage(headImages[2], 148,60, 0); 
             g.drawString("00",  157,55, 0);
         }
      }
	 
	

	
	public void paintQueryScreen(Graphics g) {

		// Loaded on each call and dropped after drawing, so the image is not kept between frames.
		Image im = null;
		try {
			im= Image.createImage("/images/querybilltable.png");		
		}catch (IOException e) {}
	
		g.drawImage(im, 0, 0, 0);
		g.setFont(largeFont);
		// Both lines start 70 pixels left of the screen's horizontal center, at 55 and 30 pixels
		// above its bottom.
		g.drawString("按中间确定键", (gameScreen.getWidth() >> 1) - 70,
			        (gameScreen.getHeight() - 55), 0);
		g.drawString("或者'5'键开局", (gameScreen.getWidth() >> 1) - 70,
		                (gameScreen.getHeight() - 30), 0);		
		im = null;
		System.gc();
	}

	public void paintBalls(Graphics g, boolean withCueBall) {
	
        Ball ball;
        Vector balls = gameScreen.getBalls();
        int index 	 = 0;
        // Without the cue ball, element 0 of the ball list is not drawn.
        if(withCueBall) {
        	index = 0;        	
        }
        else {
        	index = 1;        	
        }        
        for (int i = index; i < balls.size(); i++) {
            ball = (Ball) balls.elementAt(i);
            ball.draw(g);
        }
	}

	/**
	 * Draws a five-character caption, one character per line at x 150 and 18 pixels apart, in
	 * white and the large font.
	 */
	private void paintThinking(Graphics g) {
		paintBalls(g, true);	
		g.setColor(0xFFFFFF);
		g.setFont(largeFont);
		g.drawString("电", 150,96, 0);
		g.drawString("脑", 150,114, 0);
		g.drawString("思", 150,132, 0);
		g.drawString("考", 150,150, 0);
		g.drawString("中", 150,168, 0);
	}
	
	private void paintHitPoint(Graphics g){
		int markerX;
		int markerY;
        paintBalls(g, true);
		// The marker offset of 155,125 puts hit point 0,0 five pixels inside the anchor image
		// drawn at 150,120.
		g.drawImage(whiteAnchorImage,150,120,0);
			g.setColor(0xFF0000);
			// Each hit point step moves the red marker 5 pixels. Hit point (2,1) draws at 165,130.
			markerX = 155 + gameScreen.getCursor().getHitX() * 5;
			markerY = 125 + gameScreen.getCursor().getHitY() * 5;
			g.fillRect(markerX, markerY, 4, 4);
	}

	/**
	 * Draws the balls first, so the image lands on top of them.
	 */
	public void paintLayer(Graphics g , Image im , int x,int y,boolean withCueBall){
		paintBalls(g, withCueBall);
		g.drawImage(im, x , y , 0);
	}

	
	/**
	 * Loads only the image for the outcome, and repeats the same comparison to choose which one to
	 * draw. It then writes the player score at 145,70 and the computer score at 145,90.
	 */
	private void paintResult(Graphics g) {

		Image im1 = null;
		Image im = null;
		
		
		if (scoreBoard == null) {
			scoreBoard = gameScreen.getScoreBoard();
			}       
		try {
			// A player's score not below the computer's selects yingle.png, otherwise shule.png, so
			// a tie selects yingle.png.
			if (scoreBoard.getPlayerScore() >= scoreBoard.getComputerScore()) {			
				im1 = Image.createImage("/images/yingle.png");
			} 
			else {
               im = Image.createImage("/images/shule.png");	
			}	
		}catch(IOException e) {}
    
    	if (scoreBoard.getPlayerScore() >= scoreBoard.getComputerScore())         
    		g.drawImage(im1, 0, 0, 0);
    	else 
    		g.drawImage(im ,0,0, 0);
    	
    	g.setColor(0xFC10751);
    	g.drawString("" + scoreBoard.getPlayerScore() ,145,70,0);
    	g.drawString("" + scoreBoard.getComputerScore() ,145,90,0);
    	g.setColor(0x000000);
    	im = null;
    	im1 = null;
    	System.gc();
		}	

	public final int getState() {
		return state;
	
	}

	/**
	 * 根据相关的状态标志，绘制当前的更新部分。
	 * <p>
	 * 这个类的所有绘制方法（画板除外）都是辅助此方法的
	 * 
	 * @param g
	 *            Graphics context of canvas
	 */
	public void paintCurrentState(Graphics g) {
		// The prompt state returns before the table image is drawn, so only the panel and the
		// query image appear.
		paintBoard(g);
		if (state == STATE_QUERY_BILL) {
			paintQueryScreen(g);
			return;
		}
		// The table image at 0,0 goes over the panel before the state's own layers.
		g.drawImage(billTableImage, 0, 0, 0);
		switch (state) {

		case STATE_AIM:
			paintBalls(g, true);
			gameScreen.paintMeter(g, true);
			break;
		case STATE_TABLE:
			// With the ball in hand, ball 0 is left out and the placement cursor is drawn instead.
			if (gameScreen.shotState.inHand) {
				paintBalls(g, false);
				gameScreen.cursor.paintCursor(g);
			
			} else {
				paintBalls(g, true);
			}			
			break;
		case STATE_PLACE:
			// Placement draws only the cursor, with no balls.
			gameScreen.cursor.paintCursor(g);			
			break;
		case STATE_POWER:
			paintBalls(g, true);
			gameScreen.paintMeterAndHud(g, true);						
			break;
		case STATE_BANNER:
			if (gameScreen.shotState.inHand) {
				paintBalls(g, false);
				gameScreen.cursor.paintCursor(g);
			
			} else {
				paintBalls(g, true);
			}
			gameScreen.paintBanner(g);						
			break;

		case STATE_END:
			paintResult(g);
			break;
		case STATE_HIT_POINT:
			paintHitPoint(g);
			break;
		case STATE_THINKING:
			paintThinking(g);
			break;
		case STATE_SELECT_SLOT:
			paintSelect(g);
			break;

		}
		System.gc();		
	}

	/**
	 * Also stores the full-redraw flag, which setState leaves as it is.
	 */
	public void setStateFlag(int s, boolean full) {
		state = s;
	
		fullRedraw = full;
	}

	public void setState(int s) {
		state = s;
	}


	public void doNothing() {		
	}
}
