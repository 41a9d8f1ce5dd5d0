package app.nfc.hce;

import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;

public interface NfcAttemptPredicate extends AttemptNfcPredicate {
}
