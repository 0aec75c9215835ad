/*
 * Chooses a shot for the computer and sets the cue ball moving. shoot records the cue ball's
 * position as the origin, then picks a target. selectTarget keeps the balls in an index range
 * whose straight path from the origin is clear (collectCandidates, isPathClear) and ranks them by
 * findClearance; pickLowest handles the case with no red ball left. The chosen target may set
 * heading and reversed, which shoot turns into an aim point just off the target; power follows
 * from distance. pause and resume share this object's monitor with a shot waiting at the end of
 * shoot.
 */
package app.geometry;

import java.util.Random;
import java.util.Vector;

import app.game.GameScreen;
import app.settings.GameConstants;

/**
 * Picks a direction and power for the ball at index 0 of the game's ball list, aiming at other
 * balls and at the pockets. Slopes are scaled by 1000 and angles are whole degrees.
 */
public class Navigator {
   /**
    * When true, shoot turns heading by 180 degrees and aims at a point just off the target on that
    * side, instead of at the target's centre.
    */
   private boolean reversed;
   /**
    * Written only by canMove and canMoveTo.
    */
   private boolean noRedLeft;
   /**
    * Reused list, cleared and refilled by every collectCandidates call.
    */
   private Vector candidates;
   private Vector balls;
   /**
    * Whole degrees, set by bestAngle or pickLowest; shoot turns it in place when reversed is true.
    */
   private int heading;
   private RangeDetector[] pockets;
   /**
    * Set by resume only while a shot is waiting; a false value makes shoot drop that shot, and
    * shoot then restores it to true.
    */
   private boolean canProceed;
   public boolean enabled;
   private boolean paused;
   /**
    * True from the start of shoot until the shot leaves its pause wait, so resume can tell whether
    * a shot is waiting.
    */
   private volatile boolean busy;
   private Random random;
   private GameScreen game;
   private Ball cueBall;
   /**
    * Cue ball position taken at the start of shoot; the slope, step and direction helpers all
    * measure from it, so they need shoot to have set it first.
    */
   private int originX;
   private int originY;

   /**
    * Caches the pockets, the ball list and ball 0 as the cue ball; elementAt(0) throws on an empty
    * list, and cueBall stays the object found here.
    */
   public Navigator(GameScreen game) {
      this.random = new Random(System.currentTimeMillis());
      this.enabled = true;
      this.reversed = false;
      this.busy = false;
      this.paused = false;
      this.canProceed = true;
      this.game = game;
      this.pockets = game.getPockets();
      this.balls = game.getBalls();
      this.cueBall = (Ball)this.balls.elementAt(0);
      this.candidates = new Vector();
   }

   /**
    * Whole-degree angle from the origin to the ball, computed from the scaled slope together with
    * the signed x and y offsets.
    */
   private int directionTo(Ball ball) {
      return TrigTable.atan2Deg(this.slopeToBall(ball), ball.getX() - this.originX, ball.getY() - this.originY);
   }

   /**
    * For example, 20 steps give 120; shoot caps the result at 150 or 180.
    */
   private int powerTo(Ball ball) {
      return this.stepsToBall(ball) * 6;
   }

   /**
    * Slope times 1000 with integer division, or 9999 for a vertical line; dx 20, dy 10 gives 500,
    * and dx 20, dy -30 gives -1500.
    */
   private int slopeTo(int x, int y) {
      return x - this.originX == 0 ? 9999 : (y - this.originY) * 1000 / (x - this.originX);
   }

   private int slopeToBall(Ball ball) {
      return ball.getX() - this.originX == 0 ? 9999 : (ball.getY() - this.originY) * 1000 / (ball.getX() - this.originX);
   }

   /**
    * Same scaled slope as slopeTo, measured from the ball to pocket index.
    */
   private final int slopeToPocket(int index, Ball ball) {
      return this.pockets[index].posX - ball.getX() == 0 ? 9999 : (this.pockets[index].posY - ball.getY()) * 1000 / (this.pockets[index].posX - ball.getX());
   }

   /**
    * Distance in tenths of the position units, as the smallest step whose square reaches the
    * squared distance. For dx 3, dy 4, distSq is 25 and the result is 5; for dx 1, dy 1 it is 2.
    * Each coordinate is divided by 10 before subtracting.
    */
   private int stepsToPocket(int index, Ball ball) {
      int dx = this.pockets[index].posX / 10 - ball.getX() / 10;
      int dy = this.pockets[index].posY / 10 - ball.getY() / 10;
      int distSq = dx * dx + dy * dy;

      for(int step = 0; step < distSq; ++step) {
         if (step * step >= distSq) {
            return step;
         }
      }

      return 0;
   }

   /**
    * Same rounded-up distance as stepsToPocket, measured from the origin to the ball.
    */
   private int stepsToBall(Ball ball) {
      int dx = this.originX / 10 - ball.getX() / 10;
      int dy = this.originY / 10 - ball.getY() / 10;
      int distSq = dx * dx + dy * dy;

      for(int step = 0; step < distSq; ++step) {
         if (step * step >= distSq) {
            return step;
         }
      }

      return 0;
   }

   public boolean canMove() {
      // Sets noRedLeft as a side effect, and shoot() branches on that field without
      // recomputing it. Returns true only if some ball is red and the navigator is
      // enabled.
      this.noRedLeft = true;

      for(int i = 0; i < this.balls.size(); ++i) {
         if (((Ball)this.balls.elementAt(i)).group == GameConstants.groupRed) {
            this.noRedLeft = false;
            break;
         }
      }

      return !this.noRedLeft && this.enabled;
   }

   /**
    * Recomputes noRedLeft exactly as canMove does, so either call prepares shoot.
    */
   public boolean canMoveTo(Ball ball) {
      this.noRedLeft = true;

      for(int i = 0; i < this.balls.size(); ++i) {
         if (((Ball)this.balls.elementAt(i)).group == GameConstants.groupRed) {
            this.noRedLeft = false;
            break;
         }
      }

      // When no red ball remains, a ball from another group is refused. A null ball or a
      // red ball only depends on enabled.
      if (this.noRedLeft && ball != null && ball.group != GameConstants.groupRed) {
         return false;
      } else {
         return this.enabled;
      }
   }

   public boolean isPaused() {
      return this.paused;
   }

   /**
    * Walks from (fromX, fromY) toward the target's angle in steps of 2. Coordinates are in tenths,
    * as callers pass them. Returns true once a probe point is within 10 of (toX, toY), meaning a
    * squared distance of 100 or less, or once the walk passes maxSteps. Returns false as soon as a
    * probe is within 10 of a ball other than ignored.
    */
   private boolean isPathClear(Ball ignored, int maxSteps, int fromX, int fromY, int toX, int toY, int ratio) {
      int angle = TrigTable.atan2Deg(ratio, toX - fromX, toY - fromY);
      // Angle 0 becomes 360 so that due east falls in the last branch (270 to 360).
      if (angle == 0) {
         angle = 360;
      }

      boolean searching = true;
      int step;
      // Each branch reduces the angle to the first quadrant and applies the signs; for example,
      // 200 uses 20 with both x and y going negative.
      if (angle > 180 && angle < 270) {
         for(step = 2; searching; ) {
            int px = fromX - step * TrigTable.cosSmall(angle - 180) / 1000;
            int py = fromY - step * TrigTable.sinTable(angle - 180) / 1000;
            if ((toX - px) * (toX - px) + (toY - py) * (toY - py) <= 100) {
               return true;
            }

            Vector balls = this.game.getBalls();
            int count = balls.size();

            for(int i = 0; i < count; ++i) {
               if (balls.elementAt(i) != ignored) {
                  int bx = ((Ball)balls.elementAt(i)).getX() / 10;
                  int by = ((Ball)balls.elementAt(i)).getY() / 10;
                  if ((bx - px) * (bx - px) + (by - py) * (by - py) < 100) {
                     return false;
                  }
               }
            }

            step += 2;
            if (step > maxSteps) {
               return true;
            }
         }

         return false;
      } else if (angle > 0 && angle <= 90) {
         for(step = 2; searching; ) {
            int px = fromX + step * TrigTable.cosSmall(angle) / 1000;
            int py = fromY + step * TrigTable.sinTable(angle) / 1000;
            if ((toX - px) * (toX - px) + (toY - py) * (toY - py) <= 100) {
               return true;
            }

            Vector balls = this.game.getBalls();
            int count = balls.size();

            for(int i = 1; i < count; ++i) {
               if (balls.elementAt(i) != ignored) {
                  int bx = ((Ball)balls.elementAt(i)).getX() / 10;
                  int by = ((Ball)balls.elementAt(i)).getY() / 10;
                  if ((bx - px) * (bx - px) + (by - py) * (by - py) < 100) {
                     return false;
                  }
               }
            }

            step += 2;
            if (step > maxSteps) {
               return true;
            }
         }

         return false;
      } else if (angle > 90 && angle <= 180) {
         for(step = 2; searching; ) {
            int px = fromX - step * TrigTable.cosSmall(180 - angle) / 1000;
            int py = fromY + step * TrigTable.sinTable(180 - angle) / 1000;
            if ((toX - px) * (toX - px) + (toY - py) * (toY - py) <= 100) {
               return true;
            }

            Vector balls = this.game.getBalls();
            int count = balls.size();

            for(int i = 1; i < count; ++i) {
               if (balls.elementAt(i) != ignored) {
                  int bx = ((Ball)balls.elementAt(i)).getX() / 10;
                  int by = ((Ball)balls.elementAt(i)).getY() / 10;
                  if ((bx - px) * (bx - px) + (by - py) * (by - py) < 100) {
                     return false;
                  }
               }
            }

            step += 2;
            if (step > maxSteps) {
               return true;
            }
         }

         return false;
      } else if (angle >= 270 && angle <= 360) {
         for(step = 2; searching; ) {
            int px = fromX + step * TrigTable.cosSmall(360 - angle) / 1000;
            int py = fromY - step * TrigTable.sinTable(360 - angle) / 1000;
            if ((toX - px) * (toX - px) + (toY - py) * (toY - py) <= 100) {
               return true;
            }

            Vector balls = this.game.getBalls();
            int count = balls.size();

            for(int i = 0; i < count; ++i) {
               if (balls.elementAt(i) != ignored) {
                  int bx = ((Ball)balls.elementAt(i)).getX() / 10;
                  int by = ((Ball)balls.elementAt(i)).getY() / 10;
                  if ((bx - px) * (bx - px) + (by - py) * (by - py) < 100) {
                     return false;
                  }
               }
            }

            step += 2;
            if (step > maxSteps) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * There are three strategies. With aimAtReds the targets are balls from index 7 to the end.
    * If some red ball exists, the targets are balls before the first one of them. Otherwise
    * the lowest-numbered ball is the target. The middle case relies on noRedLeft from the last
    * canMove or canMoveTo call.
    */
   public void shoot(boolean aimAtReds) {
      // Set before targeting, so a resume(false) that arrives while a target is still being chosen
      // also drops this shot.
      this.busy = true;
      // The origin must be set before selectTarget, because every distance and slope helper reads
      // it.
      this.originX = this.cueBall.getX();
      this.originY = this.cueBall.getY();
      int signX = 0;
      int signY = 0;
      if (aimAtReds) {
         Ball target = this.selectTarget(7, this.balls.size());
         int direction;
         if (target != null) {
            direction = this.directionTo(target);
            // reversed means heading points from the target toward a pocket. Turning it by 180 gives
            // the side of the target to hit it from.
            if (this.reversed) {
               if (this.heading <= 180) {
                  this.heading += 180;
               } else {
                  this.heading -= 180;
               }

               // Turns heading into x and y components scaled by 1000, with the same quadrant
               // split as isPathClear.
               int dirX = 0;
               int dirY = 0;
               if (this.heading == 0) {
                  this.heading = 360;
               }

               if (this.heading > 180 && this.heading < 270) {
                  dirX = -TrigTable.cosSmall(this.heading - 180);
                  dirY = -TrigTable.sinTable(this.heading - 180);
               } else if (this.heading > 0 && this.heading <= 90) {
                  dirX = TrigTable.cosSmall(this.heading);
                  dirY = TrigTable.sinTable(this.heading);
               } else if (this.heading > 90 && this.heading <= 180) {
                  dirX = -TrigTable.cosSmall(180 - this.heading);
                  dirY = TrigTable.sinTable(180 - this.heading);
               } else if (this.heading >= 270 && this.heading <= 360) {
                  dirX = TrigTable.cosSmall(360 - this.heading);
                  dirY = -TrigTable.sinTable(360 - this.heading);
               }

               signX = dirX == 0 ? 0 : (dirX > 0 ? 1 : -1);
               signY = dirY == 0 ? 0 : (dirY > 0 ? 1 : -1);
               // Offsets the aim point by a tenth of each scaled component, rounded away from
               // zero. dirX 707 gives (70700 + 500) / 1000 = 71; dirX -707 gives -71.
               int aimX = target.x + (dirX * 100 + signX * 500) / 1000;
               int aimY = target.y + (dirY * 100 + signY * 500) / 1000;
               direction = TrigTable.atan2Deg(this.slopeTo(aimX, aimY), aimX - this.originX, aimY - this.originY);
            }
         } else {
            // With no target, both direction (0 to 359) and power (0 to 149) are random.
            direction = Math.abs(this.random.nextInt()) % 360;
         }

         int power;
         if (target != null) {
            power = this.powerTo(target);
         } else {
            power = Math.abs(this.random.nextInt()) % 150;
         }

         // For example, 30 steps give power 180, which is capped to 150.
         if (power > 150) {
            power = 150;
         }

         Ball.first = true;
         // Blocks while paused. resume() clears paused and notifies this monitor, and busy tells
         // resume() that a shot is waiting here; both change only under this monitor.
         synchronized(this) {
            while(true) {
               if (!this.paused) {
                  break;
               }

               try {
                  this.wait();
               } catch (Exception e) {
               }
            }

            this.busy = false;
         }

         // A shot cancelled by resume(false) is skipped, and the flag is restored for the next
         // shot.
         if (!this.canProceed) {
            this.canProceed = true;
         } else {
            this.cueBall.setMotion(power, direction > 360 ? direction - 180 : direction);
            this.game.markTurnPending();
            if (this.game.midlet.soundOn) {
               this.game.playSound();
            }

         }
      } else if (!this.noRedLeft) {
         int last;
         // last ends at the first red ball at index 1 or later, so the targets are indices
         // 1 to last-1. If ball 1 is red the range is empty, and selectTarget falls back to
         // ball 1 itself.
         for(last = 1; last < this.balls.size() && ((Ball)this.balls.elementAt(last)).group != GameConstants.groupRed; ++last) {
         }

         Ball target = this.selectTarget(1, last);
         int direction;
         if (target != null) {
            direction = this.directionTo(target);
            // Same heading-to-aim-point offset as in the first branch.
            if (this.reversed) {
               if (this.heading <= 180) {
                  this.heading += 180;
               } else {
                  this.heading -= 180;
               }

               int dirX = 0;
               int dirY = 0;
               if (this.heading == 0) {
                  this.heading = 360;
               }

               if (this.heading > 180 && this.heading < 270) {
                  dirX = -TrigTable.cosSmall(this.heading - 180);
                  dirY = -TrigTable.sinTable(this.heading - 180);
               } else if (this.heading > 0 && this.heading <= 90) {
                  dirX = TrigTable.cosSmall(this.heading);
                  dirY = TrigTable.sinTable(this.heading);
               } else if (this.heading > 90 && this.heading <= 180) {
                  dirX = -TrigTable.cosSmall(180 - this.heading);
                  dirY = TrigTable.sinTable(180 - this.heading);
               } else if (this.heading >= 270 && this.heading <= 360) {
                  dirX = TrigTable.cosSmall(360 - this.heading);
                  dirY = -TrigTable.sinTable(360 - this.heading);
               }

               signX = dirX == 0 ? 0 : (dirX > 0 ? 1 : -1);
               signY = dirY == 0 ? 0 : (dirY > 0 ? 1 : -1);
               int aimX = target.x + (dirX * 100 + signX * 500) / 1000;
               int aimY = target.y + (dirY * 100 + signY * 500) / 1000;
               direction = TrigTable.atan2Deg(this.slopeTo(aimX, aimY), aimX - this.originX, aimY - this.originY);
            }
         } else {
            direction = Math.abs(this.random.nextInt()) % 360;
         }

         int power;
         if (target != null) {
            power = this.powerTo(target);
         } else {
            power = Math.abs(this.random.nextInt()) % 150;
         }

         if (power > 150) {
            power = 150;
         }

         Ball.first = true;
         synchronized(this) {
            while(true) {
               if (!this.paused) {
                  break;
               }

               try {
                  this.wait();
               } catch (Exception e) {
               }
            }

            this.busy = false;
         }

         if (!this.canProceed) {
            this.canProceed = true;
         } else {
            this.cueBall.setMotion(power, direction > 360 ? direction - 180 : direction);
            this.game.markTurnPending();
            if (this.game.midlet.soundOn) {
               this.game.playSound();
            }

         }
      } else {
         // pickLowest always returns a ball, so this branch has no random fallback; it needs at
         // least two balls in the list.
         Ball target = this.pickLowest();
         int direction = this.directionTo(target);
         if (this.reversed) {
            if (this.heading <= 180) {
               this.heading += 180;
            } else {
               this.heading -= 180;
            }

            int dirX = 0;
            int dirY = 0;
            if (this.heading == 0) {
               this.heading = 360;
            }

            if (this.heading > 180 && this.heading < 270) {
               dirX = -TrigTable.cosSmall(this.heading - 180);
               dirY = -TrigTable.sinTable(this.heading - 180);
            } else if (this.heading > 0 && this.heading <= 90) {
               dirX = TrigTable.cosSmall(this.heading);
               dirY = TrigTable.sinTable(this.heading);
            } else if (this.heading > 90 && this.heading <= 180) {
               dirX = -TrigTable.cosSmall(180 - this.heading);
               dirY = TrigTable.sinTable(180 - this.heading);
            } else if (this.heading >= 270 && this.heading <= 360) {
               dirX = TrigTable.cosSmall(360 - this.heading);
               dirY = -TrigTable.sinTable(360 - this.heading);
            }

            signX = dirX == 0 ? 0 : (dirX > 0 ? 1 : -1);
            signY = dirY == 0 ? 0 : (dirY > 0 ? 1 : -1);
            int aimX = target.x + (dirX * 100 + signX * 500) / 1000;
            int aimY = target.y + (dirY * 100 + signY * 500) / 1000;
            direction = TrigTable.atan2Deg(this.slopeTo(aimX, aimY), aimX - this.originX, aimY - this.originY);
         }

         int power = this.powerTo(target);
         // This branch allows up to 180, where the other two cap at 150.
         if (power > 180) {
            power = 180;
         }

         Ball.first = true;
         synchronized(this) {
            while(true) {
               if (!this.paused) {
                  break;
               }

               try {
                  this.wait();
               } catch (Exception e) {
               }
            }

            this.busy = false;
         }

         if (!this.canProceed) {
            this.canProceed = true;
         } else {
            this.cueBall.setMotion(power, direction > 360 ? direction - 180 : direction);
            this.game.markTurnPending();
            if (this.game.midlet.soundOn) {
               this.game.playSound();
            }

         }
      }
   }

   /**
    * Synchronized so paused changes under the monitor shoot waits on; a shot already past its wait
    * is not held back.
    */
   public synchronized void pause() {
      this.paused = true;
   }

   /**
    * Keeps, in index order, each ball in [from, to) whose straight path from the origin is clear,
    * ignoring the cue ball on the way.
    */
   private void collectCandidates(int from, int to) {
      if (!this.candidates.isEmpty()) {
         this.candidates.removeAllElements();
      }

      for(int i = from; i < to; ++i) {
         Ball ball = (Ball)this.balls.elementAt(i);
         int steps = this.stepsToBall(ball);
         int ratio = this.slopeToBall(ball);
         // Using the distance as maxSteps makes the walk stop at the target.
         boolean clear = this.isPathClear((Ball)this.game.getBalls().elementAt(0), steps, this.originX / 10, this.originY / 10, ball.getX() / 10, ball.getY() / 10, ratio);
         if (clear) {
            this.candidates.addElement(this.balls.elementAt(i));
         }
      }

   }

   /**
    * Clears paused and wakes a shot waiting in shoot(). proceed decides only about a shot that is
    * waiting (busy): false drops it.
    */
   public void resume(boolean proceed) {
      synchronized(this) {
         if (this.busy) {
            this.canProceed = proceed;
         }
         this.paused = false;
         // Wakes one waiting thread; a shot in shoot is the only waiter on this monitor in the
         // shown code.
         this.notify();
      }

   }

   /**
    * With no candidates this returns balls.elementAt(from), or null when from is past the end, for
    * example index 7 with fewer than eight balls; shoot() then aims at random. Otherwise it takes
    * the candidate with the smallest clearance and sets heading from that candidate toward its
    * nearest pocket.
    */
   private Ball selectTarget(int from, int to) {
      int ratio = 0;
      // Starts above the 1000 that findClearance returns when no pocket qualifies, so the first
      // candidate always sets chosen.
      int best = 10000;
      Ball chosen = null;
      this.collectCandidates(from, to);
      if (this.candidates.size() == 0) {
         this.reversed = false;
         return from < this.balls.size() ? (Ball)this.balls.elementAt(from) : null;
      } else {
         System.out.println("back.size():" + this.candidates.size());

         for(int i = 0; i < this.candidates.size(); ++i) {
            Ball candidate = (Ball)this.candidates.elementAt(i);
            ratio = this.slopeToBall(candidate);
            int clearance = this.findClearance(candidate, ratio);
            // Strict comparison, so a tie keeps the earlier candidate.
            if (clearance < best) {
               System.out.println(candidate.id);
               best = clearance;
               chosen = candidate;
            }
         }

         if (chosen != null) {
            this.reversed = true;
            // heading is the angle from the chosen ball to its nearest pocket, found by bestAngle
            // without checking that pocket's path.
            this.heading = this.bestAngle(chosen, ratio);
         }

         if (chosen == null) {
            chosen = (Ball)this.candidates.elementAt(0);
            this.reversed = false;
         }

         return chosen;
      }
   }

   /**
    * Takes the pocket with the fewest steps from the ball and returns the angle from the ball to it.
    * It defaults to 90 when no pocket is under 1000 steps.
    */
   private int bestAngle(Ball ball, int ratio) {
      int nearest = 1000;
      int angle = 90;

      for(int i = 0; i < this.pockets.length; ++i) {
         int slope = this.slopeToPocket(i, ball);
         int steps = this.stepsToPocket(i, ball);
         // Strict comparison, so a tie keeps the earlier pocket.
         if (steps < nearest) {
            angle = TrigTable.atan2Deg(slope, this.pockets[i].posX - ball.x, this.pockets[i].posY - ball.y);
            nearest = steps;
         }
      }

      return angle;
   }

   /**
    * Returns the fewest steps to a pocket whose path from the ball is clear and whose direction is
    * within 88 degrees of the line from origin to ball. It returns 1000 when no pocket qualifies.
    */
   private int findClearance(Ball ball, int ratio) {
      int nearest = 1000;

      for(int i = 0; i < this.pockets.length; ++i) {
         int slope = this.slopeToPocket(i, ball);
         int steps = this.stepsToPocket(i, ball);
         int cellAngle = TrigTable.atan2Deg(slope, this.pockets[i].posX - ball.x, this.pockets[i].posY - ball.y);
         int shotAngle = TrigTable.atan2Deg(ratio, ball.x - this.originX, ball.y - this.originY);
         // Wraps the gap between the two angles: cell 350 and shot 10 give 340, which becomes 20.
         // A gap between 88 and 269 is rejected by the test below.
         int diff = Math.abs(cellAngle - shotAngle);
         if (diff >= 270) {
            diff = 360 - diff;
         }

         // The ball itself is passed as ignored, so it does not block its own path to the pocket.
         if (this.isPathClear(ball, steps, ball.getX() / 10, ball.getY() / 10, this.pockets[i].posX / 10, this.pockets[i].posY / 10, slope) && diff < 88 && steps < nearest) {
            nearest = steps;
         }
      }

      return nearest;
   }

   private Ball pickLowest() {
      // Finds the lowest number among indices 1 to the end; a tie keeps the earlier index.
      Ball lowest = (Ball)this.balls.elementAt(1);

      for(int i = 2; i < this.balls.size(); ++i) {
         if (((Ball)this.balls.elementAt(i)).number < lowest.number) {
            lowest = (Ball)this.balls.elementAt(i);
         }
      }

      int steps = this.stepsToBall(lowest);
      int ratio = this.slopeToBall(lowest);
      int bestDiff = 90;
      boolean clear = this.isPathClear((Ball)this.game.getBalls().elementAt(0), steps, this.originX / 10, this.originY / 10, lowest.getX() / 10, lowest.getY() / 10, ratio);
      if (!clear) {
         // aim at the nearer side rail, halfway between the cue ball and the target
         int dy = Math.abs(lowest.y - this.originY);
         // A target above the cue ball uses the target's y; otherwise the point is halfway. With
         // an origin y of 100 and a target y of 300, dy is 200 and midY is 200.
         int midY = lowest.y < this.originY ? lowest.y : this.originY + (dy >> 1);
         // Five units inside the cushion on the side where the target lies.
         int edgeX = lowest.x > this.originX ? GameConstants.cushionRight - 5 : GameConstants.cushionLeft + 5;
         this.heading = TrigTable.atan2Deg(this.slopeTo(edgeX, midY), edgeX - this.originX, midY - this.originY);
         this.reversed = true;
         return lowest;
      } else {
         this.reversed = false;
         for(int i = 0; i < this.pockets.length; ++i) {
            int slope = this.slopeToPocket(i, lowest);
            this.stepsToPocket(i, lowest);
            int cellAngle = TrigTable.atan2Deg(slope, this.pockets[i].posX - lowest.x, this.pockets[i].posY - lowest.y);
            int shotAngle = TrigTable.atan2Deg(ratio, lowest.x - this.originX, lowest.y - this.originY);
            // Same angle-gap wrap as in findClearance.
            int diff = Math.abs(cellAngle - shotAngle);
            if (diff >= 270) {
               diff = 360 - diff;
            }

            // Picks the pocket whose direction from the target is closest to the shot line, without
            // checking that path. If no pocket is within 90 degrees, reversed stays false and the
            // shot aims straight at the target.
            if (diff < bestDiff) {
               this.reversed = true;
               bestDiff = diff;
               this.heading = cellAngle;
            }
         }

         return lowest;
      }
   }

   public void enable() {
      this.enabled = true;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void disable() {
      this.enabled = false;
   }
}
