/*
 * Stand-in for the DK platform SDK's utilities: the channel the game was packed with, from the
 * system property dk.channel (default "0").
 */
package com.bridetra.platform.util;

public class Utils {

    public static String getChannel() {
        return System.getProperty("dk.channel", "0");
    }
}
