// OMCS SDK stand-in (see README).
package com.oraycn.omcs.mulitChat;

import com.oraycn.omcs.MultimediaManager;

public interface IChatUnit {
    String getMemberID();

    MultimediaManager.MicrophoneConnector microphoneConnector();
}
