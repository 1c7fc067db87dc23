/*
 * Holds static tuning values for counts and screen layout that other classes read directly; for
 * example, barrelCount bounds Missile's turret loop and bossHitMargin trims Arm's target hit box.
 * None of them are final, so a change made at run time is seen by every later reader.
 */
package unnamed;

public class GameConstants {
    
    public static boolean exitRequested = false;
    
    public static byte bubbleCount = 6;
    
    public static byte sparkCount = 9;
    public static byte menuTop = 25;
    
    public static byte menuSpacing = 2;
    /**
     * Each Missile's turret array needs at least this many entries, since checkTurretHit indexes
     * up to it.
     */
    public static byte barrelCount = 16;
    public static byte spawnTableSize = 12;
    
    public static byte laneGap = 2;
    public static byte laneTop = 3;
    
    public static byte bossY = 25;
    public static byte bossHitMargin = 18;
    public static byte backgroundY = 57;
    
    public static byte summaryMarginX = 1;
    
    public static byte summaryMarginY = 1;
    public static byte summaryTextX = 5;
    public static byte highScoreCount = 5;
    public static byte highScoreMargin = 5;
    public static byte highScoreTop = 9;
    public static byte highScoreSpacing = 3;
    
    /**
     * Eighteen positions in two columns of nine: arm0 to arm8 lie near the left edge and arm9 to
     * arm17 near the right, with the same nine Y values in each column.
     */
    public static int arm0X = 15;
    public static int arm0Y = 50;
    
    public static int arm1X = 7;
    public static int arm1Y = 56;
    
    public static int arm2X = 2;
    public static int arm2Y = 62;
    
    public static int arm3X = 0;
    public static int arm3Y = 71;
    
    public static int arm4X = 0;
    public static int arm4Y = 80;
    
    public static int arm5X = 2;
    public static int arm5Y = 89;
    
    public static int arm6X = 5;
    public static int arm6Y = 98;
    
    public static int arm7X = 9;
    public static int arm7Y = 107;
    
    public static int arm8X = 13;
    public static int arm8Y = 116;
    
    public static int arm9X = 98;
    public static int arm9Y = 50;
    
    public static int arm10X = 106;
    public static int arm10Y = 56;
    
    public static int arm11X = 111;
    public static int arm11Y = 62;
    
    public static int arm12X = 113;
    public static int arm12Y = 71;
    
    public static int arm13X = 113;
    public static int arm13Y = 80;
    
    public static int arm14X = 111;
    public static int arm14Y = 89;
    
    public static int arm15X = 108;
    public static int arm15Y = 98;
    
    public static int arm16X = 104;
    public static int arm16Y = 107;
    
    public static int arm17X = 100;
    public static int arm17Y = 116;
    
}
