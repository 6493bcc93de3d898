// OMCS SDK stand-in (see README).
package com.oraycn.omcs.mulitChat;

public interface IChatGroupEventListener {
    void someoneJoin(IChatUnit chatUnit);
    void someoneExit(IChatUnit chatUnit);
}
