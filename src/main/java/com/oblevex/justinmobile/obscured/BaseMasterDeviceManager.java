/*
 * Runs one BLE operation at a time through a flow that a subclass supplies. dispatch stores the
 * key and listener, runs the subclass's prepare and execute hooks, queues the channel record, arms
 * a 3000 ms connection timeout and registers a receiver that forwards intents to onReceive2. The
 * running flag in ConnectionState lets only the first success or failure reach the listener.
 * Failure paths meet in finishWithError. reset tears down the listener, receiver, timeouts and
 * GATT connection.
 */
package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public abstract class BaseMasterDeviceManager implements AdvertisementHandler {
    private Logger log = LoggerFactory.getLogger(BaseMasterDeviceManager.class);

    JustinBleService bleService;
    OperationQueue<JustinErrorRecord> commandQueue;
    Context context;
    ConnectionState state;
    private ScanResult2 config;

    /**
     * Channel record that each dispatch clears, sets IDLE and enqueues; every failure and reset
     * returns it to IDLE.
     */
    JustinErrorRecord stateMachine;
    private OperationCallback listener;

    KeyData.LockKey tags;

    private BroadcastReceiver timeoutReceiver;
    Handler timeoutHandler;

    /**
     * Current step of the subclass flow; dispatch forgets it and reset stops it.
     */
    BleComponent flowStep;

    /**
     * Each callback acts only while running is set and clears that flag first, so a timeout firing
     * after success, or a second failure, is dropped. Both callbacks also cancel pending timeouts.
     */
    final OperationCallback callbacks = new OperationCallback() {
        @Override
        public void onSuccess(LockResponse response) {
            if (state.isRunning()) {
                state.setRunning(false);
                timeoutHandler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        }

        @Override
        public void onFailure(JustinException je, boolean disconnect) {
            if (state.isRunning()) {
                state.setRunning(false);
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                if (listener != null) {
                    listener.onFailure(je, disconnect);
                }
            }
        }
    };

    /**
     * commandQueue is not assigned here and must be set before dispatch, which enqueues onto it.
     */
    public BaseMasterDeviceManager(Context context, JustinBleService bleService, ScanResult2 config) {
        this.context = context;
        this.bleService = bleService;
        this.state = new ConnectionState();
        this.config = config;
        this.stateMachine = new JustinErrorRecord();
    }

    // **********************
    // ** Internal methods **
    // **********************

    private void failWithError(JustinException je) {
        fail(je, true);
    }

    /**
     * Whenever a service is held, disconnects and then closes it without checking the connection
     * state; any exception is swallowed so teardown goes on.
     */
    private void disconnectGattIfConnected() {
        log.debug("tryDisconnectGattIfConnected");
        try {
            if (bleService != null) {
                bleService.disconnect();
                bleService.close();
            }
        }
        catch (Exception e) {
        }
    }

    protected abstract void executeFlow();

    // *********************
    // ** Advertising Mgr **
    // *********************

    @Override
    public void reset() {
        log.debug("Canceling MasterDeviceManager processes...");
        state.setRunning(false);
        state.setConnected(false);
        unregisterReceiver();
        // With the listener gone, any callback that arrives later is dropped by the null check in
        // callbacks.
        listener = null;
        tags = null;
        if (timeoutHandler != null) {
            // Cancel all timeouts...
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        disconnectGattIfConnected();
        if (stateMachine != null) {
            stateMachine.setState(ChannelStateMachine.ChannelState.IDLE);
        }
        if (flowStep != null) {
            flowStep.stop();
        }

        log.debug("MasterDeviceManager processes cancelled");
    }

    /**
     * dispatch uses the stored address to decide whether an existing connection can be reused.
     */
    @Override
    public void handle(final ScanResult2 advertisement) {
        // Update the scan result but take no action
        this.config = advertisement;
    }

    // ******************************
    // ** JustinManager interaction **
    // ******************************

    @Override
    public void dispatch(KeyData.LockKey tags, final int vmId, final OperationCallback listener) {
        // Running must be set before any failure path below, because callbacks.onFailure ignores
        // calls made while not running.
        state.setRunning(true);
        state.setConnected(false);
        // Start dispatching the message

        this.tags = tags;
        this.listener = listener;
        flowStep = null;

        if (bleService == null) {
            finishWithError(new JustinException(500), false, false);
            return;
        }

        log.debug("Starting flow version ");

        // Both subclass hooks run before the channel record is cleared, set IDLE and enqueued.
        prepareFlow();
        executeFlow();

        stateMachine.clear();
        stateMachine.setState(ChannelStateMachine.ChannelState.IDLE);
        commandQueue.enqueue(true, stateMachine);

        // Created anew on the main looper for each dispatch; callbacks cancel all of its messages
        // when the operation ends.
        timeoutHandler = new Handler(context.getMainLooper());

        timeoutHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                log.debug("FIRED timeout de 3000");

                // Unless connected becomes true within 3000 ms, the operation fails with GATT
                // disconnected and isBusyDevice true, which becomes the listener's second
                // argument.
                if (!state.isConnected()){
                    log.debug("Not connected yet after 3000 ms");
                    finishWithError(new JustinException(400), true, true);
                }

            }
        }, 3000L);

        // Reuse a live connection to the known address, otherwise start from disconnected
        if ((config == null
                || config.getAddress() == null
                || !bleService.isConnected(config.getAddress()))
                && !stateMachine.offerEvent(ChannelStateMachine.ConnectionEvent.disconnect)) {
            // Reached only when no live connection to the known address exists and the state
            // machine rejects the disconnect event.
            failWithError(new JustinException(400));
        }
        unregisterReceiver();
        timeoutReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                onReceive2(intent);
            }
        };
        // Intents that match the filter go to the subclass's onReceive2.
        context.registerReceiver(timeoutReceiver, ProtocolVersions.createIntentFilter());


    }
    protected abstract void prepareFlow();

    protected abstract void onReceive2(Intent intent);

    void fail(JustinException je, boolean disconnectGatt) {
        finishWithError(je, disconnectGatt, false);
    }

    /**
     * Clears the key, unregisters the receiver and idles the channel before notifying, so these
     * steps happen even when callbacks drops the notice because the operation had already ended.
     */
    void finishWithError(JustinException je, boolean disconnectGatt, boolean isBusyDevice) {
        tags = null;
        unregisterReceiver();
        if (stateMachine != null) {
            stateMachine.setState(ChannelStateMachine.ChannelState.IDLE);
        }
        if (disconnectGatt)
            disconnectGattIfConnected();

        callbacks.onFailure(je, isBusyDevice);
    }

    /**
     * Returns false instead of throwing when unregistering fails, as Android does for a receiver
     * that is null or not registered, so it can be called before anything is registered.
     */
    boolean unregisterReceiver() {
        try {
            context.unregisterReceiver(timeoutReceiver);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
