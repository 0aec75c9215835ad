/*
 * Decides whether a ball lies strictly inside a circle around (posX, posY), with heading limits at
 * the middle pockets, and moves a potted ball from balls into the static finished vector. Each
 * construction replaces finished, so getFinished returns the vector of the newest detector.
 */
package app.geometry;

import app.game.GameScreen;
import app.settings.GameConstants;
import java.util.Vector;

public class RangeDetector
{
private Vector balls;
protected static Vector finished;
private GameScreen game;
protected int rangeSq, posX, posY;


public RangeDetector(Vector balls, int x, int y, GameScreen game, int rangeSq)
 {
  this.balls = balls;
  this.game = game;
  finished = new Vector();
  posX = x;
  posY = y;
  this.rangeSq = rangeSq;	// square of range

 }

public boolean isInRange(long ballX, long ballY, int angle)
 {

  // Squared distances avoid a square root. The long operands keep the products from overflowing
  // int. A ball exactly at the range counts as outside.
  if( (posX - ballX) * (posX - ballX) + (posY - ballY) * (posY - ballY) < rangeSq)
   {
    // The middle pockets take only a ball moving towards them.
    if(posX == GameConstants.middleLeftPocketX || posX == GameConstants.middleRightPocketX)
     {
      if (posX == GameConstants.middleLeftPocketX)
    	  return(angle < 240 && angle > 120);
      else if(posX == GameConstants.middleRightPocketX && ((angle >= 0 && angle < 60) || (angle <=360 && angle > 300)) )
    	  return(true);
      else return(false);

     }
    else return(true);
   }
  else
  return(false);
 }

public static final Vector getFinished()
 {
  return(finished);
 }

public void transfer(Ball ball)
 {
  // Each vector is locked separately, so between the two blocks the ball is in neither.
  synchronized(balls) { balls.removeElement(ball); }

  if( ball.group == GameConstants.groupRed)
	  game.decrementTurnCount();

  synchronized(finished) { finished.addElement(ball);  }

 }

}
