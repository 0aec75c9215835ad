/*
 * Integer trigonometry on whole degrees, with results scaled by 1000 and read from two fixed
 * tables. sine and cosine fold an angle of 0 to 360 into the first quadrant, set the sign by
 * quadrant, and read sineTable through sinTable; cosSmall uses the complementary angle. atan2Deg
 * works the other way: it picks the quadrant from the signs of x and y, and lookupAngle searches
 * tangentTable for the caller's scaled tangent.
 */
package app.geometry;

public class TrigTable

{
/**
 * Row i holds i degrees and sin(i) times 1000, for 0 to 90, so the index equals the angle.
 */
private static short sineTable[][];
static
 {
 sineTable =  new short[][] { {0, 0},{1, 17},{2, 35},{3, 52},{4, 70},{5, 87},{6, 105},{7, 122},{8, 139},{9, 156}, {10, 174},{11, 191},{12, 208},{13, 225},{14, 242},{15, 259},{16, 276},{17, 292},{18, 309},{19, 326},

{20, 342},{21, 358},{22, 375},{23, 391},{24, 407},{25, 423},{26, 438},{27, 454},{28, 469},{29, 485},{30, 500},{31, 515},{32, 530},{33, 545},{34, 559},{35, 574},{36, 587},{37, 602},{38, 616},{39, 629},

{40, 643},{41, 656},{42, 669},{43, 682},{44, 695},{45, 707},{46, 719},{47, 731},{48, 743},{49, 755},{50, 766},{51, 777},{52, 788},{53, 799},{54, 809},{55, 819},{56, 829},{57, 839},{58, 848},{59, 857},

{60, 866},{61, 875},{62, 883},{63, 891},{64, 899},{65, 906},{66, 914},{67, 921},{68, 927},{69, 934},{70, 940},{71, 946},{72, 951},{73, 956},{74, 961},{75, 966},{76, 970},{77, 974},{78, 978},{79, 982},

{80, 985},{81, 988},{82, 990},{83, 993},{84, 995},{85, 996},{86, 997},{87, 998},{88, 999},{89, 999},{90, 1000}};
}


 /**
  * Row i holds i degrees and tan(i) times 1000, for 0 to 89, in rising order so that each t falls
  * between one adjacent pair.
  */
 private static int tangentTable[][] = {
     { 0, 0    }, { 1, 17   }, { 2, 35   }, { 3, 52   }, { 4, 70   },
     { 5, 87   }, { 6, 105  }, { 7, 123  }, { 8, 141  }, { 9, 158  },
     {10, 176  }, {11, 194  }, {12, 213  }, {13, 231  }, {14, 249  },
     {15, 268  }, {16, 287  }, {17, 306  }, {18, 325  }, {19, 344  },
     {20, 364  }, {21, 384  }, {22, 404  }, {23, 424  }, {24, 445  },
     {25, 466  }, {26, 488  }, {27, 509  }, {28, 532  }, {29, 554  },
     {30, 577  }, {31, 601  }, {32, 625  }, {33, 649  }, {34, 674  },
     {35, 700  }, {36, 726  }, {37, 753  }, {38, 781  }, {39, 810  },
     {40, 839  }, {41, 869  }, {42, 900  }, {43, 932  }, {44, 965  },
     {45, 1000 }, {46, 1035 }, {47, 1072 }, {48, 1110 }, {49, 1150 },
     {50, 1192 }, {51, 1235 }, {52, 1280 }, {53, 1327 }, {54, 1376 },
     {55, 1428 }, {56, 1482 }, {57, 1540 }, {58, 1600 }, {59, 1664 },
     {60, 1732 }, {61, 1804 }, {62, 1881 }, {63, 1962 }, {64, 2050 },
     {65, 2144 }, {66, 2246 }, {67, 2356 }, {68, 2475 }, {69, 2605 },
     {70, 2747 }, {71, 2904 }, {72, 3078 }, {73, 3271 }, {74, 3487 },
     {75, 3732 }, {76, 4011 }, {77, 4331 }, {78, 4705 }, {79, 5144 },
     {80, 5671 }, {81, 6314 }, {82, 7115 }, {83, 8144 }, {84, 9514 },
     {85, 11430}, {86, 14301}, {87, 19081}, {88, 28636}, {89, 57290}
 };


    // Returns the angle in degrees (0 - 90) whose tangent, scaled by 1000, is t.
    public static int lookupAngle(int t, int LOW, int HIGH)
    {

    	if(t > 57290) return(90); //beyond the value with the index of 89

    	// Rounds down: t = 600 lies between 577 and 601 and gives 30. A t from 1 to 16 gives 0
    	// from the first pair. A t of 0 or less matches no pair and reaches the final return.
    	for (int i = 1; i < 90; i++)
    	{
    	    if (t== tangentTable[i][1])
    	        return (tangentTable[i][0]);
    	    else if ((t > tangentTable[i - 1][1]) && (t < tangentTable[i][1]))
    	        return (tangentTable[i - 1][0]);
    	}
    	return 0;

    }


/**
 * Only 0 to 90 is valid; other angles index outside sineTable and throw. cosSmall(60) reads
 * sineTable[30] = 500.
 */
public static int cosSmall(int angle)
throws ArrayIndexOutOfBoundsException
 {

     return (TrigTable.sinTable(90 - angle));

 }

 public static short sinTable(int i)
 throws ArrayIndexOutOfBoundsException
  {

 	     return(TrigTable.sineTable[i][1]);

 	 }

 /**
  * Returns the angle in degrees of the point (x, y), where t is the
  * tangent y / x scaled by 1000.
  */
  public static int atan2Deg(int t, int x, int y)
{

//check for specific angle values
if(x == 0 && y > 0) return(90);
if(x == 0 && y < 0) return(270);
if(x > 0 && y == 0) return(0);
if(x < 0 && y == 0) return(180);

//Find angle to which point relates plus axis.
if(x > 0 && y > 0) return(lookupAngle(t, 0, 89)); //quadrant 1
// t is negative here, so it is negated before the lookup. A lookup of 0 returns 360, not 0.
// Example for quadrant 2: x = -10, y = 10, t = -1000 gives 180 - 45 = 135.
if(x > 0 && y < 0) return(360 - lookupAngle(-t, 0, 89)); //quadrant 4
if(x < 0 && y < 0) return(180 + lookupAngle(t, 0, 89)); //quadrant 3
if(x < 0 && y > 0) return(180 - lookupAngle(-t, 0, 89)); //quadrant 2

// x and y both 0: default to 0 deg
return(0);
}


/**
 * cosine(120) = -cosSmall(60) = -500. Angles outside 0 to 360 reach the last branch and throw.
 */
public static int cosine(int angle)
    throws ArrayIndexOutOfBoundsException
     {

     	if(angle > 90 && angle <= 180)
     			return(-TrigTable.cosSmall(180 - angle));
     	else if(angle > 180 && angle <= 270)
     		return(-TrigTable.cosSmall(angle - 180));
     	else if(angle > 270 && angle <= 360)
     		return(TrigTable.cosSmall(360 - angle));

     	else return(TrigTable.cosSmall(angle));

     }

 /**
  * sine(210) = -sinTable(30) = -500. As in cosine, angles outside 0 to 360 throw.
  */
 public static int sine(int angle)
throws ArrayIndexOutOfBoundsException
 {

 	if(angle > 90 && angle <= 180)
 			return(TrigTable.sinTable(180 - angle));
 	else if(angle > 180 && angle <= 270)
 		return(-TrigTable.sinTable(angle - 180));
 	else if(angle > 270 && angle <= 360)
 		return(-TrigTable.sinTable(360 - angle));

 	else
 		return(TrigTable.sinTable(angle));

  }

}
