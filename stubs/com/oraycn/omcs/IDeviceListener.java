// OMCS SDK stand-in (see README).
package com.oraycn.omcs;

public interface IDeviceListener {
    void onMicrophoneData(byte[] data);
    void onCameraData(byte[] data);
}
