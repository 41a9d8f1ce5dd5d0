/*
 * Event labels that implement Payload, the type sent to state machines as transition triggers;
 * each constant names one step of a session.
 */
package com.oblevex.justinmobile.obscured;

public enum SessionEvent implements Payload {
    unexpectedResponse,
    connectedWithServices,
    writeAppProtocol,
    readProtocolInfo,
    receivedProtocolInfo,
    enableIndication,
    writeIddAndAt,
    writeIddAndAtAck,
    writeRandomSigned,
    writeRandomSignedAck,
    disconnect,
}
