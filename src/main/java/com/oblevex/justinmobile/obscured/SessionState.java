/*
 * State labels that implement Named, the type a state machine reports through getLabel, naming a
 * session's steps from IDLE to PROCESS_OK.
 */
package com.oblevex.justinmobile.obscured;

public enum SessionState implements Named {
    IDLE,
    CONNECTING,
    CONNECTED_WITH_SERVICES,
    WRITE_APP_PROTOCOL,
    READ_PROTOCOL_INFO,
    HANDLE_PROTOCOL_VERSION,
    WRITE_IDD_AND_AT,
    READ_RANDOM_NONCE,
    ENABLE_INDICATION,
    WRITE_SIGNED_RANDOM,
    PROCESS_OK
}
