/*
 * Holds one mutable static string setting, flurry_key, for this package.
 */
package org.cocos2dx.javascript;

public class GameConstants {
    public static String flurry_key = "YOUR_FLURRY_API_KEY";
    
}
