/*
 * Connects GATT broadcasts to a JustinStackLayer. Once credentials are set, it registers a
 * receiver, enables notifications on the first GATT service, and passes each incoming hex payload
 * through the stack before writing the result back to the device. A failure, a disconnect
 * broadcast, or stop while running all go through resetState. resetState drops the stack,
 * unregisters the receiver, reports the outcome through the callback and marks the connection as
 * neither connected nor running.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.List;
import java.util.UUID;

public class BleStackHandler extends BleComponent implements CredentialSource,Observer2{
    private Logger logger = LoggerFactory.getLogger(BleStackHandler.class);
    private OperationCallback callback;
    private JustinStackLayer stack;
    /**
     * Used by handleResponse only when the stored response has no code; the catch blocks in
     * sendHexData overwrite it just before calling resetState.
     */
    private int errorCode = 400;

    public BleStackHandler(Context context, JustinBleService ble, OperationCallback callback, ConnectionState controller) {
        super(context, ble, controller);
        this.callback = callback;

    }

    /**
     * Needs setCredentials to have created the stack first. Each failure sets an error code and
     * calls resetState: CodecException gives 413, TransportException 412, FrameException 402, and
     * anything else 413. The generic catch comes last so the specific types keep their own codes.
     */
    private void sendHexData(String data) {
        try {
            if (this.stack == null) {
                throw new CodecException("StackCoordinator error: NO stack initialized");
            }
            if (!HexUtils2.isHex(data)) {
                throw new CodecException("StackCoordinator error: Received non-hex data!");
            }
            byte[] dataToWrite = stack.transform(HexUtils2.hexToBytes(data));

            Optional<List<BluetoothGattService>> services = Optional.b(this.bleService.getGattServices());
            // An absent or empty service list throws a plain Exception, so it is reported through
            // the generic catch with 413.
            if (!services.isPresent() || ((List) services.c()).size() < 1) {
                throw new Exception("Gatt service not found");
            }
            // Android's getCharacteristic returns null when the UUID is not on the service, and
            // the call on tx would then throw; the generic catch reports that as 413.
            BluetoothGattCharacteristic tx = ((BluetoothGattService) ((List) services.c()).get(0)).getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));

            tx.setValue(dataToWrite);
            boolean success = this.bleService.writeCharacteristic(tx);
            if (!success) {
                throw new CodecException("StackCoordinator error: Couldn't write BLE characteristic");
            }
        } catch (CodecException ex) {
            this.logger.info("Unrecoverable stack error: " + ex.getLocalizedMessage());
            setErrorCode(413);
            this.resetState();
        } catch (TransportException ex) {
            this.logger.info("Unknown stack version identified");
            setErrorCode(412);
            this.resetState();
        } catch (FrameException ex) {
            this.logger.info("Invalid key: " + ex.getLocalizedMessage());
            setErrorCode(402);
            this.resetState();
        } catch (Exception ex) {
            this.logger.info("Unknown BLE error");
            setErrorCode(413);
            this.resetState();
        }
    }

    /**
     * Does nothing when no services are listed; otherwise it enables notifications on a second
     * fixed characteristic of the first service.
     */
    private void enableNotifications() {
        Optional<List<BluetoothGattService>> services = Optional.b(this.bleService.getGattServices());
        if (services.isPresent() && ((List) services.c()).size() >= 1) {
            BluetoothGattCharacteristic r = ((BluetoothGattService) ((List) services.c()).get(0)).getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));

            this.bleService.setCharacteristicNotification(r, true);
        }
    }

    /**
     * The stack is nulled first so that later data broadcasts fail in sendHexData. handleResponse
     * runs before the running flag is cleared and reads currentState, so credentials must have
     * been set.
     */
    private void resetState() {
        this.stack = null;
        this.unregisterReceiver();
        this.handleResponse();
        this.controller.setConnected(false);
        this.controller.setRunning(false);

    }


    /**
     * The receiver object is created once and reused; it is registered again on every call, so
     * callers unregister it first, as setCredentials does.
     */
    private void registerStackReceiver() {
        if(this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // While the controller is not running, every broadcast is reported as failure
                    // 407 and its action is ignored.
                    if(!controller.isRunning()) {
                        callback.onFailure(new com.oblevex.justinmobile.sdk.exceptions.JustinException(407),false);
                    }
                    else {
                        String action = intent.getAction();
                        if ("com.oblevex.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
                            logger.debug("ACTION_GATT_CONNECTED received");
                            controller.setConnected(true);
                        } else if ("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)) {
                            logger.debug("ACTION_GATT_DISCONNECTED received");
                            resetState();
                        } else if ("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR".equals(action)) {
                            logger.debug("ACTION_GATT_WROTE_DESCRIPTOR received");
                        } else if ("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE".equals(action)) {
                            String data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                            logger.debug("ACTION_DATA_AVAILABLE: " + data);
                            sendHexData(data);
                        } else if ("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED".equals(action)) {
                            logger.debug("ACTION_DATA_WRITE_FINISHED");
                            // Clearing active changes the flag that handleResponse passes to
                            // onFailure when the response has no code.
                            active = false;
                        }
                    }
                }
            };
        }
        IntentFilter filter = ProtocolVersions.createIntentFilter();
        this.context.registerReceiver(this.receiver, filter);
    }
    @Override
    public Keys.LockKey getCredentials() {
        return this.currentState;
    }

    /**
     * The order matters. The stack is built before the receiver is registered, so the first data
     * broadcast finds it. The old registration is removed before the new one so the receiver is
     * not registered twice.
     */
    @Override
    public void setCredentials(Keys.LockKey key) {
        this.currentState = key;
        this.active = true;
        this.stack = new JustinStackLayer(this, this);
        this.unregisterReceiver();
        this.registerStackReceiver();
        this.enableNotifications();
    }

    @Override
    public Pair<Keys.LockKey, Boolean> parseCredentials(String keyBlob) {
        // Every call throws, whatever the key.
        throw new UnsupportedOperationException("This version only supports non rw keys");
    }

    @Override
    public void stop() {
        super.stop();
        // resetState runs only while running, so stopping an idle handler sends no callback.
        if(this.controller.isRunning()) {
            this.resetState();
        }
    }

    /**
     * Reads the response bytes stored in the current key under CODE_11. A code in the ACCEPTED or
     * REJECTED group gives onSuccess. Any other code becomes a failure: byte 1 gives 414, byte 5
     * gives 402, and the rest give 400. With no code at all, the failure carries errorCode, which
     * is 400 unless a catch block set it.
     */
    public void handleResponse() {
        ByteCode byteCode = new ByteCode(ByteCode.CODE_11);
        byte[] bytes = this.currentState.getField(byteCode).getValue();
        LockResponse response = new LockResponse(bytes);
        if(response.getCode() != null) {
            OpResult.Group g = OpResult.getGroup(response.getCode().byteValue());
            if(g != OpResult.Group.ACCEPTED && g != OpResult.Group.REJECTED) {
                switch(response.getCode().byteValue()) {
                    case 1:
                        this.callback.onFailure(new com.oblevex.justinmobile.sdk.exceptions.JustinException(414),false);
                        break;
                    case 5:
                        this.callback.onFailure(new com.oblevex.justinmobile.sdk.exceptions.JustinException(402),false);
                        break;
                    default:
                        this.callback.onFailure(new com.oblevex.justinmobile.sdk.exceptions.JustinException(400),false);
                }
            } else {
                this.callback.onSuccess(response);
            }
        } else {
            this.callback.onFailure(new com.oblevex.justinmobile.sdk.exceptions.JustinException(this.errorCode),this.isActive());
        }
    }


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
