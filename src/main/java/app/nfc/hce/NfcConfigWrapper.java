/*
 * Adapts the library's NfcConfiguration to the NfcSettings interface: on the paths that return
 * normally, each getter returns the wrapped configuration's value. NfcConfigBuilder applies fixed
 * values and defaults, builds the configuration and wraps it, and it is the way to get a wrapper
 * from outside the package. Each getter also reads and rewrites the static counters state and
 * lastState, reducing them modulo 128, and their parity picks the branch taken. The counters are
 * shared by every instance.
 */
package app.nfc.hce;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;
import com.assaabloy.mobilekeys.api.hce.NfcConfiguration;

import decoding.LazyFetchRepository;

public class NfcConfigWrapper implements NfcSettings {
    
    // Counters mixed on every call; some parities lead into throwing branches.
    private static int state = 1;
    
    /**
     * Written by every getter here; attemptNfcWithScreenOff, timeout and transactionBackOff start
     * from it, and numberOfNfcTransactionsNeeded reads it after delegating.
     */
    private static int lastState;
    /**
     * Set once at construction; every getter delegates to it.
     */
    private final NfcConfiguration nfcConfiguration;
    
    NfcConfigWrapper(NfcConfiguration nfcConfiguration) {
        this.nfcConfiguration = nfcConfiguration;
    }
    
    
    /**
     * Casts the configuration's predicate to this package's NfcAttemptPredicate, so the
     * configuration must return one or a ClassCastException follows; build only ever installs an
     * NfcAttemptPredicate. The counter updates around the call do not change the result.
     */
    public NfcAttemptPredicate getAttemptNfcPredicate() {
        int before = state;
        int xored = before & ~0x11 | ~before & 0x11;
        int carry = -(-((before & 0x11) << 1));
        int sumBefore = (xored & carry) + (carry | xored);
        lastState = sumBefore % 128;
        int parityBefore = sumBefore % 2;
        NfcAttemptPredicate predicate = (NfcAttemptPredicate) nfcConfiguration.attemptNfcPredicate();
        int after = state;
        int sumAfter = (after & 0x4b) + (after | 0x4b);
        lastState = sumAfter % 128;
        int parityAfter = sumAfter % 2;
        return predicate;
    }
    
    @Override
    public AttemptNfcPredicate attemptNfcPredicate() {
        int current = state;
        int sum = (current ^ 0x1d) + ((current & 0x1d) << 1);
        lastState = sum % 128;
        if ((sum % 2 != 0 ? 7 : 49) == 49) {
            return getAttemptNfcPredicate();
        }
        getAttemptNfcPredicate();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
    
    @Override
    public boolean attemptNfcWithScreenOff() {
        int sumBefore = lastState + 103;
        state = sumBefore % 128;
        int parityBefore = sumBefore % 2;
        boolean attemptNfcWithScreenOff = nfcConfiguration.attemptNfcWithScreenOff();
        int after = state;
        int sumAfter = (after & 0x29) + (after | 0x29);
        lastState = sumAfter % 128;
        if ((sumAfter % 2 != 0 ? 46 : 45) != 45) {
            try {
                int quotient = 6 / 0;
                return attemptNfcWithScreenOff;
            } catch (Throwable e) {
                throw e;
            }
        }
        return attemptNfcWithScreenOff;
    }
    
    @Override
    public int numberOfNfcTransactionsNeeded() {
        int before = state;
        int sumBefore = ((before | 0x47) << 1) - (before ^ 0x47);
        lastState = sumBefore % 128;
        int parityBefore = sumBefore % 2;
        int zero = 0;
        int numberOfNfcTransactionsNeeded;
        if ((parityBefore != 0 ? 0 : 1) != 1) {
            numberOfNfcTransactionsNeeded = nfcConfiguration.numberOfNfcTransactionsNeeded();
            try {
                int quotient = 79 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            numberOfNfcTransactionsNeeded = nfcConfiguration.numberOfNfcTransactionsNeeded();
        }
        // Unlike the other getters, the second update starts from lastState, written just above,
        // and stores into state.
        int after = lastState;
        int common = after & 0x35;
        int difference = (after | 0x35) & ~common;
        int carry = common << 1;
        int sumAfter = (difference ^ carry) + ((difference & carry) << 1);
        state = sumAfter % 128;
        if ((sumAfter % 2 == 0 ? 1 : zero) != 1) {
            return numberOfNfcTransactionsNeeded;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
    
    @Override
    public int timeout() {
        int before = lastState;
        int common = before & 0x6f;
        int sumBefore = common - ~-(-(before ^ 0x6f | common)) - 1;
        state = sumBefore % 128;
        int parityBefore = sumBefore % 2;
        int timeout = nfcConfiguration.timeout();
        int after = state;
        int sumAfter = (after & 0x43) + (after | 0x43);
        lastState = sumAfter % 128;
        int parityAfter = sumAfter % 2;
        return timeout;
    }
    
    @Override
    public int transactionBackOff() {
        int before = lastState;
        int sumBefore = ((before | 0x43) << 1) - (before ^ 0x43);
        state = sumBefore % 128;
        int parityBefore = sumBefore % 2;
        int transactionBackOff = nfcConfiguration.transactionBackOff();
        int after = state;
        int common = after & 0x17;
        int sumAfter = common + (after ^ 0x17 | common);
        lastState = sumAfter % 128;
        if ((sumAfter % 2 == 0 ? 0 : 1) == 0) {
            return transactionBackOff;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
    
    /**
     * Default behaviour is to always attempt Nfc
     */
    static final class AlwaysAttemptPredicate implements NfcAttemptPredicate {
        /**
         * Private to this class; attemptNfc reads it but never writes it, so it stays 0.
         */
        private static int state;
        
        /**
         * Private, yet reachable from build in the enclosing class, which creates one whenever no
         * predicate was supplied.
         */
        private AlwaysAttemptPredicate() {
        }
        
        /**
         * Always returns true; the arithmetic before it only fills locals and changes no stored
         * state.
         */
        @Override
        public final boolean attemptNfc() {
            int current = state;
            int common = current & 0x4d;
            int difference = current ^ 0x4d | common;
            int sum = (common ^ difference) + ((common & difference) << 1);
            int remainder = sum % 128;
            int parity = sum % 2;
            int flipped = (current & ~1 | ~current & 1) + ((current & 1) << 1);
            int flippedRemainder = flipped % 128;
            int flippedParity = flipped % 2;
            return true;
        }
    }
    
    public static class NfcConfigBuilder {
        
        /**
         * Builder-side counters, separate from the wrapper's fields of the same names.
         */
        private static int lastState;
        private static int state = 1;
        /**
         * These three masks are XORed into every character that decode produces.
         */
        private static long longMask = 1744104668413578879L;
        private static int intMask;
        private static char charMask = 0;
        /**
         * One library builder per NfcConfigBuilder, written by both build and
         * setAttemptNfcWithScreenOff, so its settings accumulate across build calls.
         */
        private NfcConfiguration.Builder builder = new NfcConfiguration.Builder();
        /**
         * Starts null; if still null at build time, an AlwaysAttemptPredicate is installed.
         */
        private NfcAttemptPredicate predicate = null;
        /**
         * Becomes true once setAttemptNfcWithScreenOff is called, which stops build from applying
         * the manufacturer check.
         */
        private boolean screenOffSet = false;
        
        /**
         * Produces a string by XORing each encoded character with a keystream mixed from copies of
         * the two key strings, after mask is applied to the first key's character 0 and offset is
         * added to the second key's character 2. LazyFetchRepository.lock is held for the whole
         * loop because the position counter and last mixed character live in that class's static
         * fields.
         */
        private static String decode(int offset, char mask, String encoded, String first, String second) {
            char[] secondChars = second != null ? second.toCharArray() : null;
            char[] firstChars = first != null ? first.toCharArray() : null;
            char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            synchronized (LazyFetchRepository.lock) {
                char[] keyA = firstChars.clone();
                char[] keyB = secondChars.clone();
                keyA[0] = (char) (mask ^ keyA[0]);
                keyB[2] += (char) offset;
                int length = encodedChars.length;
                char[] decoded = new char[length];
                LazyFetchRepository.index = 0;
                while (true) {
                    int position = LazyFetchRepository.index;
                    if (position >= length) {
                        return new String(decoded);
                    }
                    // Both keys are indexed cyclically over four positions, so each must hold at
                    // least four characters.
                    int twoAhead = (position + 2) % 4;
                    int threeAhead = (position + 3) % 4;
                    char mixed = LazyFetchRepository.lastChar = (char) ((keyA[position % 4] * 32718 + keyB[twoAhead]) % 65535);
                    keyB[threeAhead] = (char) ((keyA[threeAhead] * 32718 + keyB[twoAhead]) / 65535);
                    keyA[threeAhead] = mixed;
                    int current = LazyFetchRepository.index;
                    decoded[current] = (char) (int) (encodedChars[current] ^ keyA[threeAhead] ^ longMask ^ intMask ^ charMask);
                    LazyFetchRepository.index = current + 1;
                }
            }
        }
        
        /**
         * Building of the {@link NfcConfigWrapper}.
         *
         * @return the NfcConfigWrapper, or null if no configuration was built
         */
        public NfcConfigWrapper build() {
            NfcConfiguration.Builder configBuilder = builder;
            NfcAttemptPredicate attemptPredicate = predicate;
            // A caller-supplied predicate is kept; otherwise the default that always attempts NFC
            // is used.
            if (attemptPredicate != null) {
                int sum = state + 39;
                lastState = sum % 128;
                if (sum % 2 != 0) {
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            } else {
                attemptPredicate = new AlwaysAttemptPredicate();
            }
            configBuilder.setAttemptNfcPredicate(attemptPredicate);
            // Runs only when setAttemptNfcWithScreenOff was not called; screen-off attempts are
            // then switched on if the lowercased manufacturer contains the decoded string.
            if ((!screenOffSet ? 80 : 82) != 82) {
                int sum = lastState + 27;
                state = sum % 128;
                if (sum % 2 == 0) {
                    String manufacturer = Build.MANUFACTURER;
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                String manufacturer = Build.MANUFACTURER;
                // The null check keeps toLowerCase from being called on a missing manufacturer.
                if ((manufacturer != null ? 56 : 60) != 60 && manufacturer.toLowerCase()
                        .contains(decode(-1655767110 - Color.alpha(0), (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                        "", "",
                        "").intern())) {
                    int matchSum = state + 93;
                    lastState = matchSum % 128;
                    int matchParity = matchSum % 2;
                    builder.unsafe_setAttemptNfcWithScreenOff(true);
                }
            }
            // Every configuration built here needs one NFC transaction and has a back-off of 0.
            NfcConfiguration build = builder.setNumberOfNfcTransactionsNeeded(1).setTransactionBackOff(0).build();
            NfcConfigWrapper wrapper = null;
            // If the library builder returns null, build returns null instead of a wrapper.
            if (build != null) {
                wrapper = new NfcConfigWrapper((build));
            }
            return wrapper;
        }
        
        /**
         * Sets whether Nfc should be attempted when the screen is off, overriding the
         * manufacturer based default applied in {@link #build()}.
         *
         * @param attempt This controls whether the Nfc should be attempted when the screen is off
         * @return the NfcConfigBuilder
         */
        public NfcConfigBuilder setAttemptNfcWithScreenOff(boolean attempt) {
            // The flag is set before the value is passed on, so build keeps the caller's choice
            // instead of applying the manufacturer default.
            int sumBefore = lastState + 43;
            state = sumBefore % 128;
            int parityBefore = sumBefore % 2;
            screenOffSet = true;
            builder.unsafe_setAttemptNfcWithScreenOff(attempt);
            int sumAfter = lastState + 19;
            state = sumAfter % 128;
            if ((sumAfter % 2 == 0 ? 60 : 76) != 60) {
                return this;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
