package unnamed;

public class GameConstants {
    
    public static boolean tuningFlag = false;
    
    public static byte tuningByte1 = 6;
    
    public static byte tuningByte2 = 9;
    public static byte tuningByte3 = 25;
    
    public static byte tuningByte4 = 2;
    public static byte tuningByte5 = 16;
    public static byte tuningByte6 = 12;
    
    public static byte tuningByte7 = 2;
    public static byte tuningByte8 = 3;
    
    public static byte tuningByte9 = 25;
    public static byte tuningByte10 = 18;
    public static byte tuningByte11 = 57;
    
    public static byte tuningByte12 = 1;
    
    public static byte tuningByte13 = 1;
    public static byte tuningByte14 = 5;
    public static byte tuningByte15 = 5;
    public static byte tuningByte16 = 5;
    public static byte tuningByte17 = 9;
    public static byte tuningByte18 = 3;
    
    public static int tuningInt1 = 15;
    public static int tuningInt2 = 50;
    
    public static int tuningInt3 = 7;
    public static int tuningInt4 = 56;
    
    public static int tuningInt5 = 2;
    public static int tuningInt6 = 62;
    
    public static int tuningInt7 = 0;
    public static int tuningInt8 = 71;
    
    public static int tuningInt9 = 0;
    public static int tuningInt10 = 80;
    
    public static int tuningInt11 = 2;
    public static int tuningInt12 = 89;
    
    public static int tuningInt13 = 5;
    public static int tuningInt14 = 98;
    
    public static int tuningInt15 = 9;
    public static int tuningInt16 = 107;
    
    public static int tuningInt17 = 13;
    public static int tuningInt18 = 116;
    
    public static int tuningInt19 = 98;
    public static int tuningInt20 = 50;
    
    public static int tuningInt21 = 106;
    public static int tuningInt22 = 56;
    
    public static int tuningInt23 = 111;
    public static int tuningInt24 = 62;
    
    public static int tuningInt25 = 113;
    public static int tuningInt26 = 71;
    
    public static int tuningInt27 = 113;
    public static int tuningInt28 = 80;
    
    public static int tuningInt29 = 111;
    public static int tuningInt30 = 89;
    
    public static int tuningInt31 = 108;
    public static int tuningInt32 = 98;
    
    public static int tuningInt33 = 104;
    public static int tuningInt34 = 107;
    
    public static int tuningInt35 = 100;
    public static int tuningInt36 = 116;
    
}
