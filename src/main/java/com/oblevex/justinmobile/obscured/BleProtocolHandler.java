/*
 * Runs the first stage of a BLE session with a device: once GATT services are discovered it writes
 * an app protocol record, reads back a protocol version, and hands control to a handler chosen for
 * that version. onReceive2 turns GATT broadcast intents into state machine events. prepareFlow
 * builds the transition table once, and executeFlow registers the work done in each state, so
 * prepareFlow must run before executeFlow. The handlers share the inherited stateMachine, which
 * carries the parsed protocolVersion and the last exception, along with the connection flags in
 * state and the current flowStep. A failure fires disconnect, which returns to IDLE and reports an
 * error.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BleProtocolHandler extends BaseMasterDeviceManager {

    private Logger logger = LoggerFactory.getLogger(BleProtocolHandler.class);

    public BleProtocolHandler(Context context, JustinBleService bleService, 
        ScanResult2 sr) {
        super(context, bleService, sr);
    }

    @Override
    protected void onReceive2(final Intent intent) {
        final String action = intent.getAction();
        if (action != null)
            switch (action) {
                case "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED":
                    // Service discovery starts the flow only when the manager is running and
                    // GATT_CONNECTED has already set the connected flag; otherwise the event is
                    // logged and dropped.
                    if (state.isRunning() && state.isConnected()) {
                        logger.debug("Triggering connectedWithServices when: " + stateMachine.getState().name());
                        stateMachine.fire(ConnectionEvent.connectedWithServices);
                    } else {
                        logger.warning("Triggered connectedWithServices when running: " +
                            state.isRunning() + " and connected: " + state.isConnected());
                    }
                    break;
                case "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED":
                    // The flag is cleared even in IDLE, so a later service discovery cannot start
                    // the flow until a new GATT_CONNECTED arrives.
                    state.setConnected(false);
                    if (stateMachine.getState() != ConnectionState.IDLE) {
                        logger.debug("ACTION_GATT_DISCONNECTED received");
                        ((AbstractJustinException)stateMachine).exception = new JustinException(406);
                        stateMachine.fire(ConnectionEvent.disconnect);
                    }
                    break;
                case "com.oblevex.bluetooth.ACTION_GATT_CONNECTED":
                    // Drops every pending callback and message on timeoutHandler, so a pending
                    // timeout no longer fires once the connection is up.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    state.setConnected(true);
                    break;
                case "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE":
                    final String extra = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                    logger.debug("Received data: " + extra);
                    // Data is parsed only while waiting for the protocol info read; in any other
                    // state it is just logged. The extra is a hex string: the first two characters
                    // must be "01", and the next four are two bytes stored low byte first, so they
                    // are reversed. Example: "010201" gives version bytes 02 01, which are
                    // reversed to 01 02 and stored as hex.
                    if (stateMachine.getState() == ConnectionState.READ_PROTOCOL_INFO) {
                        if (extra != null && extra.length() >= 6) {
                            String version = extra.substring(2, 6);
                            String value = extra.substring(0, 2);
                            if (value.compareTo("01") == 0) {
                                byte[] sv = HexUtils2.hexToBytes(version);
                                ByteUtils2.reverse(sv);
                                stateMachine.protocolVersion = ByteArrays.bytesToHex(sv);
                                stateMachine.fire(ConnectionEvent.receivedProtocolInfo);
                            } else {
                                stateMachine.fire(ConnectionEvent.unexpectedResponse);
                            }
                        } else {
                            stateMachine.fire(ConnectionEvent.unexpectedResponse);
                        }
                    }
                    break;
                case "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED":
                    // The protocol info read is started only after the app protocol write reports
                    // completion.
                    if (stateMachine.getState() == ConnectionState.WRITE_APP_PROTOCOL) {
                        stateMachine.fire(ConnectionEvent.readProtocolInfo);
                    }
                    break;
            }
    }

    @Override
    protected void executeFlow() {
        commandQueue
            // Listener for IDLE state
            .onState(ConnectionState.IDLE, new MessageSender<FlowContext>() {
                @Override
                public void send(final FlowContext m) {}
            })
            .onEvent(ConnectionEvent.disconnect, new MessageSender<Message>() {
                @Override
                public void send(final Message m) {
                    final JustinException e = ((AbstractJustinException)stateMachine).exception;
                    if (e != null) {
                        boolean stopFlowHandler = false;
                        switch (e.getErrorCode()) {
                            case 406:
                                if (flowStep != null && flowStep.isActive()) {
                                    stopFlowHandler = true;
                                }
                                break;
                            case 409:
                                stopFlowHandler = true;
                                break;
                            default:
                                break;
                        }
                        finishWithError(((AbstractJustinException)stateMachine).exception, true, stopFlowHandler);
                    } else {
                        fail(new JustinException(400), true);
                    }
                }
            })
            // Listener for CONNECTING state
            .onEnter(ConnectionState.CONNECTING, new MessageSender<FlowContext>() {
                @Override
                public void send(final FlowContext m) {}
            })
            // Listener for CONNECTED_WITH_SERVICES state
            .onState(ConnectionState.CONNECTED_WITH_SERVICES, new MessageSender<FlowContext>() {
                @Override
                public void send(final FlowContext m) throws ProtocolCheckedException {
                    logger.debug("CONNECTED AND GOT SERVICES");
                    m.fireChecked(ConnectionEvent.writeAppProtocol);
                }
            })
            // Listener for WRITE_APP_PROTOCOL state
            .onState(ConnectionState.WRITE_APP_PROTOCOL, new MessageSender<FlowContext>() {
                @Override
                public void send(final FlowContext m) {
                    // The write needs exactly one GATT service and a tag stored under the default
                    // ByteCode key; if either is missing it disconnects before writing.
                    final Optional<List<BluetoothGattService>> services = Optional.b(bleService.getServices());
                    final ByteCode key = new ByteCode(ByteCode.DEFAULT);
                    final TagEntry motionTag = tags.find(key);

                    if (!services.isPresent() || services.c().size() != 1 || motionTag == null) {
                        m.fire(ConnectionEvent.disconnect);
                        return;
                    }
                    
                    final BluetoothGattCharacteristic sspc = services.c().get(0)
                        .getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));
                    
                    // Write the app protocol record
                    final TlvRecord tlv = new TlvRecord(0L, 
                        new byte[] { 1 });
                    final BerCodec codec = new BerCodec();
                    final byte[] value = codec.encodeAll(Collections.singletonList(tlv));
                    sspc.setValue(value);
                    // A false return disconnects. On success, the flow waits for
                    // ACTION_DATA_WRITE_FINISHED in onReceive2 before moving on.
                    if (!bleService.writeCharacteristic(sspc)) {
                        m.fire(ConnectionEvent.disconnect);
                    }
                    logger.debug("WRITE_APP_PROTOCOL");
                }
            })
            // Listener for READ_PROTOCOL_INFO state
            .onState(ConnectionState.READ_PROTOCOL_INFO, new MessageSender<FlowContext>() {
                @Override
                public void send(final FlowContext m) {
                    final Optional<List<BluetoothGattService>> services = 
                        Optional.b(bleService.getServices());
                    // Uses the same single-service check as the write step, but also records code
                    // 409 on the flow context before disconnecting.
                    if (!services.isPresent() || services.c().size() != 1) {
                        m.error = new JustinException(409);
                        m.fire(ConnectionEvent.disconnect);
                        return;
                    }
                    final BluetoothGattCharacteristic char1 = services.c().get(0)
                            .getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));
                    // The value comes back through ACTION_DATA_AVAILABLE, where onReceive2 parses
                    // the version and fires receivedProtocolInfo.
                    if (!bleService.readCharacteristic(char1)) {
                        m.fire(ConnectionEvent.disconnect);
                        return;
                    }
                    logger.debug("VERSION INFO SUCCESSFULLY READ");
                }
            })
            // Listener for HANDLE_PROTOCOL_VERSION state
            .onState(ConnectionState.HANDLE_PROTOCOL_VERSION, new MessageSender<FlowContext>() {
                @Override
                public void send(final FlowContext m) {
                    boolean error = false;
                    logger.debug("HANDLE_PROTOCOL_VERSION");
                    logger.debug("Lock version: " + stateMachine.protocolVersion);
                    // A version that is empty or not supported by ProtocolVersions is rejected
                    // with code 412.
                    if (TextUtils.isEmpty(stateMachine.protocolVersion) || !ProtocolVersions.isSupportedVersion(stateMachine.protocolVersion)) {
                        error = true;
                        logger.debug("Error managing received version");
                    }
                    // The receiver is unregistered on both paths, so GATT broadcasts no longer
                    // reach onReceive2 after this step.
                    unregisterReceiver();
                    if (error) {
                        m.error = new JustinException(412);
                        logger.warning(m.error.getMessage());
                        m.fire(ConnectionEvent.disconnect);
                        return;
                    }
                    // The version handler gets the same context, service, callbacks and connection
                    // state. A null handler for the version disconnects; otherwise the handler
                    // starts with the current tags.
                    flowStep = ProtocolVersions.createVersionHandler(stateMachine.protocolVersion,
                        context, bleService, callbacks, state);
                    if (flowStep == null) {
                        m.fire(ConnectionEvent.disconnect);
                        return;
                    }
                    flowStep.start(tags);
                }
            });
    }

    @Override
    protected void prepareFlow() {
        if (commandQueue != null) {
            return;
        }
        // Declares the sequence of commands to execute in this flow
        commandQueue = SessionBuilder.create(ConnectionState.IDLE).
            buildWithoutReset(
                SessionBuilder.forTarget(ConnectionEvent.connectedWithServices).
                    toState(ConnectionState.CONNECTED_WITH_SERVICES)
                    .chain(SessionBuilder.forTarget(ConnectionEvent.writeAppProtocol)
                        .toState(ConnectionState.WRITE_APP_PROTOCOL)
                        .chain(SessionBuilder.forTarget(ConnectionEvent.readProtocolInfo)
                            .toState(ConnectionState.READ_PROTOCOL_INFO)
                            .chain(SessionBuilder.forTarget(ConnectionEvent.receivedProtocolInfo)
                                .toState(ConnectionState.HANDLE_PROTOCOL_VERSION)
                                .chain(SessionBuilder.forTarget(ConnectionEvent.disconnect)
                                    .toState(ConnectionState.IDLE)),
                                SessionBuilder.forTarget(ConnectionEvent.disconnect)
                                    .toState(ConnectionState.IDLE)),
                            SessionBuilder.forTarget(ConnectionEvent.disconnect)
                                    .toState(ConnectionState.IDLE))))
            .setExecutor(new SerialExecutor());
    }
}
