/*
 * Draws an aiming guide on an MIDP Graphics context: a dotted line from a start point, walked
 * outward in fixed steps along an angle until it passes a cushion bound or comes within 10 units
 * of a ball from GameScreen.getBalls(). Coordinates are in a space scaled down by 10, matching
 * ball positions divided by 10 and cushion constants divided by 10 with a 3-unit margin. drawRay
 * draws the first segment; when it crosses a cushion early enough it asks reflectAngle for the
 * mirrored direction and calls drawRayPlain, which draws one more segment from the cushion point
 * and stops at any bound. Each walk is split by angle into four ranges, each with its own table
 * angle and its own signs on the x and y steps.
 */
package app.geometry;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.game.GameScreen;
import app.settings.GameConstants;

/**
 * Holds no state beyond the game reference, so every call recomputes its walk from scratch.
 */
public class RayDrawer
{
    /**
     * Supplies the ball list, which is fetched again on every step of every walk, so the guide
     * uses the positions current at drawing time.
     */
    private GameScreen game;

    public RayDrawer(GameScreen game, int radius)
    {
        this.game = game;
        
    }

    /**
     * iX and iY are unscaled and are rounded to the nearest tenth for the start point; with
     * showRay false nothing is walked or drawn, though the color is still set to white.
     */
    public void drawRay(Graphics g, int iX, int iY, int angle, int power, boolean showRay)
    {
        int rX = 0;
        int rY = 0;
        // Adding 5 before dividing rounds to nearest: 127 gives 13, 124 gives 12.
        int cX = (iX+5)/10;
        int cY = (iY+5)/10;
        int cX1 = 0;
        int cY1 = 0;
        // Only a ball near the current point clears this flag; a cushion stop leaves it true.
        boolean clear = true;
        // Step stays 0 when showRay is false or the angle fits none of the four ranges, so no end
        // cross is drawn then.
        int step = 0;
        // 0 and 360 are the same direction; mapping 0 to 360 lets it fall into the 270 to 360
        // range.
        if (angle == 0) {angle = 360;}
        // Angles 181 to 269 use angle minus 180 as the table angle and step with both x and y
        // increasing.
        if(angle>180&&angle<270)
        {
            rX = iX - (5+power)*TrigTable.cosSmall(angle-180)/800;
            rY = iY - (5+power)*TrigTable.sinTable(angle-180)/800;

            if(showRay)
            {
                // Starting at 2 skips the start point itself; each pass advances step by 2.
                step = 2;
                while(clear)
                {
                    // The offset is truncated after scaling. Step 6 with a table value of 500
                    // gives 3000/1000 = 3, so short steps can repeat the same point.
                    cX1 = cX + step*TrigTable.cosSmall(angle-180)/1000;
                    cY1 = cY + step*TrigTable.sinTable(angle-180)/1000;

                    // The size is re-read each pass, so the ball count is always current.
                    Vector balls = game.getBalls();
                    int vecSize = balls.size();

                    // Crossing a bound ends the walk. Only a crossing found while step is below 80
                    // draws a reflected segment, starting on the bound line at the current x; a
                    // later crossing leaves step at 80 or more, which makes the end cross appear
                    // instead.
                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionBottom,angle);
                            // drawRayPlain paints at once, so the reflected segment is drawn
                            // before this method's own dotted line.
                            drawRayPlain(g,cX1,GameConstants.cushionBottom/10+3,reflected,power, showRay);
                        }

                        break;
                    }

                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionRight,angle);
                            drawRayPlain(g,(GameConstants.cushionRight)/10+3, cY1,reflected,power, showRay);
                        }

                        break;
                    }
                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionTop,angle);
                            drawRayPlain(g,cX1,(GameConstants.cushionTop)/10-3,reflected,power,showRay);
                        }

                        break;
                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionLeft,angle);
                            drawRayPlain(g,(GameConstants.cushionLeft)/10-3,cY1,reflected,power, showRay);
                        }

                        break;
                    }
                    // Starts at 1, so the ball at index 0 never stops this ray, unlike in
                    // drawRayPlain. A squared distance under 100 means closer than 10 scaled
                    // units: a ball at (50,40) and a point at (56,47) give 36+49=85, a hit;
                    // (56,48) gives exactly 100, no hit.
                    for(int q=1;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            // Clearing the flag ends the while loop after this pass; step is still
                            // advanced once more, so a hit at step 40 leaves step at 42.
                            clear = false;
                            break;
                        }

                    }


                    step = step + 2;
                }



            }

        }

        else if(angle>0 && angle<=90)
        {
            // Angles 1 to 90 step with both x and y decreasing; here the bottom and right bounds
            // only stop the walk, while top and left reflect.
            rX = iX + (5+power)*TrigTable.cosSmall(angle)/800;
            rY = iY + (5+power)*TrigTable.sinTable(angle)/800;

            if(showRay)
            {
                step = 2;
                while(clear)
                {
                    // Both offsets are subtracted, so a growing step moves the point toward
                    // smaller x and y.
                    cX1 = cX - step*TrigTable.cosSmall(angle)/1000;
                    cY1 = cY - step*TrigTable.sinTable(angle)/1000;

                    Vector balls = game.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        break;


                    }

                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        break;

                    }
                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionTop,angle);
                            drawRayPlain(g,cX1,(GameConstants.cushionTop)/10-3,reflected,power, showRay);
                        }

                        break;
                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionLeft,angle);
                            drawRayPlain(g,(GameConstants.cushionLeft)/10-3,cY1,reflected,power, showRay);
                        }

                        break;
                    }
                    for(int q=1;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            clear = false;
                            break;
                        }

                    }

                    step = step + 2;
                }

            }

        }
        else if(angle>90 && angle<=180)
        {



            // Angles 91 to 180 use 180 minus angle, stepping x up and y down; only the bottom
            // bound stops without a reflection.
            rX = iX - (5+power)*TrigTable.cosSmall(180-angle)/800;
            rY = iY + (5+power)*TrigTable.sinTable(180-angle)/800;

            if(showRay)
            {
                step = 2;
                while(clear)
                {
                    cX1 = cX + step*TrigTable.cosSmall(180-angle)/1000;
                    cY1 = cY - step*TrigTable.sinTable(180-angle)/1000;

                    Vector balls = game.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        break;

                    }


                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionRight,angle);
                            drawRayPlain(g,(GameConstants.cushionRight)/10+3, cY1,reflected,power, showRay);
                        }

                        break;
                    }

                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionTop,angle);
                            drawRayPlain(g,cX1,(GameConstants.cushionTop)/10-3,reflected,power, showRay);
                        }


                        break;
                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionLeft,angle);
                            drawRayPlain(g,(GameConstants.cushionLeft)/10-3,cY1,reflected,power, showRay);
                        }


                        break;
                    }
                    for(int q=1;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            clear = false;
                            break;
                        }

                    }

                    step = step + 2;
                }

            }

        }
        else if(angle>=270 && angle<=360)
        {

            // Angles 270 to 360 use 360 minus angle, stepping x down and y up; the right and top
            // bounds stop without a reflection.
            rX = iX + (5+power)*TrigTable.cosSmall(360-angle)/800;
            rY = iY - (5+power)*TrigTable.sinTable(360-angle)/800;

            if(showRay)
            {
                step = 2;
                while(clear)
                {
                    cX1 = cX - step*TrigTable.cosSmall(360-angle)/1000;
                    cY1 = cY + step*TrigTable.sinTable(360-angle)/1000;

                    Vector balls = game.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionBottom,angle);
                            drawRayPlain(g,cX1,GameConstants.cushionBottom/10+3,reflected,power, showRay);
                        }

                        break;



                    }
                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        break;
                    }

                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        break;

                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        if(step<80)
                        {
                            int reflected = reflectAngle(GameConstants.cushionLeft,angle);
                            drawRayPlain(g,(GameConstants.cushionLeft)/10-3,cY1,reflected,power, showRay);
                        }


                        break;
                    }
                    for(int q=1;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            clear = false;
                            break;
                        }

                    }

                    step = step + 2;
                }

            }

        }

		// White is set whether or not a ray is shown.
		g.setColor(0x00FFFFFF);
        if(showRay)
        {
            g.setStrokeStyle(Graphics.DOTTED);
            // The line ends at the last sampled point, which for a cushion stop lies just past the
            // bound, up to one step beyond where any reflected segment begins.
            g.drawLine(cX,cY,cX1,cY1);
            // The cross marks a ball hit or a cushion met at step 80 or later; a cushion reached
            // earlier shows the reflected segment instead. When no cross is drawn, the stroke
            // style is left DOTTED on return.
            if(step>=80||clear==false)
            {
                g.setStrokeStyle(Graphics.SOLID);
                g.drawLine(cX1-5,cY1,cX1+5,cY1);
                g.drawLine(cX1,cY1-5,cX1,cY1+5);
            }
        }


    }

    /**
     * Walks a single segment from a start point already in scaled units, with no rounding and no
     * reflection, so any bound ends it. Unlike drawRay it tests every ball including index 0, and
     * with showRay set it always ends with a solid cross.
     */
    public void drawRayPlain(Graphics g, int iX1, int iY1, int angle, int power, boolean showRay)
    {

        int cX = iX1;
        int cY = iY1;
        int cX1 = 0;
        int cY1 = 0;
        boolean clear = true;
        int step = 0;
        // reflectAngle can return 0, for example 360 off the bottom bound, which is mapped here to
        // 360.
        if (angle == 0) {angle = 360;}
        if(angle>180&&angle<270)
        {



            if(showRay)
            {
                step = 2;
                while(clear)
                {
                    cX1 = cX + step*TrigTable.cosSmall(angle-180)/1000;
                    cY1 = cY + step*TrigTable.sinTable(angle-180)/1000;

                    Vector balls = game.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        break;

                    }

                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        break;

                    }
                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        break;
                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        break;
                    }
                    for(int q=0;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            clear = false;
                            break;
                        }

                    }


                    // This range alone advances step by 1, sampling twice as densely as the other
                    // three ranges.
                    step = step + 1;
                }



            }

        } else if(angle>0 && angle<=90)
        {


            if(showRay)
            {
                step = 2;
                while(clear)
                {
                    cX1 = cX - step*TrigTable.cosSmall(angle)/1000;
                    cY1 = cY - step*TrigTable.sinTable(angle)/1000;

                    Vector balls = game.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        break;
                    }

                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        break;
                    }
                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        break;

                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        break;
                    }
                    for(int q=0;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            clear = false;
                            break;
                        }

                    }

                    step = step + 2;
                }

            }

        }
        else if(angle>90 && angle<=180)
        {





            if(showRay)
            {
                step = 2;
                while(clear)
                {
                    cX1 = cX  + step*TrigTable.cosSmall(180-angle)/1000;
                    cY1 = cY - step*TrigTable.sinTable(180-angle)/1000;

                    Vector balls = game.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        break;

                    }


                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        break;
                    }

                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        break;

                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        break;
                    }
                    for(int q=0;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            clear = false;
                            break;
                        }

                    }

                    step = step + 2;
                }

            }

        }
        else if(angle>=270 && angle<=360)
        {



            if(showRay)
            {
                step = 2;
                while(clear)
                {
                    cX1 = cX - step*TrigTable.cosSmall(360-angle)/1000;
                    cY1 = cY  + step*TrigTable.sinTable(360-angle)/1000;

                    Vector balls = game.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        break;




                    }
                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        break;
                    }

                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {


                        break;



                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        break;
                    }
                    for(int q=0;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            clear = false;
                            break;
                        }

                    }

                    step = step + 2;
                }

            }

        }

		g.setColor(0x00FFFFFF);
        if(showRay)
        {
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawLine(cX,cY,cX1,cY1);
            // The cross is drawn unconditionally, at either a ball hit or the point just past a
            // bound.
            g.setStrokeStyle(Graphics.SOLID);
            g.drawLine(cX1-5,cY1,cX1+5,cY1);
            g.drawLine(cX1,cY1-5,cX1,cY1+5);
        }
    }



    /**
     * Mirrors a direction off the given bound. bound is compared with the constants in this
     * order, so if two constants were equal the earlier branch would apply. An
     * angle outside the listed ranges, or a bound matching no constant, comes back unchanged.
     */
    private int reflectAngle(int bound, int angle)
    {
        // The left bound flips the x direction: 300 becomes 240, 45 becomes 135, and 360 becomes
        // 180.
        if (bound == (GameConstants.cushionLeft))
        {
            if (angle == 360)
            {
                angle = 180;
            }
            else if (angle < 360 && angle >= 270)
            {
                angle = 540 - angle;
            }
            else if (angle > 0 && angle <= 90)
            {
                angle = 180 - angle;
            }
            return (angle);
        }
        else if (bound == (GameConstants.cushionRight))
        {
            // The right bound flips the x direction: 120 becomes 60 and 200 becomes 340; drawRay
            // never passes 0 here, since it maps 0 to 360 first.
            if (angle == 0)
            {
                angle = 180;
            }
            else if (angle >= 90 && angle < 180)
            {
                angle = 180 - angle;
            }
            else if (angle >= 180 && angle < 270)
            {
                angle = 540 - angle;
            }
            return (angle);
        }
        else if (bound == (GameConstants.cushionTop))
        {
            // The top bound flips the y direction: 45 becomes 315, 135 becomes 225, and 90 becomes
            // 270.
            if (angle == 90)
            {
                angle = 270;
            }
            else if (angle > 0 && angle < 90)
            {
                angle = 360 - angle;
            }
            else if (angle > 90 && angle < 180)
            {
                angle = 360 - angle;
            }
            return (angle);
        }
        else if (bound == (GameConstants.cushionBottom))
        {
            // The bottom bound flips the y direction: 300 becomes 60, 200 becomes 160, 270 becomes
            // 90, and 360 becomes 0, which drawRayPlain then treats as 360.
            if (angle == 270)
            {
                angle = 90;
            }
            else if (angle > 270 && angle <= 360)
            {
                angle = 360 - angle;
            }
            else if (angle >= 180 && angle < 270)
            {
                angle = 360 - angle;
            }
            return (angle);
        }
        else
        {
            return (angle);
        }
    }


}
