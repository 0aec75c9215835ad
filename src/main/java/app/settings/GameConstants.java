package app.settings;

// Table positions in tenths of a pixel, ball groups and ball values.
public class GameConstants
{
/**
 * These fields are public and not final, so any class can change them at run time.
 */
public static int bottomLeftPocketX;
public static int bottomLeftPocketY;
public static int topRightPocketX;
public static int bottomRightPocketY;
public static int middleLeftPocketX;
public static int middleLeftPocketY;
public static int middleRightPocketX;
public static int middleRightPocketY;
public static int initialX;
/**
 * Set at its declaration; the fields without one stay 0 until the static block runs.
 */
public static int startX = 176;
public static int topLeftPocketX;
public static int topLeftPocketY;
public static int cushionTop;
public static int topRightPocketY;
public static int ballSpacing;
public static int groupBlack;
public static int blackX;
public static int blackY;
public static int blackValue;
public static int groupBlue;
public static int blueX;
public static int blueY;
public static int blueValue;
public static int groupBrown;
public static int brownX;
public static int brownY;
public static int brownValue;
public static int groupGreen;
public static int greenX;
public static int greenY;
public static int greenValue;
public static int widthR;
public static int hudY;
public static int gapY;
public static int sizeDo;
public static int groupPink;
public static int pinkX;
public static int pinkY;
public static int pinkValue;
public static int cursorMargin;
public static int groupRed;
public static int redsX;
public static int redsY;
public static int redValue;
public static int widthLong;
public static int widthX;
public static int gapA;
public static int gapB;
public static int scoreLimitA;
public static int offsetV;
public static int offsetM;
public static int baulkY;
public static int timerB;
public static int groupWhite;
public static int cushionLeft;
public static int cushionRight;
public static int cushionBottom;
public static int bottomRightPocketX;
public static int groupYellow;
public static int yellowX;
public static int yellowY;
public static int yellowValue;
public static int hudX;

/**
 * Static initializers run in textual order, so brownY, greenY and yellowY must stay
 * after baulkY. Moved above it, they would copy 0.
 */
static
 {
  initialX = 208;
  offsetV = 0;
  offsetM = 0;
  scoreLimitA = 2080;
  timerB = 1460;
  ballSpacing = 100;
  cursorMargin = 50;
  bottomRightPocketX = 1380;
  cushionBottom = 1960;
  cushionLeft = 130;
  cushionRight = 1320;
  topLeftPocketX = 60;
  topLeftPocketY = 60;
  cushionTop = 120;
  topRightPocketY = 60;
  // RangeDetector.isInRange tells the middle pockets by these x positions.
  middleLeftPocketX = 50;
  middleLeftPocketY = 1040;
  middleRightPocketX = 1390;
  middleRightPocketY = 1040;
  bottomLeftPocketX = 60;
  bottomLeftPocketY = 2000;
  topRightPocketX = 1380;
  bottomRightPocketY = 2000;
  widthLong = 151;
  widthX = 155;
  gapA = 146;
  gapB = 145;
  widthR = 151;
  hudY = 4;
  gapY = 146;
  sizeDo = 36;
  baulkY = 1650;

  groupWhite = 0;
  // groupRed (1) is the group value for which RangeDetector.transfer decrements the turn count.
  groupRed = 1;
  groupBlack = 2;
  groupBrown = 3;
  groupGreen = 4;
  groupPink = 5;
  groupYellow = 6;
  groupBlue = 7;
  blackX = 730;
  blackY = 150;
  pinkX = 730;
  pinkY = 780;
  blueX = 730;
  blueY = 920;
  brownX = 730;
  brownY = baulkY;
  greenX = 1050;
  greenY = baulkY;
  yellowX = 400;
  yellowY = baulkY;
  redsX = 530;
  redsY = 300;
  redValue = 1;
  blackValue = 7;
  greenValue = 3;
  yellowValue = 2;
  brownValue = 4;
  blueValue = 5;
  pinkValue = 6;
  // x of the player's head in the side panel, inside the corner frame at 147 to 173
  hudX = 150;
 }

}
