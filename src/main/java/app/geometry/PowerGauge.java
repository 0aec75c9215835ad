/*
 * Holds the player's aim angle in whole degrees and the shot power, which moves in steps of 2
 * between 0 and 30. draw hands the aim ray to RayDrawer, and drawPowerBar fills a yellow bar sized
 * by power under a slot image.
 */
package app.geometry;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.GameScreen;

public class PowerGauge {
   private int radius;
   private RayDrawer arrow;
   private int angle;
   private int power;
   private GameScreen host;
   public final int maxPower = 30;
   public final int minPower = 0;
   private Image slotImage;

   public PowerGauge(GameScreen host) {
      this.host = host;
      // Runs before the RayDrawer is created, because it sets the radius passed to it.
      this.reset();
      this.arrow = new RayDrawer(this.host, this.radius);

      try {
         this.slotImage = Image.createImage("/images/slot.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public void reducePower() {
      if (this.power > this.minPower) {
         // Power starts at 0 and moves only by 2, so it stays even and within 0 to 30.
         this.power -= 2;
      }

   }

   public void draw(Graphics g, int x, int y, boolean showRay) {
      this.arrow.drawRay(g, x, y, this.angle, this.power, showRay);
   }

   public void drawPowerBar(Graphics g) {
      g.setColor(16776960);
      // The bar is power - 1 pixels wide; full power of 30 gives 29.
      g.fillRect(146, 88, this.power - 1, 5);
      g.drawImage(this.slotImage, 146, 88, 0);
   }

   public int getAngle() {
      return this.angle;
   }

   public int getPower() {
      return this.power;
   }

   public void increasePower() {
      if (this.power < this.maxPower) {
         this.power += 2;
      }

   }

   public void reset() {
      this.radius = 80;
      this.angle = 90;
      this.power = 0;
   }

   public void resetPower() {
      this.power = 0;
   }

   public void turnLeft(int amount) {
      // Wraps below zero: angle 3 with amount 5 gives -2, then 358.
      this.angle -= amount;
      if (this.angle < 0) {
         this.angle = 360 + this.angle;
      }

   }

   public void turnRight(int amount) {
      this.angle += amount;
      // Wraps above 360: 358 plus 5 gives 363, then 3; exactly 360 is kept.
      if (this.angle > 360) {
         this.angle -= 360;
      }

   }
}
