// OMCS SDK stand-in (see README).
package com.oraycn.omcs;

public enum ConnectorDisconnectedType {
}
