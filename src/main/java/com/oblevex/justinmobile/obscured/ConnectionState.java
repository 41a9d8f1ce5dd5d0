package com.oblevex.justinmobile.obscured;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  This class holds the connection and running state.
 */
public class ConnectionState {

    /**
     * Flags are atomic so they can be set and read from different threads without locking.
     */
    private Logger log = LoggerFactory.getLogger(ConnectionState.class);

    /**
     *  Indicates if a connection is established or not.
     */
    private AtomicBoolean connected;

    /**
     *  Indicates whether it is running.
     */
    private AtomicBoolean running;

    public ConnectionState() {
        connected = new AtomicBoolean();
        running = new AtomicBoolean();
    }

    public void setConnected(boolean connected) {
        log.debug("SetConnected: " + connected);
        this.connected.set(connected);
    }

    public boolean isConnected() {
        return this.connected.get();
    }

    public void setRunning(boolean running) {
        log.debug("SetRunning: " + running);
        this.running.set(running);
    }

    public boolean isRunning() {
        return this.running.get();
    }
}
