package com.ty.audiochatroomdemo.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public class GlobalResourceCache {

    private static final GlobalResourceCache instance = new GlobalResourceCache();

    private final HashMap<String, Bitmap> userHeads = new HashMap<>();

    public static GlobalResourceCache getInstance() {
        return instance;
    }

    /** 没有头像图片：空白占位图 */
    public Bitmap getUserHead4UserID(String userID) {
        return userHeads.computeIfAbsent(userID, id -> Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
    }
}
