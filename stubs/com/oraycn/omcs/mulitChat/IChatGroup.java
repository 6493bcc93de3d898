// OMCS SDK stand-in (see README).
package com.oraycn.omcs.mulitChat;

import java.util.List;

public interface IChatGroup {
    void setChatGroupEventListener(IChatGroupEventListener listener);

    List<IChatUnit> getOtherMembers();
}
