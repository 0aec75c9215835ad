package app.geometry;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.game.GameScreen;
import app.settings.GameConstants;

/**
 * Draws the aiming ray as a dotted line. It runs from a point until it passes one of four bounds
 * taken from GameConstants, or comes within 10 units of a ball. At most one reflection is drawn
 * off a bound.
 */
public class RayDrawer
{
    private GameScreen track;

    public RayDrawer(GameScreen aTrack, int hhh)
    {
        track = aTrack;
        
    }

    /**
     * iX and iY are in tenths of screen units; everything drawn is in screen units. Only angle 0
     * and 1..360 take a quadrant branch. Any other angle leaves cX1 and cY1 at 0, so the dotted
     * line runs to the origin. The stroke style is left as set here, so later drawing on g
     * inherits it.
     */
    public void drawRay(Graphics g, int iX, int iY, int angle, int uhod, boolean ps)
    {
        int rX = 0;
        int rY = 0;
        // Rounds to the nearest screen unit for non-negative input: iX 124 gives 12, iX 125 gives
        // 13. For negative input the division truncates toward zero instead.
        int cX = (iX+5)/10;
        int cY = (iY+5)/10;
        int cX1 = 0;
        int cY1 = 0;
        boolean work = true;
        int countPs = 0;
        // 0 and 360 are treated as the same direction, so only the last branch has to handle it.
        if (angle == 0) {angle = 360;}
        // Each quadrant uses the table at an angle from 0 to 90 and chooses the signs itself. The
        // steps here add to x and y.
        if(angle>180&&angle<270)
        {
            rX = iX - (5+uhod)*TrigTable.cosSmall(angle-180)/800;
            rY = iY - (5+uhod)*TrigTable.sinTable(angle-180)/800;

            if(ps)
            {
                countPs = 2;
                while(work)
                {
                    // The offset is truncated after scaling. countPs 6 with a table value of 500
                    // gives 3000/1000 = 3, so short steps can repeat the same point.
                    cX1 = cX + countPs*TrigTable.cosSmall(angle-180)/1000;
                    cY1 = cY + countPs*TrigTable.sinTable(angle-180)/1000;

                    Vector balls = track.getBalls();
                    int vecSize = balls.size();

                    // Each bound is a constant divided by 10, widened by 3 units so the ray can
                    // pass slightly beyond it. The ray's coordinate is checked against each bound
                    // before any ball is tested, so a bound crossing wins over a ball at the same
                    // point.
                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        // A reflection is drawn only if the ray crossed the bound within its first
                        // 80 steps. A longer ray stops at the bound and gets the end marker
                        // instead.
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionBottom,angle);
                            // The reflected ray starts on the bound itself, not at the
                            // overshooting point. It uses the angle mirrored by reflectAngle.
                            drawRayPlain(g,cX1,GameConstants.cushionBottom/10+3,psBed,uhod, ps);
                        }

                        break;
                    }

                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionRight,angle);
                            drawRayPlain(g,(GameConstants.cushionRight)/10+3, cY1,psBed,uhod, ps);
                        }

                        break;
                    }
                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionTop,angle);
                            drawRayPlain(g,cX1,(GameConstants.cushionTop)/10-3,psBed,uhod,ps);
                        }

                        break;
                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionLeft,angle);
                            drawRayPlain(g,(GameConstants.cushionLeft)/10-3,cY1,psBed,uhod, ps);
                        }

                        break;
                    }
                    // Starts at index 1, so element 0 of the ball list is never an obstacle for
                    // the first segment. drawRayPlain tests every ball from index 0.
                    for(int q=1;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        // Squared distance below 100 means closer than 10 units. Offsets 6 and 7
                        // give 85, a hit; offsets 6 and 8 give 100, not a hit.
                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            work = false;
                            break;
                        }

                    }


                    // The loop has no step limit. It ends only on a bound or a ball, so the four
                    // bound checks must stay above the ball test.
                    countPs = countPs + 2;
                }



            }

        }

        else if(angle>0 && angle<=90)
        {
            rX = iX + (5+uhod)*TrigTable.cosSmall(angle)/800;
            rY = iY + (5+uhod)*TrigTable.sinTable(angle)/800;

            if(ps)
            {
                countPs = 2;
                while(work)
                {
                    cX1 = cX - countPs*TrigTable.cosSmall(angle)/1000;
                    cY1 = cY - countPs*TrigTable.sinTable(angle)/1000;

                    Vector balls = track.getBalls();
                    int vecSize = balls.size();

                    // Steps in this quadrant only decrease x and y. The two upper bounds can stop
                    // the ray only if it starts beyond them, and then no reflection is drawn.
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
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionTop,angle);
                            drawRayPlain(g,cX1,(GameConstants.cushionTop)/10-3,psBed,uhod, ps);
                        }

                        break;
                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionLeft,angle);
                            drawRayPlain(g,(GameConstants.cushionLeft)/10-3,cY1,psBed,uhod, ps);
                        }

                        break;
                    }
                    for(int q=1;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            work = false;
                            break;
                        }

                    }

                    countPs = countPs + 2;
                }

            }

        }
        else if(angle>90 && angle<=180)
        {



            // Steps here add to x and subtract from y.
            rX = iX - (5+uhod)*TrigTable.cosSmall(180-angle)/800;
            rY = iY + (5+uhod)*TrigTable.sinTable(180-angle)/800;

            if(ps)
            {
                countPs = 2;
                while(work)
                {
                    cX1 = cX + countPs*TrigTable.cosSmall(180-angle)/1000;
                    cY1 = cY - countPs*TrigTable.sinTable(180-angle)/1000;

                    Vector balls = track.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        break;

                    }


                    if(cX1>(GameConstants.cushionRight)/10+3)
                    {
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionRight,angle);
                            drawRayPlain(g,(GameConstants.cushionRight)/10+3, cY1,psBed,uhod, ps);
                        }

                        break;
                    }

                    if(cY1<(GameConstants.cushionTop)/10-3)
                    {
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionTop,angle);
                            drawRayPlain(g,cX1,(GameConstants.cushionTop)/10-3,psBed,uhod, ps);
                        }


                        break;
                    }

                    if(cX1<(GameConstants.cushionLeft)/10-3)
                    {
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionLeft,angle);
                            drawRayPlain(g,(GameConstants.cushionLeft)/10-3,cY1,psBed,uhod, ps);
                        }


                        break;
                    }
                    for(int q=1;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            work = false;
                            break;
                        }

                    }

                    countPs = countPs + 2;
                }

            }

        }
        else if(angle>=270 && angle<=360)
        {

            // Steps here subtract from x and add to y.
            rX = iX + (5+uhod)*TrigTable.cosSmall(360-angle)/800;
            rY = iY - (5+uhod)*TrigTable.sinTable(360-angle)/800;

            if(ps)
            {
                countPs = 2;
                while(work)
                {
                    cX1 = cX - countPs*TrigTable.cosSmall(360-angle)/1000;
                    cY1 = cY + countPs*TrigTable.sinTable(360-angle)/1000;

                    Vector balls = track.getBalls();
                    int vecSize = balls.size();

                    if(cY1>(GameConstants.cushionBottom)/10+3)
                    {
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionBottom,angle);
                            drawRayPlain(g,cX1,GameConstants.cushionBottom/10+3,psBed,uhod, ps);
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
                        if(countPs<80)
                        {
                            int psBed = reflectAngle(GameConstants.cushionLeft,angle);
                            drawRayPlain(g,(GameConstants.cushionLeft)/10-3,cY1,psBed,uhod, ps);
                        }


                        break;
                    }
                    for(int q=1;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            work = false;
                            break;
                        }

                    }

                    countPs = countPs + 2;
                }

            }

        }

		g.setColor(0x00FFFFFF);
        if(ps)
        {
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawLine(cX,cY,cX1,cY1);
            // The marker means the ray stopped here. That happens when it hit a ball, or when it
            // reached a bound after 80 or more steps with no reflection drawn.
            if(countPs>=80||work==false)
            {
                g.setStrokeStyle(Graphics.SOLID);
                g.drawLine(cX1-5,cY1,cX1+5,cY1);
                g.drawLine(cX1,cY1-5,cX1,cY1+5);
            }
        }


    }

    /**
     * Draws the reflected segment from a point already in screen units. Hitting a bound only stops
     * the ray, so there is never a second reflection. Unlike drawRay, the end marker is always
     * drawn, even when the ray simply reached a bound.
     */
    public void drawRayPlain(Graphics g, int iX1, int iY1, int angle, int uhod, boolean ps)
    {

        int cX = iX1;
        int cY = iY1;
        int cX1 = 0;
        int cY1 = 0;
        boolean work = true;
        int countPs = 0;
        if (angle == 0) {angle = 360;}
        if(angle>180&&angle<270)
        {



            if(ps)
            {
                countPs = 2;
                while(work)
                {
                    cX1 = cX + countPs*TrigTable.cosSmall(angle-180)/1000;
                    cY1 = cY + countPs*TrigTable.sinTable(angle-180)/1000;

                    Vector balls = track.getBalls();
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
                    // All balls are obstacles here, including element 0.
                    for(int q=0;q<vecSize;q++)
                    {
                        int bX = ((Ball)balls.elementAt(q)).getX()/10;
                        int bY = ((Ball)balls.elementAt(q)).getY()/10;

                        if((bX - cX1)*(bX - cX1) + (bY - cY1)*(bY - cY1)<100)
                        {
                            work = false;
                            break;
                        }

                    }


                    countPs = countPs + 1;
                }



            }

        } else if(angle>0 && angle<=90)
        {


            if(ps)
            {
                countPs = 2;
                while(work)
                {
                    cX1 = cX - countPs*TrigTable.cosSmall(angle)/1000;
                    cY1 = cY - countPs*TrigTable.sinTable(angle)/1000;

                    Vector balls = track.getBalls();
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
                            work = false;
                            break;
                        }

                    }

                    countPs = countPs + 2;
                }

            }

        }
        else if(angle>90 && angle<=180)
        {





            if(ps)
            {
                countPs = 2;
                while(work)
                {
                    cX1 = cX  + countPs*TrigTable.cosSmall(180-angle)/1000;
                    cY1 = cY - countPs*TrigTable.sinTable(180-angle)/1000;

                    Vector balls = track.getBalls();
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
                            work = false;
                            break;
                        }

                    }

                    countPs = countPs + 2;
                }

            }

        }
        else if(angle>=270 && angle<=360)
        {



            if(ps)
            {
                countPs = 2;
                while(work)
                {
                    cX1 = cX - countPs*TrigTable.cosSmall(360-angle)/1000;
                    cY1 = cY  + countPs*TrigTable.sinTable(360-angle)/1000;

                    Vector balls = track.getBalls();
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
                            work = false;
                            break;
                        }

                    }

                    countPs = countPs + 2;
                }

            }

        }

		g.setColor(0x00FFFFFF);
        if(ps)
        {
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawLine(cX,cY,cX1,cY1);
            g.setStrokeStyle(Graphics.SOLID);
            g.drawLine(cX1-5,cY1,cX1+5,cY1);
            g.drawLine(cX1,cY1-5,cX1,cY1+5);
        }
    }



    /**
     * Mirrors a direction off the bound whose constant equals dist. dist is compared with the
     * constants in this order, so if two constants were equal the earlier branch would apply. An
     * angle outside the listed ranges, or a dist matching no constant, comes back unchanged.
     */
    private int reflectAngle(int dist, int angle)
    {
        if (dist == (GameConstants.cushionLeft))
        {
            if (angle == 360)
            {
                angle = 180;
            }
            else if (angle < 360 && angle >= 270)
            {
                // 300 becomes 240; 270 becomes 270.
                angle = 540 - angle;
            }
            else if (angle > 0 && angle <= 90)
            {
                // 30 becomes 150; 90 becomes 90.
                angle = 180 - angle;
            }
            return (angle);
        }
        else if (dist == (GameConstants.cushionRight))
        {
            if (angle == 0)
            {
                angle = 180;
            }
            else if (angle >= 90 && angle < 180)
            {
                // 120 becomes 60; 90 becomes 90.
                angle = 180 - angle;
            }
            else if (angle >= 180 && angle < 270)
            {
                // 200 becomes 340.
                angle = 540 - angle;
            }
            return (angle);
        }
        else if (dist == (GameConstants.cushionTop))
        {
            if (angle == 90)
            {
                angle = 270;
            }
            else if (angle > 0 && angle < 90)
            {
                // 30 becomes 330.
                angle = 360 - angle;
            }
            else if (angle > 90 && angle < 180)
            {
                // 120 becomes 240.
                angle = 360 - angle;
            }
            return (angle);
        }
        else if (dist == (GameConstants.cushionBottom))
        {
            if (angle == 270)
            {
                angle = 90;
            }
            else if (angle > 270 && angle <= 360)
            {
                // 300 becomes 60. 360 becomes 0, which drawRayPlain then treats as 360.
                angle = 360 - angle;
            }
            else if (angle >= 180 && angle < 270)
            {
                // 200 becomes 160; 180 becomes 180.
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
