/*
 * Process-wide cache of generated avatar bitmaps, one per user ID, reached through the single
 * static instance.
 */
package com.ty.audiochatroomdemo.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;

public class GlobalResourceCache {

    private static final GlobalResourceCache instance = new GlobalResourceCache();

    private final HashMap<String, Bitmap> userHeads = new HashMap<>();

    public static GlobalResourceCache getInstance() {
        return instance;
    }

    /** 没有头像图片：单色占位图 */
    public Bitmap getUserHead4UserID(String userID) {
        return userHeads.computeIfAbsent(userID, id -> {
            Bitmap head = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            // size() counts only earlier entries here, because the new one is added after this
            // function returns. Hues therefore step by 137.5 degrees in the order users are first
            // asked for: 0, 137.5, 275, then 52.5 (412.5 mod 360). A user's colour depends on that
            // order, not on the ID.
            head.eraseColor(Color.HSVToColor(new float[]{userHeads.size() * 137.5f % 360, .6f, .8f}));
            return head;
        });
    }
}
