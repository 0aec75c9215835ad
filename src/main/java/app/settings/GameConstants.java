package app.settings;

// Game tuning values and state codes.
public class GameConstants
{
/**
 * These fields are public and not final, so any class can change them at run time.
 */
public static int frameRate;
public static int maxTicks;
public static int timerA;
public static int scoreLimitO;
public static int hitCount;
public static int speedLow;
public static int speedHigh;
public static int speedMid;
public static int initialX;
/**
 * Set at its declaration; the fields without one stay 0 until the static block runs.
 */
public static int startX = 176;
public static int retryLimit;
public static int ticksPerWord;
public static int jumpDelay;
public static int bombDelay;
public static int cooldown;
public static int stateTwo;
public static int baseScore;
public static int spawnRate;
public static int maxLevel;
public static int stateSeven;
public static int penaltyA;
public static int bonusB;
public static int modeFive;
public static int modeThree;
public static int penaltyB;
public static int spriteSize;
public static int modeFour;
public static int stateFour;
public static int ceilingY;
public static int spriteWidth;
public static int stateThree;
public static int widthR;
public static int lives;
public static int gapY;
public static int sizeDo;
public static int stateFive;
public static int bonusH;
public static int sizeElse;
public static int modeSix;
public static int hitsMin;
public static int modeSingle;
public static int warpLimit;
public static int slowLimit;
public static int stateOne;
public static int widthLong;
public static int widthX;
public static int gapA;
public static int gapB;
public static int scoreLimitA;
public static int offsetV;
public static int offsetM;
public static int charLimit;
public static int timerB;
public static int baseIndex;
public static int jumpHeight;
public static int timerC;
public static int scoreLimitE;
public static int startDelay;
public static int stateSix;
public static int tileSize;
public static int spriteHeight;
public static int modeDouble;
public static int hudX;

/**
 * Static initializers run in textual order, so spriteSize, spriteWidth and spriteHeight must stay
 * after charLimit. Moved above it, they would copy 0.
 */
static
 {
  initialX = 208;
  offsetV = 0;
  offsetM = 0;
  scoreLimitA = 2080;
  timerB = 1460;
  cooldown = 100;
  hitsMin = 50;
  startDelay = 1380;
  scoreLimitE = 1960;
  jumpHeight = 130;
  timerC = 1320;
  retryLimit = 60;
  ticksPerWord = 60;
  jumpDelay = 120;
  bombDelay = 60;
  // hitCount and speedHigh also serve as x positions in RangeDetector.isInRange.
  hitCount = 50;
  speedLow = 1040;
  speedHigh = 1390;
  speedMid = 1040;
  frameRate = 60;
  maxTicks = 2000;
  timerA = 1380;
  scoreLimitO = 2000;
  widthLong = 151;
  widthX = 155;
  gapA = 146;
  gapB = 145;
  widthR = 151;
  lives = 4;
  gapY = 146;
  sizeDo = 36;
  charLimit = 1650;

  baseIndex = 0;
  // modeSingle (1) is the group value for which RangeDetector.transfer decrements the turn count.
  modeSingle = 1;
  stateTwo = 2;
  modeThree = 3;
  stateFour = 4;
  stateFive = 5;
  stateSix = 6;
  stateSeven = 7;
  baseScore = 730;
  spawnRate = 150;
  bonusH = 730;
  sizeElse = 780;
  penaltyA = 730;
  bonusB = 920;
  penaltyB = 730;
  spriteSize = charLimit;
  ceilingY = 1050;
  spriteWidth = charLimit;
  tileSize = 400;
  spriteHeight = charLimit;
  warpLimit = 530;
  slowLimit = 300;
  stateOne = 1;
  maxLevel = 7;
  stateThree = 3;
  modeDouble = 2;
  modeFour = 4;
  modeFive = 5;
  modeSix = 6;
  // x of the player's head in the side panel, inside the corner frame at 147 to 173
  hudX = 150;
 }

}
