// OMCS SDK stand-in (see README).
package com.oraycn.omcs.mulitChat;

public enum ChatType {
    Audio
}
