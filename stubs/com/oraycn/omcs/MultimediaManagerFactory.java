// OMCS SDK stand-in (see README).
package com.oraycn.omcs;

public class MultimediaManagerFactory {
    private static final MultimediaManager singleton = new MultimediaManager();

    public static MultimediaManager GetSingleton() {
        return singleton;
    }
}
