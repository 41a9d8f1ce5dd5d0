/*
 * Drives the app's BLE access flow as a process-wide singleton. It scans advertisements, caches
 * parsed per-address device data, decides when a nearby reader should be connected, and runs both
 * the GATT client and GATT server callbacks for the resulting session. Scan results arrive through
 * startScan's listener and pass through handleScanResult, which routes them by mode: to
 * handleUserScan for tag detection and connecting, or to dispatchScan for admin listing,
 * registering and removal. Connections go through connectDevice, which in user mode first runs
 * checkAndConnect, then through connectGatt, which allows one connection at a time and creates the
 * ConnectState whose active flag steers the callbacks. init must run before scanning or
 * connecting, since it sets the context, callbacks, alarm intent and scan checker thread.
 */
package ble;

import app.mitavik.ApiConfig;
import app.mitavik.AppDatabase;
import app.mitavik.DeviceInfo;
import app.mitavik.EnvConfig;
import app.mitavik.GuardManager;
import app.mitavik.StateListener;
import app.AcPreferences;
import app.ble.BleConnector;
import app.device.Device;
import app.holder.CardHolderManager;
import app.logging2.EventLogger;
import mitavik.crypto.ByteUtil;
import mitavik.crypto.FileLogger;
import mitavik.crypto.MiscUtils;
import mitavik.crypto.SystemUtil;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.Base64;
import android.util.SparseArray;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.ble.ScanAlarmReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BleController {
    private final String tag = BleController.class.getSimpleName();
    /**
     * Static cache keyed by device address. Each value maps field names such as serialNum,
     * deviceType, utc, storeUtcTime and reserved to raw bytes. saveAdvData and storeDeviceInfo
     * fill it, and the connect, report and server-callback paths read it.
     */
    private static HashMap<String, HashMap<String ,byte[]>> deviceData = new HashMap<>();
    /**
     * Parsed advertisements, stored only for addresses whose service UUID is af0b or a004. They
     * supply the registered state, advInterval (used as the connect timeout) and txPower (used as
     * the RSSI threshold).
     */
    private static HashMap<String ,BleAdvData> advertisements = new HashMap<>();
    /**
     * Last auth state pushed through setAuthState. It becomes 1 once a scan result arrives with
     * the BLE flag on, and 0 when scanning stops outside a connection cycle. It is volatile so
     * other threads read the latest value.
     */
    public static volatile int authState = 0;
    private BluetoothGattCallback gattCallback;
    private BluetoothGattServerCallback serverCallback;
    private AlarmManager alarmManager;
    private GattConnector gattConnection;
    /**
     * Set while connectGatt's worker thread is opening a connection and cleared in its finally
     * block. Together with gattConnection it rejects overlapping connect requests.
     */
    private volatile boolean gattConnecting = false;
    /**
     * Per-address trigger threshold in dBm, loaded from preferences in init. isTagged seeds a
     * missing entry at -32, and updateRssiThreshold only ever raises it, to -24 at most.
     */
    private HashMap<String, Double> rssiThresholds;
    /**
     * Last five adjusted RSSI readings per address, used for the slope in isTagged. isNewAdv drops
     * an entry when the address has gone unseen for more than a second.
     */
    private HashMap<String, ArrayList<Double>> rssiHistory = new HashMap<>();
    /**
     * Time in ms of the last accepted advertisement per address. isNewAdv uses it to let through
     * at most one result per 100 ms.
     */
    private HashMap<String, Long> lastSeen = new HashMap<>();
    private static BleScanner.ScanListener scanListener;
    private SupremaAc.EventListener eventListener;
    private StateListener authListener;
    /**
     * Selects the flow. AC_USER connects for access; AC_ADMIN lists, registers and removes
     * devices; with AC_BLE_DISABLE the scan listener ignores results.
     */
    private int mode = SupremaAc.AC_USER;
    /**
     * Epoch ms when a user-mode connect started. The client callback logs the gap between this and
     * connectedTime.
     */
    private long connectingTime = 0;
    private long lastScanTime = 0;
    private long connectedTime = 0;
    /**
     * Current MTU, passed to sendRegisteringData. It stays 180 until onMtuChanged reports the
     * value from the MTU exchange.
     */
    private int mtuSize = 180;
    /**
     * Device offered through offerConnectingDevice for the admin connect in handleXpassAdmin. It
     * is cleared after that connect, or after the delay in onCharacteristicChanged. Only then can
     * a new one be offered.
     */
    private static Device connectingDevice = null;
    /**
     * Epoch-ms start times of recent connect attempts, at most five, maintained by checkTerm.
     */
    private List<Long> scanTimes = new ArrayList<>();
    /**
     * True after checkScanStatus saw a scan result within the last 3 s. While it is false,
     * forceConnect refuses and restarts scanning instead.
     */
    private boolean scanWorking = false;
    private boolean scanStarted = false;
    private Intent scanIntent;
    private PendingIntent alarmPendingIntent;

    /**
     * Checker thread from createScanChecker. Its loop runs only while this field is non-null, so
     * clearing the field ends the loop at its next pass.
     */
    private Thread scanThread = null;
    /**
     * Reservation of the device with the strongest adjusted RSSI seen recently. handleUserScan
     * keeps it up to date and forceConnect consumes it.
     */
    private BluetoothDevice reservedDevice = null;
    private long reservedTime = 0;
    private double reservedRssi = 0;
    private ScanResult reservedResult = null;
    /**
     * Holds the reserved result's service UUID, which is later passed to getDeviceType.
     */
    private String reservedAddress = "";
    private long reservedAt = 0;
    private Context context;
    /**
     * Records of scan results from the last recordWindow seconds. recordScan appends them and
     * getRecentRecords exposes them.
     */
    private List<HashMap> recentRecords = new ArrayList<>();
    /**
     * Window length in seconds, compared against epoch-second timestamps.
     */
    private long recordWindow = 30;
    /**
     * Per-address count of read requests answered in user mode. An absent or 0 count means the
     * next read gets the first response. Entries are removed on disconnect, so a new session
     * starts over.
     */
    private HashMap<String, Integer> writeCounts = new HashMap<>();
    private Device currentDevice;
    /**
     * Becomes true once the admin response for currentDevice has been sent. If the link drops,
     * this value is passed to releaseCurrent as the result.
     */
    private boolean busy;
    /**
     * Payload returned by a successful requestPermits in checkAndConnect. It is served once on a
     * later read request and then cleared.
     */
    private byte[] pendingBytes = null;
    /**
     * Per-cycle connection state. A null value means no cycle is in progress, which lets
     * connectDevice apply the guard check and lets stopScan2 reset the auth state.
     */
    private ConnectState connectState = null;

    /**
     * Returns the single, lazily created instance. The holder class is initialized on the first
     * call, and the JVM does that once and thread-safely.
     */
    public static BleController getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final BleController instance = new BleController();
    }

    /**
     * Carries whether the current connection is direct (active true) or not. The GATT client
     * callbacks branch on this flag.
     */
    class ConnectState{
        private boolean active;

        ConnectState(BluetoothDevice device, boolean bDirect){
            active = bDirect;
        }
    }


    /**
     * Private, so getInstance is the only way to obtain the controller. init supplies the context
     * and callbacks afterwards.
     */
    private BleController() {
    }


    /**
     * Creates the GATT client callback once. For non-active connections the callbacks chain the
     * setup: connecting starts service discovery, discovery requests a 512-byte MTU, the MTU
     * change enables notifications, the descriptor write sends the init command, and the first
     * notification sends public key or card data depending on mode. Every callback reads
     * connectState, which connectGatt sets before connecting.
     */
    private void initGattCallback() {
        if (gattCallback == null) {
            gattCallback = new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        FileLogger.logSilently(tag, "Mitavik GATT Disconnected: " + gatt.getDevice().getAddress() + " GATT Status = " + status);
                        // Status 133 keeps the connection object and retries through
                        // connectGattOnly. Any other status tears the connection down and clears
                        // gattConnection so connectGatt can run again.
                        if (status == 133) {
                            reportBug("connectedError", "Connected Error Status 133");
                            if (gattConnection != null) {
                                gattConnection.connectGattOnly();
                            }
                        } else {
                            if (gattConnection != null) {
                                gattConnection.disconnectDevice();
                            } else {
                                // Without a connector only the raw handle is left, so it is
                                // disconnected and closed directly.
                                gatt.disconnect();
                                gatt.close();
                            }
                            gattConnection = null;
                        }
                        // Dropping the count makes the first read request of the next session get
                        // the first response again.
                        writeCounts.remove(gatt.getDevice().getAddress());
                    } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // XPass connections (active false) discover services next. Mitavik
                        // connections hand the GATT handle to the server manager and log the time
                        // taken since connectingTime.
                        if (!connectState.active){
                            gatt.discoverServices();
                            FileLogger.logSilently(tag, "Xpass GATT Connected: " + gatt.getDevice().getAddress() + " GATT Status = " + status);
                        }else{
                            connectedTime = System.currentTimeMillis();
                            GattServerManager.getInstance().setGatt(gatt);
                            FileLogger.logSilently(tag, "Mitavik GATT Connected: " + gatt.getDevice().getAddress() + " GATT Status = " + status + ", "
                                    + "Term : " + (connectedTime - connectingTime));
                        }
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    if (!connectState.active) {
                        BleConnector.getInstance().enableNotification(gatt);
                    }
                    FileLogger.logInfo(tag, "onMtuChanged: mtu size - " + mtu);
                    // Kept for the admin registration send in the server callback.
                    mtuSize = mtu;
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    FileLogger.logInfo(tag, "onDescriptorWrite: " + status);
                    if (!connectState.active) {
                        BleConnector.getInstance().sendInitCommand(gatt);
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    FileLogger.logInfo(tag, "Xpass onServicesDiscovered");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        gatt.requestMtu(512);
                    }
                }


                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    FileLogger.logInfo(tag, "onCharacteristicChanged: ");
                    if (!connectState.active) {
                        byte[] readBuf = characteristic.getValue();
                        FileLogger.logSilently(tag, "Xpass onCharacteristicChanged : " + ByteUtil.toHexString(readBuf));
                        // Admin mode waits 10 s and any other mode waits 0.5 s before a background
                        // thread clears connectingDevice. Until then, offerConnectingDevice
                        // ignores new offers.
                        long delay = 500;
                        if (mode == SupremaAc.AC_ADMIN) {
                            delay = 10000;
                            BleConnector.getInstance().sendPublicKeyData(gatt, characteristic, readBuf);
                        } else if (mode == SupremaAc.AC_USER) {
                            BleConnector.getInstance().sendCardData(gatt, characteristic, readBuf);
                        }

                        long finalDelay = delay;
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(finalDelay);
                                    FileLogger.logSilently(tag, "xpass try disconnecting");
                                    connectingDevice = null;
                                } catch (Exception e) {
                                    FileLogger.logError(tag, "xpassGattCallback: onCharacteristicChanged - thread: " + e.getMessage());
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    FileLogger.logInfo(tag, "onCharacteristicWrite " + status);
                }
            };
        }
    }


    /**
     * Replaces the address's deviceData entry rather than merging into it. serialNum comes from
     * the hex MAC string, storeUtcTime is the current epoch second in four bytes, publicKey is
     * decoded from a fixed Base64 constant, and registered is stored as bytes. handleUserScan
     * compares storeUtcTime with the scan second to skip stale data.
     */
    private void storeDeviceInfo(String address, BleAdvData tmp) {
        HashMap<String, byte[]> tmpHash = new HashMap<>();
        tmpHash.put("serviceUUID", tmp.getServiceUuid());
        tmpHash.put("deviceType", tmp.getDeviceType());
        tmpHash.put("serialNum", ByteUtil.hexToBytes(tmp.getMac()));
        tmpHash.put("utc", tmp.getOtp());
        tmpHash.put("storeUtcTime", ByteUtil.intToBytes((int) (System.currentTimeMillis() / 1000)));
        tmpHash.put("publicKey", Base64.decode("tsVmYsccpY5otjcz8IFbxVLBfq8Abdybd//8FH/erfoGJa3PoYhxTA==", Base64.DEFAULT));
        tmpHash.put("registered", ByteUtil.boolToBytes(tmp.getRegistered()));
        BleController.deviceData.put(address, tmpHash);
    }

    /**
     * Re-registers the GATT server with the existing server callback and recreates the service.
     * init must have set context and serverCallback first.
     */
    public void initServices() {
        GattServerManager.getInstance().initGattServer(context, serverCallback);
        BleConnector.getInstance().createGattService();
    }

    /**
     * Creates the GATT server callback once. It answers the remote device's reads with different
     * payloads depending on mode, sends registration data after descriptor writes in admin mode,
     * and treats the second byte of any characteristic write as the device's result code.
     */
    private void initServerCallback() {
        if (serverCallback == null) {
            serverCallback = new BluetoothGattServerCallback() {
                @Override
                public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
                    super.onConnectionStateChange(device, status, newState);
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        FileLogger.logSilently(tag, "STATE_DISCONNECTED: " + status + ", " + gattConnection);
                        // Status 133 retries through connectGattOnly and keeps the connector.
                        // Other statuses tear it down and end any auth in progress.
                        if (status == 133) {
                            if (gattConnection != null) {
                                gattConnection.connectGattOnly();
                            }
                        } else {
                            if (gattConnection != null) {
                                gattConnection.disconnectDevice();
                            }
                            gattConnection = null;

                            // An auth started by beginAuth ends here on disconnect. Its result is
                            // busy, which is true only if the admin response had already been
                            // sent.
                            if (currentDevice != null) {
                                releaseCurrent(busy);
                            }

                        }

                        writeCounts.remove(device.getAddress());
                    }
                }

                @Override
                public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
                    FileLogger.logSilently(tag, "onCharacteristicReadRequest ");
                    String addr = device.getAddress();
                    HashMap<String, byte[]> devMap = deviceData.get(addr);
                    FileLogger.logSilently(tag, "connection to read time: " + device.getAddress());
                    FileLogger.logSilently(tag, "mode : " + mode + "char read request: " + (System.currentTimeMillis() - connectedTime));

                    // User-mode example: the first read after connecting (count absent) gets the
                    // user read response and sets the count to 1. The next read gets pendingBytes
                    // if checkAndConnect stored some, and each read after that gets the access
                    // floors.
                    if (mode == SupremaAc.AC_USER) {
                        Integer writeCnt = writeCounts.get(device.getAddress());
                        if (writeCnt == null || writeCnt == 0) {
                            writeCounts.put(device.getAddress(), 1);
                            GattServerManager.getInstance().sendUserReadResponse(device, devMap, requestId, offset, characteristic);
                        } else if (writeCnt > 0) {
                            if (pendingBytes != null && pendingBytes.length > 0) {
                                GattServerManager.getInstance().sendResponseData(device, pendingBytes, requestId, offset, characteristic);
                                pendingBytes = null;
                            } else {
                                GattServerManager.getInstance().sendAccessFloors(device, devMap, requestId, offset, characteristic);
                            }
                        }

                    } else if (mode == SupremaAc.AC_ADMIN) {
                        GattServerManager.getInstance().sendAdminReadResponse(device, devMap, requestId, offset, characteristic);
                    } else {
                        // Any other mode answers only during beginAuth, when currentDevice has
                        // info. Otherwise the read is just logged and no response is sent from
                        // this method.
                        if (currentDevice != null && currentDevice.getInfo() != null) {
                            GattServerManager.getInstance().sendAdminResponse(device, devMap, currentDevice.callback, requestId, offset, characteristic);
                            busy = true;
                        } else {
                            FileLogger.logSilently(tag, "Disable mode ignore");
                        }

                    }
                }

                @Override
                public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                    super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
                    // Every descriptor write is acknowledged with the same two-byte value,
                    // whatever was written.
                    byte[] responseValue = {0x01, 0x00};
                    GattServerManager.getInstance().sendDescriptorResponse(device, requestId, descriptor, preparedWrite, responseNeeded, offset, responseValue);
                    FileLogger.logInfo(tag, "descriptor write : " + device.getAddress() + " send response: " + ByteUtil.toHexString(responseValue));
                    // During admin registration, clears queued packets, finds the device by serial
                    // and sends registering data through the client GATT handle. Holding the
                    // handle's lock keeps this send from interleaving with other code synchronized
                    // on it.
                    if (mode == SupremaAc.AC_ADMIN && !SupremaAc.getInstance().getDeviceRemoveState()) {
                        GattServerManager.getInstance().clearPendingPackets();
                        String addr = device.getAddress();
                        HashMap<String, byte[]> devMap = deviceData.get(addr);
                        if (devMap != null) {
                            // The serialNum bytes are read as one hex number and turned into
                            // decimal. For example, bytes 01 02 give "0102", then 258, then "258"
                            // for the lookup.
                            long serialNum = Long.parseLong(ByteUtil.toHexString(devMap.get("serialNum")), 16);
                            Device latest = SupremaAc.getInstance().getDeviceViewModel().findDevice(String.valueOf(serialNum));
                            BluetoothGatt gatt = GattServerManager.getInstance().getGatt();
                            synchronized (gatt) {
                                FileLogger.logInfo(tag, "ADV data: " + deviceData.get(device.getAddress()).get("utc").toString());
                                GattServerManager.getInstance().sendRegisteringData(gatt, deviceData.get(device.getAddress()), latest, mtuSize);
                            }

                        }

                    }
                }

                @Override
                public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
                    super.onDescriptorReadRequest(device, requestId, offset, descriptor);
                    FileLogger.logInfo(tag, "onDescriptorReadRequest: on");
                }

                @Override
                public void onNotificationSent(BluetoothDevice device, int status) {
                    super.onNotificationSent(device, status);
                    FileLogger.logInfo(tag, "onNotificationSent: " + status);
                    // Each notification the server reports as sent triggers sendRegisterData for
                    // that device.
                    GattServerManager.getInstance().sendRegisterData(device);
                }

                @Override
                public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                    super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
                    FileLogger.logInfo(tag, "onCharacteristicWriteRequest: on - " + value[1]);
                    String addr = device.getAddress();
                    try {

                        // value[1] carries the device's result. An auth in progress takes
                        // precedence over mode and is released with success when that byte equals
                        // 1.
                        if (currentDevice != null) {
                            releaseCurrent(value[1] == 1 ? true : false);
                        } else if (mode == SupremaAc.AC_ADMIN) {
                            long serialNum = Long.parseLong(ByteUtil.toHexString(BleController.deviceData.get(addr).get("serialNum")), 16);
                            final String serialNumber = String.valueOf(serialNum);
                            Device tmpDevice = GattServerManager.getInstance().findTargetDevice(serialNumber);
                            // Registering accepts only 0x01 and stores it as the device index.
                            // Removal maps 0x01 to index 0 and any other byte to index 1, and
                            // reports whether the byte was 1.
                            if (!SupremaAc.getInstance().getDeviceRemoveState() && value[1] == 0x01) {
                                tmpDevice.setIndex(value[1]);
                                GattServerManager.getInstance().notifyRegister(tmpDevice, value);
                                FileLogger.logInfo(tag, "register return: " + value);
                            } else if (SupremaAc.getInstance().getDeviceRemoveState()) {
                                Device removeTarget = SupremaAc.getInstance().getScanDeviceViewModel().getCurrentDevice();
                                FileLogger.logInfo(tag, "Received remove return: " + value[1]);
                                removeTarget.setIndex(value[1] == 0x01 ? 0 : 1);
                                GattServerManager.getInstance().notifyUnregister(removeTarget, value[1] == 1);
                                FileLogger.logInfo(tag, "unregister return: " + (value[1] == 1));
                            } else {
                                FileLogger.logError(tag, "removeState: " + SupremaAc.getInstance().getDeviceRemoveState() + " received return: " + value[1]);
                            }
                        } else if (mode == SupremaAc.AC_USER) {

                            reportBug("deviceReturnResult", value[1] + "");
                            // Platform "2" also forwards the code to EventLogger.
                            if (SystemUtil.getPlatform().equals("2")) {
                                EventLogger.getInstance().reportCode(value[1]);
                            }
                            if (eventListener != null) {
                                // 0x50, 0x01 and 0x0D count as success; every other code is
                                // reported as a failure carrying that code. The link is closed
                                // afterwards either way.
                                if (value[1] == 0x50 || value[1] == 0x01 || value[1] == 0x0D) {
                                    eventListener.onSuccess(value[1]);
                                } else {
                                    eventListener.onFailed(value[1]);
                                }

                            }
                            GattServerManager.getInstance().disconnectDevice(addr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileLogger.logError(tag, "onCharacteristicWriteRequest: " + e.getMessage());
                    }

                }
            };
        }

    }

    /**
     * Runs the user-mode pre-connect checks and reports 1 to cb when a GATT connect may go ahead.
     * It arms a guard for the address, requires BLE status 1, then checks connectability. A failed
     * connectability check gets a second chance through requestPermits, whose success turns the
     * result into 1. When the BLE status check fails, cb is not called at all.
     */
    private void checkAndConnect(String addr, ConnectCallback cb) {
        // Relies on the scan path having stored deviceData for addr. A missing serial leaves
        // serialNumber empty.
        byte[] serialNum = deviceData.get(addr).get("serialNum");
        String serialNumber = "";
        if (serialNum != null) {
            serialNumber = String.valueOf(Long.parseLong(ByteUtil.toHexString(serialNum), 16));
        }
        long restTime = 0;
        boolean guardStarted = false;
        final String platform = SystemUtil.getPlatform();
        // On platform "2" the guard is tied to the card in use and returns restTime, which is
        // later passed to the connectability checks and the access report. Any failure there falls
        // back to the plain guard with restTime 0.
        if (platform.equals("2")) {
            try {
                String deviceType = ByteUtil.toHexString(getDeviceTypeBytes(addr));
                String cardNum = SupremaAc.getInstance().getUsingCard();
                String cardId = MiscUtils.asString(AppDatabase.getInstance().getCard(cardNum).get("cardId"));
                restTime = GuardManager.ensureInstance().checkAndGuard(getConnectTimeout(addr), cardId, deviceType, serialNumber, addr);
                guardStarted = true;
            } catch (Exception e) {
                // falls back to the plain guard below
            }
        }
        if (!guardStarted) {
            GuardManager.ensureInstance().startGuardWithTimeout(getConnectTimeout(addr), addr);
        }


        int connectable;
        final String serialCopy = serialNumber;
        final long restCopy = restTime;
        int state = SystemUtil.getBleStatus();
        if (state != 1) {
            eventListener.onFailed(state);
            if (platform.equals("2")) {
                EventLogger.getInstance().reportCode(state);
            }
            return;
        }
        // Devices whose stored reserved bytes equal ApiConfig.secondaryKey use the reserved
        // connectability check.
        boolean bDefaultKey = isReservedMatch(addr);
        if (bDefaultKey) {
            connectable = SystemUtil.checkConnectableReserved(restTime, serialNumber);
        } else {
            connectable = SystemUtil.checkConnectable(restTime, serialNumber);
        }


        FileLogger.logSilently(tag, "BleDoConnect check connectable : " + state + ", " + connectable);

        if (connectable != 1) {
            final int failCode = connectable;
            // Server-side permit lookup, where code 0 means allowed. Any data returned is kept in
            // pendingBytes for the next read request. Otherwise the original failCode is reported
            // and passed on, and connectDevice skips the connect.
            CardHolderManager.getInstance().requestPermits(serialNumber, new CardHolderManager.FloorsCallback<byte[]>() {
                @Override
                public void onResult(int code, byte[] data, String sessionKey) {
                    int resRet = failCode;
                    if (code == 0) {
                        if (data != null && data.length > 0) {
                            pendingBytes = data;

                        }
                        resRet = 1;
                        requestAccessReport(serialCopy, restCopy);
                    } else {
                        reportBug("failCode", resRet + "");
                        eventListener.onFailed(resRet);
                        if (platform.equals("2")) {
                            EventLogger.getInstance().reportCode(resRet);
                        }
                    }

                    cb.onConnectResult(resRet);
                }
            });
        } else {
            cb.onConnectResult(connectable);
        }
    }


    /**
     * Handles one user-mode result. calcRssi adds a per-device-type offset so different readers
     * compare on one scale; it feeds the reservation and the tagging check, while isKnownAboveRssi
     * sees the raw rssi. Nothing connects while the address is guarded, while location is not
     * ready, or when the device is legacy or unregistered, which reports failure 818.
     */
    private void handleUserScan(String addr, String serviceUUID, final double rssi, long dt, final ScanResult result) {
        if (GuardManager.ensureInstance().isGuarded(addr)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            double calcRssi = rssi;
            if (serviceUUID.contains("0000a9dd-0000-1000-8000-00805f9b34fb")) {
                // XPass type bytes; XPD2_0 units use subtype 0
                byte[] payload = {-1, 1};
                String name = result.getDevice().getName();
                if (name != null && name.startsWith("XPD2_0")) {
                    payload[1] = 0;
                }
                int offset = getDeviceOffset(payload);
                calcRssi += offset;
            } else {
                // Other UUIDs use the deviceType bytes stored by the advertisement parsers.
                // Without those bytes no offset is applied.
                byte[] deviceData = BleController.deviceData.get(addr).get("deviceType");
                if (deviceData != null) {
                    int offset = getDeviceOffset(deviceData);
                    calcRssi += offset;
                }
            }
            // The reservation is replaced when there is none yet, when it is older than 3 s, or
            // when the new calcRssi is stronger. Example: with -50 reserved at t, a -55 at t+1 s
            // keeps it, while a -55 at t+3.1 s replaces it.
            if (reservedDevice == null || System.currentTimeMillis() - reservedTime > 3000 || calcRssi > reservedRssi) {
                reservedDevice = result.getDevice();
                if (EnvConfig.isCustomServer){
                    FileLogger.logInfo(tag, "Reserve UUID: " + reservedDevice.getAddress() + ", RSSI : " + calcRssi);
                }
                reservedTime = System.currentTimeMillis();
                reservedRssi = calcRssi;
                reservedResult = result;
                reservedAddress = serviceUUID;
                reservedAt = System.currentTimeMillis();
            }
            if (!isLocationReady()){  // data save only(reservedDevice)
                return;
            }

            // Short-circuit: when the raw rssi already passes isKnownAboveRssi, isTagged is
            // skipped, so that address's RSSI history and threshold are not updated for this
            // result.
            if ((isKnownAboveRssi(serviceUUID, rssi, getRssiThreshold(addr)) || isTagged(addr, calcRssi))) {
                reportDeviceRssi(addr, calcRssi);
                BleAdvData data = advertisements.get(addr);

                if (GattServerManager.getInstance().isLegacyUuid(addr) || (data != null && !data.isRegistered())){
                    SupremaAc.EventListener listener = eventListener;
                    if (listener != null) {
                        listener.onFailed(818);
                    }
                    return;
                }

                try {
                    if (!serviceUUID.equals("0000a9dd-0000-1000-8000-00805f9b34fb")) {
                        // Freshness check for parsed advertisements. storeUtcTime and dt are both
                        // epoch seconds, so data stored at 1000 and scanned at 1020 is 20 s old
                        // and skipped. A missing or unreadable value also skips the result.
                        int storetime = ByteUtil.bytesToInt(deviceData.get(addr).get("storeUtcTime"));
                        if (dt - storetime >= 20) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Rechecked because a guard may have started since the check at the top. In that
                // case the listener gets onGuardTime instead of a connect.
                if (GuardManager.ensureInstance().isGuarded(addr)) {
                    FileLogger.logInfo(tag, "onGuardTiming");
                    SupremaAc.EventListener listener = eventListener;
                    if (listener != null) {
                        listener.onGuardTime();
                    }
                } else {
                    // The client callback also reads connectingTime to log how long the connect
                    // took.
                    connectingTime = System.currentTimeMillis();
                    SupremaAc.getInstance().setConnectingTime(connectingTime);
                    final BluetoothDevice device = result.getDevice();
                    // getDeviceType returns 1 for the XPass UUID, 2 for the listed Mitavik UUIDs,
                    // and 0 for anything else, which only logs.
                    int type = getDeviceType(serviceUUID);

                    switch (type) {
                        case 1:
                            FileLogger.logWarning(tag, "xpass connect, " + addr + ", " + System.currentTimeMillis());
                            connectXpass(result);
                            break;
                        case 2:
                            FileLogger.logWarning(tag, "mitavik connect, " + addr + ", " + System.currentTimeMillis());
                            connectTry(device);
                            break;
                        default:

                            FileLogger.logError(tag, "Connect Device Type Known " + "addr: " + addr);

                    }

                }
            }
        }
    }

    /**
     * Rebuilds the list of type-2 UUIDs on each call. A null or empty UUID, like any unlisted one,
     * yields 0.
     */
    private int getDeviceType(String serviceUUID) {
        int ret = 0;
        String uuid = serviceUUID;
        if (uuid != null && !uuid.isEmpty()) {
            ArrayList<String> azList = new ArrayList<>(Arrays.asList(new String[]{"0000ffff-0000-1000-8000-00805f9b34fb",
                    "0000feed-0000-1000-8000-00805f9b34fb", "0000a001-0000-1000-8000-00805f9b34fb",
                    "0000a002-0000-1000-8000-00805f9b34fb", "0000cafe-0000-1000-8000-00805f9b34fb",
                    "0000f001-0000-1000-8000-00805f9b34fb", "0000fffe-0000-1000-8000-00805f9b34fb",
                    "0000a003-0000-1000-8000-00805f9b34fb", "0000a004-0000-1000-8000-00805f9b34fb",
                    "0000af0b-0000-1000-8000-00805f9b34fb"}));
            if (azList.contains(uuid)) {
                ret = 2;
                return ret;
            }
            if (uuid.equals("0000a9dd-0000-1000-8000-00805f9b34fb")) {
                ret = 1;
            }
        }
        return ret;
    }

    public boolean isScanWorking() {
        return this.scanWorking;
    }

    /**
     * Lets through one result per address per 100 ms. For example, after a result at 1000 ms, one
     * at 1050 is rejected and lastSeen stays 1000, while one at 1150 is accepted and stored. A gap
     * over 1000 ms also clears the RSSI history, so isTagged restarts from the new reading.
     */
    private boolean isNewAdv(String addr) {
        long currentTime = System.currentTimeMillis();
        boolean result = true;
        Long lastSeenTime = lastSeen.get(addr);
        if (lastSeenTime != null) {
            if (lastSeenTime.longValue() + 100 >= currentTime) {
                result = false;
            }
            long delta = currentTime - lastSeenTime.longValue();
            if (delta > 1000) {
                rssiHistory.remove(addr);
            }
        }
        if (result) lastSeen.put(addr, currentTime);
        return result;


    }


    /**
     * True only for the cafe, a004 and af0b UUIDs with rssi at or above the threshold. With the
     * default of -85, a reading of -70 passes and -90 does not.
     */
    private boolean isKnownAboveRssi(String serviceUUID, double rssi, int threshold) {
        return (serviceUUID.contains("0000cafe-0000-1000-8000-00805f9b34fb") || serviceUUID.contains("0000a004-0000-1000-8000-00805f9b34fb") || serviceUUID.contains("0000af0b-0000-1000-8000-00805f9b34fb")) && rssi >= threshold;
    }

    /**
     * Manual connect to the reserved device. It returns true only when the reservation is under 3
     * s old, the address is not guarded and connectNearest was called. A stalled scan is restarted
     * instead and yields false.
     */
    public boolean forceConnect() {
        if (!isLocationReady()) {
            return false;
        }
        if (!isScanWorking()) {
            FileLogger.logError(tag, "request Force Connect but scan not worked, do start Scan");
            restartScan();
            return false;
        }
        String addr = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any failure here, such as no reservation yet, leaves addr null.
                addr = reservedResult.getDevice().getAddress();
            } catch (Exception e) {
                e.toString();
            }

        }
        if (GattServerManager.getInstance().isLegacyUuid(addr)) {
            SupremaAc.EventListener listener = eventListener;
            if (listener != null) {
                listener.onFailed(818);
            }
            return false;
        }
        connectingTime = System.currentTimeMillis();

        if (!GuardManager.ensureInstance().isGuarded(addr)
                && reservedAt > 0
                && connectingTime - reservedAt < 3000) {
            // connectNearest takes the reservation time in epoch seconds.
            long dt = reservedAt / 1000;
            connectNearest(dt, reservedResult, reservedDevice.getAddress(), reservedAddress);
            return true;
        }

        return false;
    }

    /**
     * Starts scanning in the current mode. It needs init's context and a location permission. The
     * listener is built once and reused by restartScan. If the scanner reports it did not start,
     * an alarm is set to retry in 2 s.
     */
    public void startScan() {
        if (context == null || !this.hasLocationPermission()) {
            FileLogger.logSilently(tag, "BLE Adapter : " + context + " permission: " + this.hasLocationPermission());
            return;
        }
        if (!scanStarted) {
            scanStarted = true;
        }
        BluetoothManager btMgr = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        BluetoothAdapter adapter = btMgr.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            FileLogger.logError(tag, "adapter is null or not Enabled , adapter: " + adapter);
            return;
        }
        if (scanListener == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scanListener = new BleScanner.ScanListener() {
                    @Override
                    public void onScanResult2(final ScanResult result) {
                        if (result == null) return;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Each result stamps lastScanTime, which checkScanStatus uses to
                                // detect a stalled scan. Results are dropped in the disable mode.
                                lastScanTime = System.currentTimeMillis();
                                if (mode != SupremaAc.AC_BLE_DISABLE)
                                    handleScanResult(result);
                            }
                        }).run();
                    }

                    @Override
                    public void onScanFailed2(int errorCode) {
                        FileLogger.logSilently(tag, "onScan Adapter Failed");
                    }
                };
            }
        }
        BleScanner.ScanState state = BleScanner.getInstance().startScan2(mode, scanListener);
        FileLogger.logSilently(tag, "scanResult : " + state.toString());
        if (!state.started) scheduleAlarm(2000);
    }


    /**
     * Entry point for every scan result. It records the result, marks auth state 1 when the BLE
     * flag is on, and drops readings below -90 dBm or within 100 ms of the previous one from that
     * address. It then stores the advertisement and routes the result by mode. Any exception is
     * logged and the result is dropped.
     */
    private void handleScanResult(ScanResult result) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }

            String address = result.getDevice().getAddress();
            recordScan(result);
            if (AcPreferences.getInstance().isBleFlag()) {
                setAuthState(1);
            }
            double rssi = result.getRssi();

            if (rssi < -90) {
                return;
            }
            if (!isNewAdv(address)) {
                return;
            }

            if (isValidScanResult(result)) {
                String advData = ByteUtil.toHexString(result.getScanRecord().getBytes());
                String serviceUUID = result.getScanRecord().getServiceUuids().get(0).toString();
                // af0b and a004 advertisements are parsed into BleAdvData and replace the
                // deviceData entry. Other UUIDs are parsed record by record and merged with what
                // is already stored.
                if (serviceUUID.contains("0000af0b-0000-1000-8000-00805f9b34fb") || serviceUUID.contains("0000a004-0000-1000-8000-00805f9b34fb")) {
                    storeAdvertisement(result);
                } else {
                    saveAdvData(address, advData, serviceUUID);
                }
                // Readings for the f001 UUID get an 18 dB boost before any threshold or offset is
                // applied.
                if (serviceUUID.equals("0000f001-0000-1000-8000-00805f9b34fb")) {
                    rssi += 18.0;
                    FileLogger.logInfo(tag, "Contoso device: " + address + " rssi: " + rssi);
                }
                // Every UUID except feed is registered with GattServerManager for the address.
                if (!serviceUUID.equals("0000feed-0000-1000-8000-00805f9b34fb")) {
                    GattServerManager.getInstance().putDeviceUuid(address, serviceUUID);
                }

                // Epoch seconds, compared with storeUtcTime in handleUserScan.
                long dt = System.currentTimeMillis() / 1000;

                if (mode == SupremaAc.AC_USER) {

                    handleUserScan(address, serviceUUID, rssi, dt, result);
                } else if (mode == SupremaAc.AC_ADMIN) {
                    dispatchScan(serviceUUID, result);
                }

            }


        } catch (Exception e) {
            FileLogger.logError(tag, "scanResult Handle Error (1056): " + e.toString());

        }
    }


    /**
     * Parses the raw advertisement into a field map. When the address already has data, only
     * deviceType, serialNum, publicKey, utc, storeUtcTime and reserved are copied over it, and
     * other stored fields stay. Parse errors are logged and the stored data is left as is.
     */
    private void saveAdvData(final String addr, final String advData, final String serviceUUID) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] advByte = ByteUtil.hexToBytes(advData);
                    HashMap<String, byte[]> demParsingAdv = AdvDataParser.parseAdRecords(advByte);
                    if (demParsingAdv != null) {
                        HashMap<String, byte[]> existConvertedMap = deviceData.get(addr);
                        HashMap<String, byte[]> mergedMap = mergeAdvData(addr, existConvertedMap, demParsingAdv);
                        if (mergedMap == null) {
                            BleController.deviceData.put(addr, demParsingAdv);
                        } else {
                            BleController.deviceData.put(addr, mergedMap);
                        }
                    }
                } catch (Exception e) {
                    FileLogger.logError(tag, "SAVE ADV Data Error : " + e.toString());
                }

            }
        });
        t.run();
    }

    /**
     * Guard duration for a connect: the advertised interval when a BleAdvData exists for the
     * address, otherwise 3000.
     */
    private int getConnectTimeout(String addr) {
        int ret = 3000;
        BleAdvData data = advertisements.get(addr);
        if (data != null) ret = data.advInterval;
        return ret;
    }


    /**
     * Admin-mode handling of a type-2 result. It builds a scan Device and either adds it to the
     * scan list or, while a removal is pending for the same serial, completes that removal.
     * Results without a serial, or with the feed UUID, are ignored.
     */
    public void handleMitavikAdmin(ScanResult result) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            return;
        }
        String address = result.getDevice().getAddress();
        final String addr = address;

        HashMap<String, byte[]> devData = BleController.deviceData.get(address);
        final String serviceUUID = result.getScanRecord().getServiceUuids().get(0).toString();
        if (devData.get("serialNum") == null || serviceUUID.equals("0000feed-0000-1000-8000-00805f9b34fb")) {
            return;
        }

        BluetoothDevice device = result.getDevice();
        final BluetoothDevice bluetoothDevice = device;
        Device scanDevice = GattServerManager.getInstance().createScanDevice(result, deviceData.get(address));
        scanDevice.setCallback(advertisements.get(address));

        if (SupremaAc.getInstance().getDeviceRemoveState()) {
            Device removeTarget = SupremaAc.getInstance().getScanDeviceViewModel().getCurrentDevice();
            if (removeTarget != null && removeTarget.getSerialNumber().equals(scanDevice.getSerialNumber())) {
                final Device removed = removeTarget;
                new Thread() {
                    public void run() {
                        try {
                            BleAdvData scanned = advertisements.get(addr);
                            // The ffff or fffe UUIDs, or an advertisement flagged unregistered,
                            // count as already removed, so success is reported without connecting.
                            // Otherwise a direct connection carries out the removal.
                            if (serviceUUID.equals("0000ffff-0000-1000-8000-00805f9b34fb") || serviceUUID.equals("0000fffe-0000-1000-8000-00805f9b34fb") || (scanned != null && !scanned.isRegistered()) ){
                                FileLogger.logError(tag, "Already removed");
                                GattServerManager.getInstance().notifyUnregister(removed, true);
                            }else {

                                connectDevice(bluetoothDevice, true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } else {
            scanDevice.setBluetoothDevice(bluetoothDevice);
            SupremaAc.getInstance().getScanDeviceViewModel().addDevice(scanDevice);
        }
    }

    /**
     * Divisor for the distance formula, which falls as the threshold rises: -32 gives 10, -28
     * gives 7 and -24 gives 4.
     */
    private double rssiToDistance(double rssiThreshold) {
        return ((double) -32 - rssiThreshold) * 0.75 + 10.0;
    }

    // Estimates the distance from the current RSSI and its recent slope to decide whether the device was tagged
    private boolean isTagged(String addr, double rssi) {

        // Worked case with threshold -32, so the divisor is 10. A steady -40 gives slope 0 and dst
        // 10^((-42+40)/10) ≈ 0.63, so no tag. A steady -30 gives dst ≈ 0.06, a static tag.
        double threshold = -32;

        if (rssiThresholds.containsKey(addr)) {
            threshold = rssiThresholds.get(addr);
        }
        if (!rssiThresholds.containsKey(addr)) {
            rssiThresholds.put(addr, -32.0);
            AcPreferences.getInstance().setTriggerRssiList(rssiThresholds);
        }
        if (!rssiHistory.containsKey(addr)) {
            ArrayList<Double> init = new ArrayList<Double>(Arrays.asList(rssi, rssi, rssi, rssi, rssi));
            rssiHistory.put(addr, init);
        }
        if (rssiHistory.get(addr).size() >= 5) {
            rssiHistory.get(addr).remove(0);
        }
        rssiHistory.get(addr).add(rssi);

        // The slope reduces to (oldest - newest) / 4 over the five readings, so a rising signal
        // gives a negative slope. For example, a reading of -60 rising to -40 gives -5.
        double slope = ((rssiHistory.get(addr).get(0) - rssiHistory.get(addr).get(2)) / (double) 2 + (rssiHistory.get(addr).get(2) - rssiHistory.get(addr).get(4)) / (double) 2) / (double) 2;

        double dst = Math.pow(10.0, ((threshold + (double) -10) - rssi) / rssiToDistance(threshold));
        // dstBySlope projects one step ahead by using rssi - slope. With -40 and a slope of -5 it
        // uses -35, giving 10^(-0.7) ≈ 0.2.
        double dstBySlope = Math.pow(10.0, ((threshold + (double) -10) - (rssi - slope)) / rssiToDistance(threshold));
        // A faster approach widens the limit: a slope of -5 gives 0.15 + 0.167 ≈ 0.32, and the
        // result is clamped to 0.15..0.35. In the example, 0.2 < 0.32 and dst 0.63 < 1.0, so this
        // is a slope tag.
        double slopeLimit = 0.15 + (slope / (double) -30);
        if (slopeLimit > 0.35) {
            slopeLimit = 0.35;
        } else if (slopeLimit < 0.15) {
            slopeLimit = 0.15;
        }
        dst = MiscUtils.roundTwoDecimals(dst);
        dstBySlope = MiscUtils.roundTwoDecimals(dstBySlope);
        if (dstBySlope > 2.5) {
            dstBySlope = 2.5;
        }
        slopeLimit = MiscUtils.roundTwoDecimals(slopeLimit);
        threshold = MiscUtils.roundTwoDecimals(threshold);
        if (EnvConfig.isCustomServer) {
            FileLogger.logInfo(tag, ", " + addr + ", " + rssi + ", " + dst + ", " + dstBySlope + ", " + slopeLimit + ", " + threshold);
        }
        // A guarded address never tags. Its history was still updated above, but its threshold is
        // not.
        if (GuardManager.ensureInstance().isGuarded(addr)) {
            FileLogger.logInfo("TAGALGZ", ", " + addr + ", in Guard Time");

            return false;
        }
        if (dst < 0.15) {
            FileLogger.logWarning("TAGALGZ", ", " + addr + ", Static Tagged");
            updateRssiThreshold(addr, rssi);
            return true;
        }
        if (dstBySlope < slopeLimit && dst < 1.0) {
            FileLogger.logWarning("TAGALGZ", ", " + addr + ", Slope Tagged");
            updateRssiThreshold(addr, rssi);
            return true;
        }
        // The threshold is adjusted whether or not the device tagged.
        updateRssiThreshold(addr, rssi);
        return false;
    }

    // Raises the stored threshold toward the seen RSSI, kept within -32..-24
    private void updateRssiThreshold(String addr, double rssi) {
        double limited = -32.0;
        double threshold = -32;
        if (rssiThresholds.containsKey(addr)) {
            threshold = rssiThresholds.get(addr);
        }
        // Moves 90% of the way from the threshold toward rssi and floors the result. Examples from
        // -32: rssi -30 gives -31, which is stored; -20 gives -22, capped to -24; -40 gives -40,
        // which is below -32, so the value stays -32 and nothing changes.
        double floor = Math.floor(threshold - (threshold - rssi) * 0.9);
        if (!(floor < -32.0)) {
            if (floor > -24.0) {
                limited = -24.0;
            } else {
                limited = floor;
            }
        }
        if (threshold < limited) {
            rssiThresholds.put(addr, limited);
            AcPreferences.getInstance().setTriggerRssiList(rssiThresholds);
        }
    }

    /**
     * Admin-mode routing by UUID type; type-0 results are ignored.
     */
    private void dispatchScan(String serviceUUID, final ScanResult result) {
        int type = getDeviceType(serviceUUID);
        switch (type) {
            case 2:
                handleMitavikAdmin(result);
                break;

            case 1:
                handleXpassAdmin(result);
                break;

        }
    }

    /**
     * Admin handling of type-1 results. A device whose index is non-zero has its session finished
     * and its view model entry updated. An index of 0 leads to a connect only when it matches the
     * device offered through offerConnectingDevice.
     */
    private void handleXpassAdmin(ScanResult result) {
        Device device = BleConnector.getInstance().makeAcDevice(result);
        if (device == null) return;
        try {
            final Device latestDevice = SupremaAc.getInstance().getDeviceViewModel().findDevice(device.getSerialNumber());
            if (latestDevice == null) return;

            BleConnector.getInstance().updateEncryptType(result);
            if (device.getIndex() != 0) {
                synchronized (latestDevice) {
                    BleConnector.getInstance().finishSession(latestDevice);
                    SupremaAc.getInstance().getDeviceViewModel().updateDevice(latestDevice.getSerialNumber());
                }
            } else {
                if (connectingDevice == null) {
                    return;
                }
                if (device.getSerialNumber().equals(connectingDevice.getSerialNumber())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Thread connect = new Thread() {
                            public void run() {
                                try {
                                    connectDevice(result.getDevice(), false);
                                    BleController.connectingDevice = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        };
                        connect.start();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logError(tag, "doXpassAdminAction: " + e.getMessage());
        }
    }


    /**
     * Always false below Android M, so startScan returns early there.
     */
    private boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * The BLE flag must be on, and while the app is in the background the background flag must be
     * on as well.
     */
    private boolean isLocationReady() {
        if (AcPreferences.getInstance().isBleFlag()) {
            if (SupremaAc.getInstance().isInBackground()) {
                return AcPreferences.getInstance().isBackgroundFlag();
            }
            return true;
        }
        return false;
    }

    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gps_enabled;
    }

    public void restartScan() {
        // Restarts scanning with the existing listener; a failed start re-arms the 2 s alarm. It
        // also starts the checker thread when one is held but not alive, or creates one when none
        // is held.
        BleScanner.ScanState state = BleScanner.getInstance().startScan2(mode, scanListener);
        if (!state.started) scheduleAlarm(2000);
        FileLogger.logSilently(tag, "startScanFromAlarmManager(), res: " + state.started);
        if (scanThread != null) {
            if (!scanThread.isAlive()) {
                scanThread.start();
            }
        } else {
            createScanChecker();
        }
    }

    public void stopScan2() {
        FileLogger.logSilently(tag, "bleController - stopScan()");
        // Clearing scanThread ends the checker loop at its next pass, unless the caller restores
        // it as checkScanStatus does.
        BleScanner.getInstance().stopScan3();
        if (connectState == null){
            setAuthState(0);
        }
        scanStarted = false;
        scanThread = null;
    }

    public void stopService() {
        // Interrupts and forgets the checker thread; scanning itself is not stopped here.
        FileLogger.logSilently("MB-624", "stopService");
        if (scanThread != null) {
            scanThread.interrupt();
        }
        scanThread = null;
    }

    public void resetScanner() {
        BleScanner.getInstance().enableBluetooth();
    }

    /**
     * Pushes only changes to SupremaAc, so repeated scan results do not resend state 1.
     */
    private static void setAuthState(int state) {
        if (authState != state) {
            authState = state;
            SupremaAc.getInstance().setAuthState(1, state);
        }
    }

    /**
     * Arms one exact wake-up alarm delayTime ms ahead, carrying REQUEST=ALARM_START for
     * ScanAlarmReceiver. Request code 0 with FLAG_UPDATE_CURRENT means each call cancels and
     * replaces the previous alarm. It needs init's alarmManager and scanIntent, and below M
     * nothing is set.
     */
    private void scheduleAlarm(long delayTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (alarmManager != null) {
                PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                        scanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pIntent);

                long timeStart = System.currentTimeMillis() + delayTime;
                FileLogger.logSilently(tag, "current : " + System.currentTimeMillis() + ", start alarm: " + timeStart + " time: " + delayTime);

                this.scanIntent.putExtra("REQUEST", "ALARM_START");
                this.alarmPendingIntent = PendingIntent.getBroadcast(context, 0,
                        scanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeStart, alarmPendingIntent);


            } else {
                FileLogger.logSilently(tag, "scanManager: aMgr is null " + alarmManager);
            }
        }
    }

    /**
     * Starts a thread that calls checkScanStatus every 3 s until it is interrupted or scanThread
     * is cleared.
     */
    private void createScanChecker() {
        try {
            if (scanThread == null) {
                FileLogger.logSilently(tag, "createScanCheckerThread");
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        while (!Thread.currentThread().isInterrupted() && scanThread != null) {
                            try {
                                Thread.sleep(3000);
                                checkScanStatus();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                scanThread = new Thread(run);
            }
            scanThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restarts scanning when location is ready but no result has arrived in the last 3 s. For
     * example, a last result 4 s ago sets scanWorking to false and stops and restarts the scan.
     */
    public void checkScanStatus() {
        try {
            if (!isLocationReady()) {
                scanWorking = false;
                return;
            }
            long time = System.currentTimeMillis();
            long timeDiff = time - lastScanTime;
            FileLogger.logSilently(tag, "scan work check from alarm manager, now mode is " + this.mode);
            if (timeDiff > 3000) {
                FileLogger.logSilently(tag, "scan didn't worked, restart scan");
                scanWorking = false;
                // stopScan2 nulls scanThread, which would end this checker's own loop, so the
                // reference is saved and restored to keep the checks running.
                Thread checker = scanThread;
                stopScan2();
                scanThread = checker;
                startScan();
            } else {
                scanWorking = true;
                FileLogger.logWarning(tag, "checkScanStatus: worked last" + lastScanTime + ", _chk :" + timeDiff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decimal serial from the stored hex bytes, or empty when there is no entry or it cannot be
     * parsed.
     */
    private String getSerialNum(String address) {
        String res = "";
        try {

            if (deviceData != null && deviceData.get(address) != null) {
                HashMap<String, byte[]> adDatas = deviceData.get(address);
                if (adDatas != null && adDatas.containsKey("serialNum")) {
                    byte[] serialByte = adDatas.get("serialNum");
                    String serialNum = ByteUtil.toHexString(serialByte);
                    res = String.valueOf(Long.parseLong(serialNum, 16));
                }
            }

        } catch (Exception e) {
            // unreadable serial: report none
        }
        return res;
    }

    /**
     * True only when an adapter exists and is on, location services are on and a location
     * permission is granted. Any exception gives false.
     */
    public boolean isBleReady() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            boolean gps_enabled = false;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                gps_enabled = lm.isLocationEnabled();
            }else{
                gps_enabled = isGpsEnabled();
            }
            return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()
                    && gps_enabled && hasLocationPermission();
        }catch(Exception e){
            FileLogger.logError(tag, ""+e.getMessage());
            return false;
        }
    }

    // Records this connect attempt; false when five attempts fall within 31 seconds
    private synchronized boolean checkTerm(){
        try {
            scanTimes.add(System.currentTimeMillis());
            int size = scanTimes.size();
            // Span from the oldest kept attempt to now.
            long term = getScanTerm();
            FileLogger.logSilently(tag, "term check : " + term + ", size : " + size);
            // Example: attempts at 0, 5, 10 and 15 s plus a fifth at 20 s span 20 s, so the new
            // entry is dropped and false is returned, leaving four. A fifth at 40 s spans 40 s, so
            // the 0 s entry goes and true is returned.
            if (size == 5) {
                if (term <= 31000) {
                    scanTimes.remove(4);
                    FileLogger.logSilently(tag, "term error remove last : 4, size: " + scanTimes.size());
                    return false;
                }
                FileLogger.logSilently(tag, "full index remove 0");
                scanTimes.remove(0);
            } else {
                FileLogger.logSilently(tag, "index added : " + size);
            }
            return true;
        } catch (Exception e) {
            FileLogger.logError(tag, "scanTimeCheck: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Non-direct connect, made after updating the encryption type from the advertisement.
     */
    private void connectXpass(ScanResult result){
        try{
            BleConnector.getInstance().updateEncryptType(result);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectDevice(result.getDevice(), false);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Direct connect. In user mode it still passes through checkAndConnect inside connectDevice.
     */
    private void connectTry(final BluetoothDevice device){
        try{

            connectDevice(device, true);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The first two bytes, as hex strings, select a DeviceInfo whose offset is added to the RSSI.
     * Fewer than two bytes throws.
     */
    private int getDeviceOffset(byte[] deviceByte) {
        String type = ByteUtil.toHexByte(deviceByte[0]);
        String subType = ByteUtil.toHexByte(deviceByte[1]);
        DeviceInfo info = new DeviceInfo(type, subType);
        return info.getOffset();
    }

    /**
     * Returns null when nothing is stored yet, which tells saveAdvData to store newData as is.
     * Only non-null new values overwrite existing ones.
     */
    private HashMap<String, byte[]> mergeAdvData(String address, HashMap<String, byte[]> exist, HashMap<String, byte[]> newData) {
        HashMap<String, byte[]> mergedMap = null;
        if (exist != null) {
            mergedMap = new HashMap<>();
            mergedMap.putAll(exist);

            if (newData.get("deviceType") != null)
                mergedMap.put("deviceType", newData.get("deviceType"));
            if (newData.get("serialNum") != null)
                mergedMap.put("serialNum", newData.get("serialNum"));
            if (newData.get("publicKey") != null)
                mergedMap.put("publicKey", newData.get("publicKey"));
            if (newData.get("utc") != null)
                mergedMap.put("utc", newData.get("utc"));
            if (newData.get("storeUtcTime") != null)
                mergedMap.put("storeUtcTime", newData.get("storeUtcTime"));
            if (newData.get("reserved") != null) {
                mergedMap.put("reserved", newData.get("reserved"));
            }
        }
        return mergedMap;
    }

    private void reportDeviceRssi(String address, double rssi) {
        reportDeviceDetail(address, rssi, false);
    }

    public void setMode(int mode) {
        // New results use the new mode at once, but the running scan keeps the mode it was started
        // with until it is restarted.
        this.mode = mode;
    }

    /**
     * A failure leaves both maps unchanged for this result.
     */
    private void storeAdvertisement(ScanResult result) {
        try {
            final String address = result.getDevice().getAddress();
            byte[] scanRecord = result.getScanRecord().getBytes();
            BleAdvData data = new BleAdvData(scanRecord);

            advertisements.put(address, data);
            storeDeviceInfo(address, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a rolling log of raw results with their time, RSSI, UUID, manufacturer data and
     * serial. Example with the 30 s window at second 140: entries stored at 100 and 110 are 40 and
     * 30 s old and are removed, and the loop stops at the one from 135.
     */
    private void recordScan(ScanResult result) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            long time = System.currentTimeMillis() / 1000;
            String address = result.getDevice().getAddress();
            int rssi = result.getRssi();
            String uuid = result.getScanRecord().getServiceUuids().get(0).toString();
            SparseArray<byte[]> mfr = result.getScanRecord().getManufacturerSpecificData();
            String serial = getSerialNum(address);
            String mfrData = "";
            // Manufacturer data from every company id is concatenated into one string.
            for (int i = 0; i < mfr.size(); i++) {
                mfrData += ByteUtil.bytesToString(mfr.get(mfr.keyAt(i)));
            }
            HashMap<String, Object> dev = new HashMap<>();
            dev.put("storedTime", Long.toString(time));
            dev.put("manufacturuer", mfrData);
            dev.put("rssi", rssi);
            dev.put("serviceUUID", uuid);
            dev.put("serial", serial);
            recentRecords.add(dev);
            for (int i = 0; i < recentRecords.size(); i++) {
                long dt = time - Long.parseLong((String) recentRecords.get(0).get("storedTime"));
                if (dt >= recordWindow) {
                    recentRecords.remove(0);
                } else {
                    // Ends the loop at the first entry that is still inside the window.
                    i = recentRecords.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private long getScanTerm() {
        return System.currentTimeMillis() - scanTimes.get(0);
    }

    public List getRecentRecords() {
        // Returns the live list held by the controller, so later scans keep changing what callers
        // see.
        return recentRecords;
    }

    public void clearRecords() {
        recentRecords.clear();
    }

    /**
     * Checks every field that handleScanResult dereferences for null.
     */
    private boolean isValidScanResult(ScanResult result) {
        return (result != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && result.getDevice() != null && result.getScanRecord() != null && result.getScanRecord().getBytes() != null
                &&  result.getScanRecord().getServiceUuids() != null && result.getScanRecord().getManufacturerSpecificData() != null);
    }

    /**
     * Returns the stored deviceType bytes, null when the entry lacks that key, and FF 01 when the
     * lookup throws.
     */
    private byte[] getDeviceTypeBytes(String addr) {
        byte[] dev = new byte[2];
        try {
            dev = deviceData.get(addr).get("deviceType");
        } catch (Exception e) {
            e.printStackTrace();
            dev[0] = (byte) 0xFF;
            dev[1] = (byte) 0x01;
        }
        return dev;
    }

    /**
     * The first offer wins; later offers are ignored until connectingDevice is cleared.
     */
    public void offerConnectingDevice(Device device){
        if (connectingDevice != null) return;
        connectingDevice = device;
    }

    /**
     * Direct connection for an auth flow. busy is reset so the attempt starts as not sent. The
     * server read callback sends the admin response for this device, and the outcome comes back to
     * callback through releaseCurrent.
     */
    public void beginAuth(final Device device, StateListener callback) {
        busy = false;
        this.authListener = callback;
        this.currentDevice = device;

        connectDevice(device.getBluetoothDevice(), true);
    }

    /**
     * Needs currentDevice and authListener, both of which beginAuth sets.
     */
    private void releaseCurrent(boolean bSuccess) {

        authListener.onStateChanged(bSuccess);
        GattServerManager.getInstance().disconnectDevice(currentDevice.getBluetoothDevice().getAddress());
        currentDevice = null;
    }

    /**
     * Entry point for every connect. While a cycle is active (connectState set) the guard does not
     * block, so retries within one cycle go through. In user mode the connect waits for
     * checkAndConnect to report 1.
     */
    private void connectDevice(final BluetoothDevice device, final boolean bDirect){
        FileLogger.logSilently(tag, "Called BleDoConnect");
        String address = device.getAddress();
        if ( GuardManager.ensureInstance().isGuarded(address) && connectState == null  ){
            FileLogger.logError(tag, "in Guard Time,reject connect request");
            return;
        }
        if (mode == SupremaAc.AC_USER){
            checkAndConnect(address, new ConnectCallback() {
                @Override
                public void onConnectResult(int res) {
                    if (res == 1) {
                        connectGatt(device, bDirect);
                    }
                }
            });
        }else{
            connectGatt(device, bDirect);
        }
    }

    private synchronized void connectGatt(final BluetoothDevice device, final boolean bDirect){
        if (gattConnection != null || gattConnecting) {
            FileLogger.logError(tag, "do connect ble gatt not null");
            return;
        }
        gattConnecting = true;
        // connectState is created once per connection cycle and keeps the first bDirect value
        // until onAcquire resets it to null. The GATT callbacks read its active flag to pick the
        // Mitavik or XPass path.
        if (connectState == null) {
            connectState = new ConnectState(device, bDirect);
        }

        // The worker records the attempt. At a normal rate it stops scanning, waits 200 ms,
        // connects and arms the alarm 3 s out. During a burst it keeps scanning and arms the alarm
        // 5 s out.
        Thread connectThread = new Thread() {
            public void run() {
                try {
                    int waitTime;
                    if (checkTerm()){
                        waitTime = 3000;
                        stopScan2();
                        Thread.sleep(200);
                    } else {
                        waitTime = 5000;
                    }
                    gattConnection = new GattConnector().connectDevice(device, context, gattCallback);
                    if (bDirect) {
                        // Direct connections also hand the GATT handle to the server manager,
                        // which the admin registration send reads back through getGatt.
                        GattServerManager.getInstance().setGatt(gattConnection.getBluetoothGatt());
                    }
                    scheduleAlarm(waitTime);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    gattConnecting = false;
                }

            }
        };
        connectThread.start();
    }

    private interface ConnectCallback{
        void onConnectResult(int res);
    }



    public void setEventListener(SupremaAc.EventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Builds the detail report for a connect decision; isManual is true for connectNearest. A
     * missing field keeps whatever was collected so far and leaves the card number empty.
     */
    private void reportDeviceDetail(String address, double rssi, boolean isManual) {
        String deviceType = "";
        String serial = "";
        String serviceUUID = "";
        String cardNum;
        try {
            HashMap<String, byte[]> devData = deviceData.get(address);
            byte[] devDataBytes = devData.get("deviceType");
            byte[] serialBytes = devData.get("serialNum");
            byte[] serviceUUIDBytes = devData.get("serviceUUID");
            deviceType = ByteUtil.bytesToString(devDataBytes);
            serial = Integer.valueOf(ByteUtil.bytesToInt(serialBytes)).toString();
            serviceUUID = ByteUtil.bytesToString(serviceUUIDBytes);
            cardNum = SupremaAc.getInstance().getUsingCard();
        } catch (Exception e) {
            e.printStackTrace();
            cardNum = "";
        }
        HashMap<String, String> tmp = new HashMap<>();
        tmp.put("deviceRssi", rssi + "");
        tmp.put("deviceType", deviceType);
        tmp.put("deviceSerial", serial);
        tmp.put("serviceUUID", serviceUUID);
        tmp.put("isManual", isManual + "");

        SupremaAc.getInstance().generateBugReport(4, cardNum, tmp);
    }

    private void requestAccessReport(final String serialNum, final long timeDiff) {
        // Runs on its own thread so the permit callback returns without waiting for the report.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                SupremaAc.getInstance().requestAccessLevelBugReport(serialNum, timeDiff);
            }
        });
        t.start();
    }

    private void reportBug(String key, String val){
        // Updates the category-4 report under the current card number.
        final String cardNum = SupremaAc.getInstance().getUsingCard();
        HashMap<String, String> tmp = new HashMap<>();
        tmp.put(key, val);
        SupremaAc.getInstance().updateBugReport(4, cardNum, tmp);
    }

    /**
     * Must run before scanning or connecting. Both callbacks are created before the GATT server is
     * initialized with serverCallback. Context and thresholds are kept from the first call.
     */
    public void init(final Context applicationContext) {
        try {
            if (this.context == null) {
                this.context = applicationContext;
            }

            initGattCallback();
            initServerCallback();
            if (this.rssiThresholds == null) {
                this.rssiThresholds = AcPreferences.getInstance().getTriggerRssiList();
            }
            GattServerManager.getInstance().initGattServer(context, serverCallback);
            BleConnector.getInstance().createGattService();
            alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            scanIntent = new Intent(this.context, ScanAlarmReceiver.class);
            this.alarmPendingIntent = PendingIntent.getBroadcast(this.context, 0,
                    this.scanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            createScanChecker();

            // onAcquire ends a connection cycle by clearing connectState and gattConnection, so
            // the next connectGatt starts fresh, and then reports onReleased. onRelease reports
            // onStarted with the type of the reserved UUID.
            GuardManager.GuardListener primaryGuard = new GuardManager.GuardListener() {
                @Override
                public void onAcquire() {
                    connectState = null;
                    gattConnection = null;
                    if (eventListener != null){
                        eventListener.onReleased();
                    }else{
                        FileLogger.logSilently(tag, "release bleEventListener null");
                    }

                }

                @Override
                public void onRelease() {
                    if (eventListener != null){
                        eventListener.onStarted(getDeviceType(reservedAddress));
                    }else{
                        FileLogger.logSilently(tag, "start bleEventListener null");
                    }

                }
            };
            GuardManager.ensureInstance().setPrimaryListener(primaryGuard);
        } catch (Exception e) {
            FileLogger.logSilently(tag, tag + " init: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public int getMode() {
        return mode;
    }


    /**
     * Connects the given result by UUID type and reports it as a manual attempt. For type 0 it
     * only reports.
     */
    public void connectNearest(long timeEvent, ScanResult user, String addr, String uuid) {
        double rssi = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rssi = user.getRssi();
        }
        reportDeviceDetail(addr, rssi, true);
        FileLogger.logWarning(tag, "Nearest connect, " + addr + ", " + System.currentTimeMillis());
        BluetoothDevice device = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            device = user.getDevice();
        }

        int type = getDeviceType(uuid);
        switch (type) {
            case 2:
                connectTry(device);
                break;
            case 1:
                connectXpass(user);
                break;
        }
    }

    /**
     * Threshold for isKnownAboveRssi: the advertised txPower when the address has parsed data,
     * otherwise -85.
     */
    private int getRssiThreshold(String address) {
        BleAdvData data = advertisements.get(address);
        int threshold = -85;
        if (data != null) {
            threshold = data.txPower;
        }
        return threshold;
    }

    /**
     * False when there is no entry or any error occurs.
     */
    private boolean isReservedMatch(String address){
        boolean bMatch = false;
        try{
            HashMap<String, byte[]> devMap = deviceData.get(address);
            if (devMap != null){
                byte[] reserved = devMap.get("reserved");
                if ( Arrays.equals( ApiConfig.secondaryKey, reserved)){
                    bMatch = true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return bMatch;
    }
}
