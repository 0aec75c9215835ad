/*
 * Keeps the player and computer scores and drives a rising text banner on a background thread.
 * show sets the text and start position and wakes the thread. Each frame, the thread flags the
 * renderer to draw the banner, repaints, moves it up by 2 and sleeps 50 ms. When the banner stops,
 * it calls the host's onShotReady unless noRefresh is set. pause and resume gate the thread
 * through the shared paused flag and the thread's monitor.
 */
package app.geometry;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.game.GameScreen;
import app.screens.GameView;
import app.settings.GameConstants;

/**
 * Holds both players' scores and owns the banner thread, which is started in the constructor.
 */
public class ScrollController {
   public ScrollController.BannerThread thread;
   protected int playerScore;
   protected int computerScore;
   private GameScreen host;
   private boolean paused = false;

   public ScrollController(GameScreen host) {
      this.host = host;
      this.playerScore = 0;
      this.computerScore = 0;
      this.thread = new ScrollController.BannerThread(this);
      this.thread.start();
   }

   public void reset() {
      this.computerScore = 0;
      this.playerScore = 0;
   }

   public int getComputerScore() {
      return this.computerScore;
   }

   public int getPlayerScore() {
      return this.playerScore;
   }

   public final ScrollController.BannerThread getThread() {
      return this.thread;
   }

   /**
    * Player 0's points go to playerScore, and any other player's to computerScore.
    */
   public void addScore(int points, int player) {
      if (player == 0) {
         this.playerScore += points;
      } else {
         this.computerScore += points;
      }

   }

   public boolean isRunning() {
      return this.thread.isRunning();
   }

   /**
    * Not synchronized; the thread sees paused only at the top of its next frame, so the current
    * frame still finishes.
    */
   public void pause() {
      this.paused = true;
   }

   public void resume() {
      // Holds the thread's monitor because notify requires it, and so paused changes where the
      // thread is waiting.
      synchronized(this.thread) {
         this.paused = false;
         this.thread.notify();
      }
   }

   public void setComputerScore(int computerScore) {
      this.computerScore = computerScore;
   }

   /**
    * Setting false while a banner runs ends it after the current frame, through the check in run.
    */
   public void setRunning(boolean running) {
      this.thread.running = running;
   }

   public void setNoRefresh(boolean noRefresh) {
      this.thread.setNoRefresh(noRefresh);
   }

   public void setPlayerScore(int playerScore) {
      this.playerScore = playerScore;
   }

   public void show(String text, boolean fullRedraw) {
      this.thread.show(text, fullRedraw);
   }

   /**
    * Draws a text banner at x, y. Each frame of about 50 ms moves it up by step (2).
    */
   public static class BannerThread extends Thread {
      private int x;
      private final ScrollController owner;
      private boolean noRefresh;
      private volatile boolean running;
      private String text;
      private int y;
      private int step;
      private boolean fullRedraw;

      public BannerThread(ScrollController owner) {
         this.owner = owner;
         this.running = false;
         this.noRefresh = false;
         this.step = 2;
      }

      public boolean isRunning() {
         return this.running;
      }

      public void run() {
         while(true) {
            synchronized(this) {
               // Waits while paused or idle; show and resume are the notifiers.
               while(this.owner.paused || !this.running) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                  }
               }

               this.owner.host.getRenderer().setStateFlag(GameView.STATE_BANNER, this.fullRedraw);
               this.owner.host.repaint();
               this.owner.host.serviceRepaints();
               this.y -= this.step;

               try {
                  Thread.sleep(50L);
               } catch (InterruptedException e) {
               }

               // Reached when running was cleared from outside during this frame. It then calls
               // onShotReady unless noRefresh is set, and redraws the table for player 0 when the
               // cue ball is in hand.
               if (!this.running) {
                  if (!this.noRefresh) {
                     this.owner.host.onShotReady();
                  }

                  if (this.owner.host.getCurrentPlayer() == 0 && this.owner.host.shotState.inHand) {
                     this.owner.host.getRenderer().setStateFlag(GameView.STATE_TABLE, this.fullRedraw);
                     this.owner.host.repaint();
                     this.owner.host.serviceRepaints();
                  }
               }

               // The banner ends once it is 50 pixels above the top. Starting from the middle
               // pockets' height, middleRightPocketY / 10, that takes (start + 50) / 2 frames.
               if (this.y + 50 <= 0) {
                  if (!this.noRefresh) {
                     this.owner.host.getRenderer().setStateFlag(GameView.STATE_BANNER, this.fullRedraw);
                     this.owner.host.repaint();
                     this.owner.host.serviceRepaints();
                     this.owner.host.onShotReady();
                  }

                  this.running = false;
               }
            }
         }
      }

      public void setNoRefresh(boolean noRefresh) {
         this.noRefresh = noRefresh;
      }

      public void show(String text, boolean fullRedraw) {
         // A call made while a banner is running is ignored, so its text is never shown.
         if (!this.running) {
            this.text = text;
            this.x = GameConstants.cushionLeft / 10 - 9;
            this.y = GameConstants.middleRightPocketY / 10;
            this.fullRedraw = fullRedraw;
            this.running = true;
            // running is set before notify, so the woken thread passes its wait condition.
            synchronized(this) {
               this.notify();
            }

         }
      }

      public void draw(Graphics g) {
         g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
         g.setColor(255, 255, 0);
         String remaining;
         // For example, 50 characters draw as 22, 22 and 6 at offsets 0, 10 and 20. Exactly 22
         // characters also draw an empty line at offset 10.
         if (this.text.length() >= 22) {
            int offset = 0;
            remaining = this.text;

            // wrap the text into lines of 22 characters
            while(remaining.length() >= 22) {
               String line = remaining.substring(0, 22);
               remaining = remaining.substring(22);
               g.drawString(line, this.x + 5, this.y + offset + 5, 0);
               offset += 10;
            }

            g.drawString(remaining, this.x + 5, this.y + offset + 5, 0);
         } else {
            g.drawString(this.text, this.x + 5, this.y + 5, 0);
         }
      }
   }
}
