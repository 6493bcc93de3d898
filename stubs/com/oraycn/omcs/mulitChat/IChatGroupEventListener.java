// Stand-in of the OMCS SDK (see README).
package com.oraycn.omcs.mulitChat;

public interface IChatGroupEventListener {
    void someoneJoin(IChatUnit chatUnit);
    void someoneExit(IChatUnit chatUnit);
}
