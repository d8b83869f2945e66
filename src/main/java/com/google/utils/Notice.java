package com.google.utils;

/**
 * One scheduled notice.
 */
public class Notice {
    public int layoutId;
    /** Picture view id: a tap opens the game. */
    public int bgViewId;
    public int closeViewId;
    public int tag;
    /** Seconds from scheduling. */
    public int secondTime;
    /** Fire time in ms. */
    public long fireTime;
    public boolean enabled = true;
    public boolean shown;
}
