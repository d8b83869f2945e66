package com.google.utils;

/**
 * One scheduled notice.
 */
public class g {
    /** Layout id. */
    public int a;
    /** Picture view id: a tap opens the game. */
    public int b;
    /** Close view id. */
    public int c;
    public int tag;
    /** Seconds from scheduling. */
    public int d;
    /** Fire time in ms. */
    public long a_4;
    /** Enabled. */
    public boolean b_3 = true;
    /** Already shown. */
    public boolean c_3;
}
