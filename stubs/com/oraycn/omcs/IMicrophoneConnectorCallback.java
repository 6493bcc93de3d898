// OMCS SDK stand-in (see README).
package com.oraycn.omcs;

public interface IMicrophoneConnectorCallback {
    void OnOwnerOutputChanged(boolean output);
    void OnAudioDataReceived(short[] data);
}
