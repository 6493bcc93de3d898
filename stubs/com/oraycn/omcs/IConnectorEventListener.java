// OMCS SDK stand-in (see README).
package com.oraycn.omcs;

public interface IConnectorEventListener {
    void connectEnded(ConnectResult connectResult);
    void disconnected(ConnectorDisconnectedType connectorDisconnectedType);
}
