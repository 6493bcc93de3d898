// Stand-in of the OMCS SDK (see README).
package com.oraycn.omcs;

public enum ConnectorDisconnectedType {
}
