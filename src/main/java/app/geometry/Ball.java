/*
 * Simulates one ball on the table in tenth-of-pixel units, since draw divides by 10. Each run call
 * advances a moving ball one tick: it builds a next position from angle and speed, scans the other
 * balls for contact along that path, and on contact calls deflect, which hands motion to the
 * struck ball through strike; with no contact, pockets and then cushions are checked. The position
 * is committed only at the end of run, and each 12 ticks without a hit or bounce lower the speed.
 * setMotion starts a stopped ball, and the static deflectTarget holds the first ball the cue ball
 * touches.
 */
package app.geometry;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.GameScreen;
import app.settings.GameConstants;

public class Ball implements Runnable {
    /**
     * Heading in whole degrees; run treats 0 as 360.
     */
    private   int                 angle;
    /**
     * Ticks since the last slowdown; hits, strikes and bounces reset it, which postpones the next
     * speed loss.
     */
    private   int                 ticks;
    private   RangeDetector[] pockets; 
    private   GameScreen table;
    
    public    int                 number;
    public    int                 speed;
    private   static Ball         deflectTarget = null; 
    public    static boolean      first = true;

    public    int                 x;
    public    int                 y;
    /**
     * Position computed for the current tick; handlePockets and bounceOffCushion read and adjust
     * it before run copies it into x and y.
     */
    private   volatile int        nextX;
    private   volatile int        nextY;
    private boolean disabled = false;
    
    public    int                 id;
    public    int                 group;

    public    int                 startX;
    public    int                 startY;
    public    Image               image;
    /**
     * Contacts found this tick, each a TaggedValue of the ball met and the path step where it was
     * met; emptied at the start of each moving tick.
     */
    private   Vector              candidates = new Vector();
    /**
     * Id and step of the last recorded contact, kept across ticks so the same pair is not recorded
     * twice in a row.
     */
    private   int                 lastId;
    private   int                 lastStep;
        
    public Ball (int id, int group, int x, int y, int number, GameScreen table)
    {
        this (id, group, x, y, number, BallImages.getInstance().getImage (group), table);
    }
    
    /**
     * table is set before avoidOverlap, which reads the table's ball list; the start point may be
     * shifted there, so x and y can differ from startX and startY.
     */
    public Ball (int id, int group, int x, int y, int number, Image image, GameScreen table)
    {
        this.id = id;
        this.table = table;
        pockets = table.getPockets();
        this.group = group;
        startX    = x;
        startY    = y;
        this.image = image;
        ticks     = 0;
        this.number = number;
        speed     = 0;
        avoidOverlap();
    }

	/**
	 * A ball whose next position lies in a pocket's range stops there and is passed to that
	 * pocket.
	 */
	public synchronized boolean handlePockets() {
		// Reads nextX and nextY, so it only makes sense after run has computed them; the first
		// pocket in range wins, and motion is cleared before the ball is transferred.
		for (int i = 0; i < pockets.length; i++)
			if (pockets[i].isInRange(nextX, nextY, angle)) {
				speed = 0;
				angle = 0;
				pockets[i].transfer(this);
				return true;
			}
		return false;
	}

	/**
	 * Rounds tenth units to the nearest pixel, e.g. x 1234 gives 123, then subtracts 5 so the
	 * image's top-left sits 5 pixels up and left of that point.
	 */
	public void draw (Graphics g) { g.drawImage (image, (x + 5)/10 - 5, (y + 5)/10 - 5, 0); }

    public static Ball getTarget() { return deflectTarget; }
    public final int getNumber() { return number; }
    public int getSpeed() { return speed; }
    public int getX() { return x; }
    public int getY() { return y; }
      
	/**
	 * ball - ball that is hit
	 * angle - angle of a hit
	**/
    private void deflect(Ball ball, int angle)
    {
        // Records the first ball the cue ball, id 0, strikes; setMotion clears it again.
        if (first && id == 0) { deflectTarget = ball; first = false; }
        int originalAngle = this.angle;
        
        // Reflection when the hit line is below the heading: heading 100 and hit 60 give 100 + 180
        // - 80 = 200.
        if (angle < this.angle) {
            this.angle = this.angle + 180 - (Math.abs(angle - this.angle) << 1);
            
            if (this.angle > 360)
				this.angle = this.angle - 360;
            else if (this.angle < 0) 
				this.angle = this.angle + 360; 
        } else if (angle > this.angle) {
            // Moves one angle by 360 when the two are over 180 apart, so their difference is taken
            // across the 0/360 wrap.
            if (this.angle - angle < -180)
                this.angle = this.angle + 360;
			else if (this.angle - angle > 180)
				angle = angle + 360;
            
			// For heading 60 and hit 100: 60 - |90 - 100 + 60| * 2 = -40, wrapped below to 320.
			this.angle = this.angle - (Math.abs(90 - angle + this.angle) << 1);
            
			if (this.angle > 360)
                this.angle = this.angle - 360;
            else if (this.angle < 0) 
				this.angle = this.angle + 360;  
        } else if (angle == this.angle) { 
			// A dead-on hit gives the struck ball this ball's full speed along the same line and
			// stops this ball.
			ball.strike(angle, speed, originalAngle, ticks);
			speed = 0;
			return;
		}

        // Called before this ball's speed is reduced, so the struck ball receives the speed from
        // before contact.
        ball.strike ( angle, speed, originalAngle, ticks);
              
		int deflectAngle = Math.abs(originalAngle - angle);
        
		// Folds the gap between old heading and hit line into 0..90: 330 becomes 30, 140 becomes
		// 40.
		if (deflectAngle >= 270 && deflectAngle <= 360) deflectAngle = 360 - deflectAngle;
		if (deflectAngle > 90)	deflectAngle = 180 - deflectAngle;
		deflectAngle = Math.abs(deflectAngle);

		// Keeps the sine share of the speed, per thousand and rounded: a table value of 500 turns
		// 80 into 40, while strike gives the struck ball the cosine share.
		speed = (speed * TrigTable.sinTable(deflectAngle) + 500) / 1000;
        
		ticks = 0;
    }
    
	/**
	 * angle - this ball's new angle
	 * newSpeed - speed of the striking ball, to recalculate this ball's speed
	 * originalAngle - old angle of the striking ball - to compare
	 * ticks - unused
	**/
    public void strike (int angle, int newSpeed, int originalAngle, int ticks) {
        // Restarts the slowdown count of the struck ball.
        this.ticks = 0; 
        // A stopped ball takes the hit line as its heading and the cosine share of the striker's
        // speed, folded the same way as in deflect.
        if (speed <= 0)
        {
            this.angle = angle;
			int deflectAngle = Math.abs(originalAngle - angle);
            
			if (deflectAngle >= 270 && deflectAngle <= 360) deflectAngle = 360 - deflectAngle;
			if (deflectAngle > 90)	deflectAngle = 180 - deflectAngle;

			speed = (newSpeed * TrigTable.cosSmall(Math.abs (deflectAngle)) + 500) / 1000;
        }
        else
        {
            // + binds before >>, so this is the average: 90 and 180 give 135. Across the 0/360 wrap
            // 360 is added first, so 350 and 10 give 360, not 180.
            this.angle = angle + this.angle + (Math.abs(angle - this.angle) > 180 ? 360 : 0) >> 1;
            if (this.angle > 360) this.angle -= 360;
            // The same precedence averages the speeds: 60 and 20 give 40.
            speed   = newSpeed   + speed >> 1;
        }
    }
    
    /**
     * Tests left and right before top and bottom and returns after the first cushion crossed, so a
     * corner reflects one axis per tick. Each bounce keeps three quarters of the speed (100
     * becomes 75), resets ticks and clamps the next position to the cushion line; a heading
     * outside the listed ranges keeps its value.
     */
    private boolean bounceOffCushion()
    {
          if (nextX < GameConstants.cushionLeft) {
              if (angle == 180) angle = 360;
              else if (angle <= 180 && angle > 90) 
				  angle = 180 - angle;
              else if (angle > 180 && angle <= 270) 
				  angle = angle + (90 - angle + 180 << 1);
              
			  speed = (speed * 3) >> 2; 
              ticks = 0;
              this.nextX = GameConstants.cushionLeft;
              return true;
          } else if (nextX > GameConstants.cushionRight) {
              if (angle == 0) angle = 180;
              else if (angle > 0 && angle <= 90) 
				  angle = 180 - angle;
              else if (angle > 270 && angle <= 360) 
				  angle = angle - (angle - 270 << 1);
              
			  speed = (speed * 3) >> 2; 
              ticks = 0;
              
			  this.nextX = GameConstants.cushionRight;
              return true;
          }
          if (nextY < GameConstants.cushionTop) {
              if (angle == 270) angle = 90;
              else if (angle > 180 && angle <= 270) 
				  angle = angle - (angle - 180 << 1);
              else if (angle > 270 && angle <= 360) 
				  angle = 360 - angle;
              
			  speed = (speed * 3) >> 2; 
              ticks = 0;
              
			  this.nextY = GameConstants.cushionTop;
              return true;
          } else if (nextY > GameConstants.cushionBottom) {
              if (angle == 90) angle = 270;
              else if (angle > 0 && angle <= 90) 
				  angle = 360 - angle;
              else if (angle > 90 && angle <= 180) 
				  angle = 270 - (angle - 90);
              
			  speed = (speed * 3) >> 2; 
              ticks = 0;
              
			  this.nextY = GameConstants.cushionBottom;
              return true;
          }
        return false;
    }
    
    /**
     * Starting from startX and startY, nudges the spot by 20 units for each ball of another group
     * closer than 100 units, and repeats until a pass finds none or 100 passes have run, so
     * overlap can remain after the cap. Balls of the same group are ignored, and the ball ends
     * stopped.
     */
    public void avoidOverlap() {
		int i = startX;
		int j = startY;
		ticks = 0;

		boolean nooverlap = false;
		int count = 0;

		while (!nooverlap && count < 100) {
			boolean overlap = false;
			count++;

			for (int k = 0; k < table.getBalls().size(); k++) {
				Ball b = (Ball) table.getBalls().elementAt(k);
				if (b.group != group) {
					if ((b.x - i) * (b.x - i) + (b.y - j) * (b.y - j) < 100 * 100) {
						if (Math.abs(b.x - i) < 110) {
							i += 20;
						} else if (Math.abs(b.y - j) < 110) {
							j += 20;
						}
						overlap = true;
					}
				}
			}
			if (!overlap)
				nooverlap = true;
		}
		x = i;
		y = j;
		speed = 0;
	}
    
	public void run() {
	  if (disabled) 
		  return;
	  if (speed <= 0) 
		  return;
      
	  // Slow balls stop outright instead of creeping.
	  if (speed < 8) { 
			speed = 0; 
			ticks = 0; 
			return; 
	  }
	  
      if (!candidates.isEmpty())
          candidates.removeAllElements();
              
	  int x1, y1;

	  x1 = y1 = 0;
        
	  // Mapping 0 to 360 sends due-right headings through the 270..360 branch.
	  if (angle == 0) 
		  angle = 360;
	  
	  // Each branch reduces the heading to 0..90 for the tables and restores the signs, giving
	  // per-thousand components x1 and y1.
	  if (angle > 180 && angle < 270) {
		  x1 = -TrigTable.cosSmall(angle - 180);
		  y1 = -TrigTable.sinTable(angle - 180);
	  } else if (angle > 0 && angle <=90) {
		  x1 = TrigTable.cosSmall(angle);
		  y1 = TrigTable.sinTable(angle);
	  } else if (angle > 90 && angle <= 180) {
		  x1 = -TrigTable.cosSmall(180 - angle);
		  y1 = TrigTable.sinTable(180 - angle);			
	  } else if (angle >= 270 && angle <= 360) {
		  if (angle < 360) {
			  x1 = TrigTable.cosSmall(360 - angle);
			  y1 = -TrigTable.sinTable(360 - angle);
		  } else {
			  x1 = TrigTable.cosSmall(360 - angle);
			  y1 = -TrigTable.sinTable(360 - angle);				
		  }
	  }
	
	  // Signs used to round half away from zero, since integer division truncates: x1 707 at speed
	  // 50 gives (35350 + 500) / 1000 = 35, and -707 gives -35.
	  int x2 = (x1 == 0 ? 0 : (x1 > 0 ? 1 : -1 ));
	  int y2 = (y1 == 0 ? 0 : (y1 > 0 ? 1 : -1 ));
        
	  // calculate new coordinates (corresponding to movement)
	  nextX = x + (x1 * speed + (x2 * 500))/ 1000; 
	  nextY = y + (y1 * speed + (y2 * 500))/ 1000;
        
	  Ball b;

      int angle2, angle3;

      int tmpX, tmpY;
      int i, step; 
	 
	  // Scans other balls from the end of the list; for each, the path is sampled every 5 speed
	  // units and only the first sample in contact range is kept.
	  for (i = table.getBalls().size() - 1; i >= 0; i--)
      {
		  if (((Ball) table.getBalls().elementAt(i)).id == id) 
			  continue;
          
		  b = (Ball) table.getBalls().elementAt(i);
		  
		  for (step = 1; step <= speed; step += 5)
          {
			  tmpX = x + (x1 * step + (x2 * 500)) / 1000;
			  tmpY = y + (y1 * step + (y2 * 500)) / 1000;
              
			  // Squared distance below 11000, about 105 units apart.
			  if ((tmpX - b.x) * (tmpX - b.x) + (tmpY - b.y) * (tmpY - b.y) < 11000) {
                  // Slope times 1000 toward the other ball; 9999 is used when dx is 0, which
                  // avoids dividing by zero.
                  int direction = 0;
				  if ((b.x - tmpX) == 0) 
					  direction = 9999;
				  else 
					  direction = (b.y - tmpY) * 1000 / (b.x - tmpX);
                    
				  angle2 = TrigTable.atan2Deg(direction, b.x - tmpX, b.y - tmpY);
				  if (angle2 >= 360) 
					  angle3 = angle2 - 360;
				  else 
					  angle3 = angle2; 
                    
                  // Accepts the contact only when the other ball lies roughly ahead, within about
                  // 96 degrees of the heading, with extra tests for headings near the 0/360 wrap.
                  if ((angle3 <= 45 && angle >= 315) || (angle3 >= 315 && angle <= 45) || Math.abs(angle3 - angle) < 96 || (angle == 360 && angle3 <= 90) || Math.abs(angle - angle3) > 270) {
					int angleDiff = Math.abs(angle - angle3);
					if (angleDiff >= 270 && angleDiff <= 360)
						angleDiff = 360 - angleDiff;
					if (angleDiff > 90)
						angleDiff = 180 - angleDiff;

					// skip a repeated hit of the same ball at the same step
					if ((lastId != b.id || lastStep != step) && (lastStep != step || step != 0 || Math.abs(angleDiff) <= 80)) {
						lastId = b.id;
						lastStep = step;
						candidates.addElement(new TaggedValue(b, step));
						break;
					}
                  }
              }
          }
      }
      
	// The smallest step is the contact reached first; with <=, a tie goes to the later candidate,
	// which is the ball earlier in the list.
	if (candidates.size() != 0) {
		TaggedValue closest = (TaggedValue) candidates.elementAt(0), tmp;
		int size = candidates.size();

		for (int j = 1; j < size; j++) {
			tmp = (TaggedValue) candidates.elementAt(j);
			if (tmp.index <= closest.index)
				closest = tmp;
		}

		// calculate the point, where ball will stand
		tmpX = x + (x1 * closest.index + (x2 * 500)) / 1000;
		tmpY = y + (y1 * closest.index + (y2 * 500)) / 1000;

		int direction = 0;
		if ((((Ball) closest.value).x - tmpX) == 0)
			direction = 9999;
		else
			direction = (((Ball) closest.value).y - tmpY) * 1000 / (((Ball) closest.value).x - tmpX);

		angle2 = TrigTable.atan2Deg(direction, ((Ball) closest.value).x - tmpX, ((Ball) closest.value).y - tmpY);

		if (angle2 >= 360)
			angle2 -= 360;

		// The ball halts at the contact point this tick; pockets and cushions wait until the next
		// tick.
		deflect(((Ball) closest.value), angle2);
		nextX = tmpX;
		nextY = tmpY;
	} else if (!handlePockets()) {
		bounceOffCushion();
	}
      
    // Committed only now, after every adjustment to the next position.
    x = nextX;
    y = nextY;
    ticks++;
    
    // Every 12 ticks the speed falls by 21; from 11 to 30 it becomes 10 instead, and from 10 or
    // below it turns non-positive so the next run returns at once: 50 gives 29, 25 gives 10, 10
    // gives -11.
    if (ticks >= 12)
    {
        ticks = 0;
        
        if (speed > 10 && speed - 21 < 10)
        {
            speed = 10;
        }
        else 
			speed -= 21;
    }
  }  
  
  public void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * Only a stopped ball can be set moving; clearing deflectTarget lets the next cue-ball contact
   * be recorded, provided first is true.
   */
  public void setMotion(int newSpeed, int newAngle)
  {
    if (speed <= 0)
    {
      speed = newSpeed;
      angle = newAngle;
      deflectTarget = null;
    }
  }
}
