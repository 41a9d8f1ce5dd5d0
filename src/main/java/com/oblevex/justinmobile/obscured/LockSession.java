/*
 * Runs one Bluetooth lock-opening operation at a time: start binds the BLE service, marks the BLE
 * channel active, arms a timeout and scans, and a found peripheral gets a key from the KeyProvider
 * and is handed to an AdvertisementHandler, with recoverable failures retried. Results and errors
 * reach the caller's BleOperationCallback on the main looper through the shared handler. The
 * active flag lives in ChannelStateRegistry, so isRunning gates the steps and a second start while
 * active is refused with code 401. Success and every error other than 401 end in finishExecution,
 * which unbinds the service, clears the flag, drops pending handler tasks and disconnects the
 * scanner.
 */
package com.oblevex.justinmobile.obscured;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.oblevex.justinmobile.sdk.ble.BleOperationCallback;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.ble.KeyProvider;
import com.oblevex.justinmobile.sdk.ble.OpeningResultCallback;
import com.oblevex.justinmobile.sdk.ble.PeripheralFoundCallback;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import options.LockOptions;
import lockdata.LockKey;

public class LockSession {

    private Logger logger = LoggerFactory.getLogger(LockSession.class);

    /**
     * Used when start receives null options, so the select tag then gets flags 0.
     */
    protected LockOptions defaultOptions = new LockOptions.Builder().
            setSelectFlags(0).
            build();

    private JustinBleService bleService;
    private Context context;
    /**
     * Attempts left for the current lock; start sets it to 3 and each recoverable connection
     * failure lowers it by one.
     */
    private int retryCount;
    /**
     * Created on the main looper by start; reportError, notifyConnected and notifyOpenSuccess post
     * through it, so they must not run before start.
     */
    private Handler handler;
    private KeyProvider keyProvider;
    private BleOperationCallback callback;
    private AdvertisementHandler connector;
    private BleSessionController scanner;

    protected LockSession(Context context) throws JustinException {
        this.context = context;

        if (bleService != null) {
            Application application = bleService.getApplication();
            if (application != null) {
                ActivityLifecycleHelper.register(
                        application,
                        new ActivityLifecycleListener() {

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                LockSession.this.context.unbindService(serviceConnection);
                                LockSession.this.bleService = null;
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                if (scanner != null) {
                                    scanner.release();
                                }
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {
                                if (scanner != null) {
                                    scanner.disconnect();
                                }
                            }
                        });
            }
        }

        // Both Bluetooth permissions are needed to build a session; missing either makes the
        // constructor throw code 404.
        int bluetoothPermission = context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH);
        int bluetoothAdminPermission = context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);
        if (bluetoothPermission != PackageManager.PERMISSION_GRANTED ||
                bluetoothAdminPermission != PackageManager.PERMISSION_GRANTED) {
            throw new JustinException(404);
        }
    }

    private boolean checkLocationPermission() {
        if (LocationPermissionUtils.requiresLocationPermission(context)) {
            int apiVersion = Build.VERSION.SDK_INT;
            // From Android Q on, fine location is checked and its absence is reported as 504;
            // earlier versions check coarse location and report 501.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    Manifest.permission.ACCESS_FINE_LOCATION :
                    Manifest.permission.ACCESS_COARSE_LOCATION;
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (apiVersion >= Build.VERSION_CODES.Q) {
                    reportError(new JustinException(504));
                } else {
                    reportError(new JustinException(501));
                }
                // Returning false makes start stop, while the posted error's finishExecution
                // clears the active flag that start had just set.
                return false;
            }
        }
        return true;
    }

    private void setBleActive(boolean active) {
        ChannelStateRegistry.setState(ChannelStateRegistry.ChannelType.BLE, active);
    }

    private void reportError(final JustinException exception) {
        logger.info(exception.getLocalizedMessage());
        // Runs on the main looper; onError is called first and cleanup follows in finally, so a
        // throwing callback still ends the operation.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onError(exception);
                    }
                } finally {
                    // Code 401 skips the teardown, leaving any operation in progress untouched.
                    if (exception.getErrorCode() != 401) {
                        finishExecution();
                        if (connector != null) {
                            connector.reset();
                        }
                    }
                }
            }
        });
    }

    private void notifyConnected() {
        if (!isRunning())
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only PeripheralFoundCallback implementations hear about the found peripheral;
                // other callbacks get nothing here.
                if ((callback != null) && (callback instanceof PeripheralFoundCallback)) {
                    ((PeripheralFoundCallback) callback).onPeripheralFound();
                }
            }
        });
    }

    private void notifyOpenSuccess(final LockResponse response) {
        if (!isRunning())
            return;
        // finishExecution clears pending handler tasks, including the timeout, before the success
        // runnable is queued; posting first would let cancelPendingTasks remove it.
        finishExecution();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (callback instanceof OpeningResultCallback) {
                        ((OpeningResultCallback) callback).onOpeningSuccess(response.getAuditTrail());
                    }
                    // Clearing the callback keeps any error posted later from reaching the caller
                    // after success.
                    callback = null;
                }
            }
        });
    }

    private void cancelPendingTasks() {
        if (handler != null) {
            // A null token removes every pending runnable and message on this handler, including
            // the timeout posted by start.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void connectPeripheral(final Context context, final ScanResult2 device, final LockKey key) {
        if (!isRunning()) {
            logger.debug("Executed executeConnectPeripheral when Running = false");
            return;
        }
        logger.debug("<CONNECTING> - " + device.getAddress());
        // A new handler is created for each attempt, and reportError resets whichever one is
        // current.
        connector = AdvertisementHandlerFactory.createHandler(context, bleService, device);
        connector.dispatch(key, 3, new OperationCallback() {
            @Override
            public void onSuccess(LockResponse response) {
                // 3 - retryCount counts the failures so far, so it reads 0 on a first-try success.
                logger.debug("Success startOpening with numberOfRetries: " + (3 - retryCount));
                notifyOpenSuccess(response);
            }
            @Override
            public void onFailure(JustinException error, boolean isRecoverable) {
                logger.debug("Error startOpening onFailure numberOfRetries: " + (3 - retryCount));

                if (!isRecoverable) {
                    reportError(error);
                } else {
                    // With retryCount starting at 3, failures one and two retry and the third
                    // reports its error, giving at most three attempts.
                    retryCount--;
                    // Dropping the scanner means finishExecution and the lifecycle listener no
                    // longer touch it after a retry.
                    scanner = null;
                    if (retryCount > 0) {
                        logger.warning("Retrying connection with previous lock...");
                        connectPeripheral(context, device, key);
                    } else {
                        reportError(error);
                    }
                }
            }
        });
    }

    private void executeScanning(final LockOptions options) throws JustinException {
        logger.debug("<EXECUTE_SCANNING>");
        // Kept in a field so finishExecution can disconnect this scan session later.
        scanner = new BleSessionController(context);
        scanner.connect(10000, new BleSessionController.SessionListener() {
            @Override
            public void onResult(ScanResult2 result) {
                if (result != null) {
                    logger.debug(String.format("Success called with peripheral: %s - Address: %s",
                            result.getName(), result.getAddress()));
                    notifyConnected();
                    LockKey key = keyProvider.getKey();
                    // The flags come from the given options, or from defaultOptions when options
                    // is null.
                    TagTableCodec.addSelectTag(key, (options != null) ? options.getSelectFlags() : defaultOptions.getSelectFlags());
                    // A null or invalid key ends the operation with code 402 instead of
                    // connecting.
                    if ((key != null) && key.isValid()) {
                        connectPeripheral(context, result, key);
                    } else {
                        logger.info("Provided key is not valid");
                        reportError(new JustinException(402));
                    }
                } else { // A null result means the scan ended without finding a lock
                    logger.debug("Timeout reached with no locks found");
                    reportError(new JustinException(410));
                }
            }
        });
    }

    private void finishExecution() {
        logger.debug("finishExecutionTasks");
        if (bleService != null) {
            bleService.close();
        }
        try {
            // unbindService throws when the connection is not bound, so that failure is only
            // logged; bleService is cleared either way.
            context.unbindService(serviceConnection);
        } catch (RuntimeException e) {
            logger.debug("Service not registered");
        } finally {
            bleService = null;
        }
        // Clearing the flag makes isRunning false, so later notifyConnected, notifyOpenSuccess and
        // connectPeripheral calls return early.
        setBleActive(false);
        cancelPendingTasks();
        if (scanner != null) { scanner.disconnect(); }
    }

    private boolean isRunning() {
        // The flag is read through static ChannelStateRegistry calls rather than a field, so all
        // LockSession instances see the same state.
        return ChannelStateRegistry.isEnabled(ChannelStateRegistry.ChannelType.BLE);
    }

    protected void start(final KeyProvider keyProvider,
                         BleOperationCallback callback,
                         final LockOptions options) {
        logger.debug("<START>");
        if (isRunning()) {
            // The rejection uses its own main-looper Handler and the rejected callback directly,
            // leaving this.callback and this.handler to the operation in progress.
            final BleOperationCallback rejectedCallback = callback;
            final JustinException busy = new JustinException(401);
            logger.info(busy.getLocalizedMessage());
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (rejectedCallback != null) {
                        rejectedCallback.onError(busy);
                    }
                }
            });
            return;
        }

        Intent gattServiceIntent = new Intent(context, JustinBleService.class);
        // Binding is asynchronous; bleService is set only once onServiceConnected runs.
        context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        this.callback = callback;
        this.keyProvider = keyProvider;
        handler = new Handler(context.getMainLooper());

        synchronized (this) {
            // The channel is marked active before the permission check, so a start arriving after
            // this point is refused with 401.
            setBleActive(true);

            if (!checkLocationPermission()) {
                return;
            }

            // If nothing calls finishExecution within 10000 ms, this reports code 410, the same
            // code as a scan that ends without a lock.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.debug("Fired timeout of 10000");
                    reportError(new JustinException(410));
                }
            }, 10000L);

            retryCount = 3;

            try {
                executeScanning(options);
            } catch (JustinException e) {
                reportError(e);
            } catch (Exception e) {
                // Any exception other than JustinException is reported under code 400.
                reportError(new JustinException(400));
            }
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to JustinBleService.LocalBinder, so the service must be bound
            // within this process.
            bleService = ((JustinBleService.LocalBinder) service).getService();
            // A failed initialize is only logged; bleService stays set.
            if (!bleService.initialize()) {
                logger.info("Unable to initialize Bluetooth");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };
}
