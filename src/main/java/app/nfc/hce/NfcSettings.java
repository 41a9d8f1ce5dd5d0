package app.nfc.hce;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/**
 * Configuration of NFC for card emulation mode.
 */
public interface NfcSettings extends NfcParameters {
}
