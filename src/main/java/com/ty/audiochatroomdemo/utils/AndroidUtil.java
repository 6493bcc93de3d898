/*
 * Switches call audio between loudspeaker and earpiece. OpenSpeaker turns the speaker on at full
 * voice-call volume and returns the earlier volume; the caller keeps that number and hands it back
 * to CloseSpeaker to restore it.
 */
package com.ty.audiochatroomdemo.utils;

import android.content.Context;
import android.media.AudioManager;

public class AndroidUtil {

    /** @return 打开前的通话音量 */
    public static int OpenSpeaker(Context context) {
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        return currVolume;
    }

    public static void CloseSpeaker(Context context, int volume) {
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        // Volume is restored only when the speaker is on, so a close with no earlier open leaves
        // the volume alone.
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        }
    }
}
