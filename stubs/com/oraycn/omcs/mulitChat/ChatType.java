// Stand-in of the OMCS SDK (see README).
package com.oraycn.omcs.mulitChat;

public enum ChatType {
    Audio
}
