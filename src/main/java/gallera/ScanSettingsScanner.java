/*
 * Scanner built on BleScanner that runs a 60-second timer alongside each scan and narrows the scan
 * settings. Starting a scan starts the timer, and stopping or destroying the scanner cancels it.
 * When the timer expires, scanning restarts at once, but only if scanning is not enabled and the
 * scanner is suspended.
 */
package gallera;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import logging.RequestBuilder;

import org.slf4j.a_2;

@TargetApi(24)
public class ScanSettingsScanner extends BleScanner implements TimeoutListener<Object> {
    private static final RequestBuilder LOG = a_2.i(ScanSettingsScanner.class);
    private static final int scanTimeoutMillis = 60000;
    private final TimeoutTask<Object> scanTimer;

    public ScanSettingsScanner(Context context, ScanEnvironment scanEnvironment, ScanLifecycle scanLifecycle, ReaderConfig readerConfig) {
        super(context, scanEnvironment, scanLifecycle, readerConfig);
        this.scanTimer = new TimeoutTask<>(scanEnvironment, this, 60000L);
    }

    @Override
    public boolean stopScan() {
        this.scanTimer.cancel();
        return super.stopScan();
    }

    @Override
    public void onTimerExpired(Object obj) {
        if (!isScanEnabled() && isSuspended()) {
            startScanNow();
        }
    }

    @Override
    public boolean startScan() {
        // The timer starts before the base start is attempted, so it runs even when that start
        // returns false.
        this.scanTimer.start();
        return super.startScan();
    }

    @Override
    public void onDestroy() {
        this.scanTimer.cancel();
        super.onDestroy();
    }

    @Override
    public ScanSettings.Builder createSettingsBuilder(int i) {
        // Match mode 1 is ScanSettings.MATCH_MODE_AGGRESSIVE and callback type 1 is
        // CALLBACK_TYPE_ALL_MATCHES, so every matching advertisement is reported.
        return super.createSettingsBuilder(i).setMatchMode(1).setCallbackType(1);
    }
}
