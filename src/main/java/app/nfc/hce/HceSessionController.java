/*
 * Listens for HCE connection events through an HceConnectionCallback and relays them to a single
 * HceSessionCallbacks listener, updating the shared session object and the statistics object along
 * the way. register must come before any events, because the handlers call the listener directly;
 * unregister clears the listener and removes the receiver. An opened event is passed on only when
 * isSessionExpired reports more than 2000 ms since session.g(). Closed and info events are passed
 * on only while session.s() is true. Every method also advances the static counter pair.
 */
package app.nfc.hce;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.location.LocationTracker;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.hce.HceConnectionCallback;
import com.assaabloy.mobilekeys.api.hce.HceConnectionListener;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoReaderConnectionInfoType;
import com.selbevia.origo.api.g_2;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.ble.UnlockEventType;

import java.util.List;

import keys.MobileKeyNames;

import codec.Scrambler;

public class HceSessionController implements HceConnectionListener {
    private static final String LOG_TAG;
    // Counters updated on every call; their parity gates the trap branches.
    private static int sIndexA;
    /**
     * Both counters are static, so every controller instance and thread advances the same pair;
     * each update is reduced mod 128 and adds only positive constants, which keeps both in 0..127.
     */
    private static int sIndexB;
    /**
     * Set by register and cleared by unregister.
     */
    private HceSessionCallbacks listener;
    private Context context;
    private g_2 session;
    private HceConnectionCallback callback;
    private com.selbevia.origo.statistics.a_2 statistics;

    static {
        LOG_TAG = "";
        sIndexB = 1;
        int seed = sIndexA;
        int mixed = seed | 87;
        // The bit expression equals seed + 87; with sIndexA still 0 it yields 87, so sIndexB
        // starts at 87.
        int next = (mixed << 1) - ~-(~(seed & 87) & mixed) - 1;
        sIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public HceSessionController(Context context) {
        this.context = context;
        // The session and statistics objects come from g_2.f() and its e(); both are fetched once
        // and kept for the controller's lifetime.
        this.session = g_2.f();
        // The callback is created here but delivers events only after register passes this
        // controller to registerReceiver.
        this.callback = new HceConnectionCallback(context);
        this.statistics = this.session.e();
    }

    private boolean isSessionExpired() {
        int step = sIndexA + 88;
        // Equals sIndexA + 87: ANDing with ~0 keeps step, and ORing with -1 gives -1.
        int next = (step & ~0) + (step | -1);
        sIndexB = next % 128;
        int entryParity = next % 2;
        // Elapsed time is currentTimeMillis minus session.g(); with g() at 10000, a now of 11500
        // counts as not expired and 12500 as expired.
        if (System.currentTimeMillis() - this.session.g() <= 2000L) {
            int current = sIndexB;
            // Equals current + 87.
            int notExpiredStep = (current ^ 88) + ((current & 88) << 1) - 1;
            sIndexA = notExpiredStep % 128;
            if (notExpiredStep % 2 == 0) {
                return false;
            }
            throw null;
        }
        int current = sIndexA;
        // Equals current + 25; the next step then adds 113.
        int expiredStep = ((current | 26) << 1) - (current ^ 26) - 0 - 1;
        int reduced = expiredStep % 128;
        sIndexB = reduced;
        int expiredParity = expiredStep % 2;
        int exitStep = (reduced & 113) + (reduced | 113);
        sIndexA = exitStep % 128;
        if (exitStep % 2 == 0) {
            return true;
        }
        throw null;
    }

    public void register(HceSessionCallbacks listener) {
        int current = sIndexA;
        int shared = current & 115;
        int diff = (current | 115) & ~shared;
        int carry = shared << 1;
        // diff and carry are the XOR and the shifted AND of current and 115, so the result is
        // current + 115.
        int next = ((diff | carry) << 1) - (diff ^ carry);
        sIndexB = next % 128;
        int entryParity = next % 2;
        this.listener = listener;
        // From here on, connection events reach this controller's handlers.
        this.callback.registerReceiver(this);
        int exitCurrent = sIndexA;
        int exitShared = exitCurrent & 101;
        int exitOther = -(-(exitCurrent ^ 101 | exitShared));
        // Reduces to exitCurrent + 101.
        int exitStep = ((exitShared | exitOther) << 1) - (exitOther ^ exitShared);
        sIndexB = exitStep % 128;
        if (exitStep % 2 == 0) {
            int trap = 40 / 0;
        }
    }

    public void unregister() {
        int step = sIndexB + 108;
        // Equals step - 1, so sIndexA becomes (sIndexB + 107) mod 128.
        int next = ((step | -1) << 1) - ~step;
        sIndexA = next % 128;
        if (next % 2 == 0) {
            // Clearing the listener and removing the receiver undo what register set up.
            this.listener = null;
            this.callback.unregisterReceiver();
        } else {
            this.listener = null;
            this.callback.unregisterReceiver();
            int trap = 82 / 0;
        }

        int current = sIndexB;
        int shared = current & 105;
        // XOR plus the shifted AND is addition, so this is current + 105.
        int exitStep = ((current | 105) & ~shared) + (shared << 1);
        sIndexA = exitStep % 128;
        if (exitStep % 2 == 0) {
            return;
        }
        throw null;
    }

    @Override
    public void onHceSessionClosed(int closureReason) {
        // sIndexB becomes (sIndexA + 103) mod 128.
        int step = sIndexA + 104 - 0 - 1;
        sIndexB = step % 128;
        int entryParity = step % 2;
        // Acts only when session.s() returns true; otherwise only the counters change.
        if (this.session.s()) {
            this.session.w(false);
            // session.x receives the closing time in milliseconds from currentTimeMillis.
            this.session.x(System.currentTimeMillis());
            // The names are read once, before subscribing, and are captured by the observer for
            // every location it receives.
            List names = MobileKeyNames.getMobileKeyNames();
            LocationTracker tracker = new LocationTracker(this.context);
            tracker.fetchLastLocation();
            // The listener hears of the closure before the location subscription starts, so its
            // callback does not wait for a location.
            this.listener.onHceSessionClosed(closureReason);
            // Each emitted value is cast to LocationTracker and passed to statistics.b, inside a
            // new ble.a_2 object, along with the captured names and session.i().getEndpointInfo().
            tracker.getLocationUpdates().subscribe(new Observer() {
                // The first three statics are mixed into every output char of unscramble; indexA
                // and indexB are a counter pair advanced by the observer callbacks.
                private static long keyLong;
                private static int keyInt = 1909413775;
                private static char keyChar;
                private static int indexA;
                private static int indexB = 1;

                // Produces one output char per data char; state and key are four-char working
                // copies of the seeds, so both seeds must be non-null and at least four chars
                // long, while data may be any length.
                private static String unscramble(int offset, char mask, String data, String stateSeed, String keySeed) {
                    char[] keyChars = keySeed != null ? keySeed.toCharArray() : null;
                    char[] stateChars = stateSeed != null ? stateSeed.toCharArray() : null;
                    char[] dataChars = data != null ? data.toCharArray() : null;
                    // Scrambler.position and Scrambler.lastChar are shared statics, so the whole
                    // loop runs under Scrambler.LOCK to keep concurrent calls from interleaving.
                    synchronized (Scrambler.LOCK) {
                        char[] state = stateChars.clone();
                        char[] key = keyChars.clone();
                        // Before the loop, mask changes only the first state char and offset only
                        // the third key char.
                        state[0] = (char) (mask ^ state[0]);
                        key[2] += (char) offset;
                        int length = dataChars.length;
                        char[] result = new char[length];
                        Scrambler.position = 0;
                        while (true) {
                            int position = Scrambler.position;
                            if (position >= length) {
                                return new String(result);
                            }
                            int keyIndex = (position + 2) % 4;
                            int stateIndex = (position + 3) % 4;
                            // Each step multiplies the current state char by 32718, adds the key
                            // char two slots ahead and keeps the remainder mod 65535; the quotient
                            // of the same kind of sum goes into the key slot three ahead.
                            char mixed = Scrambler.lastChar = (char) ((state[position % 4] * 32718 + key[keyIndex]) % 65535);
                            key[stateIndex] = (char) ((state[stateIndex] * 32718 + key[keyIndex]) / 65535);
                            state[stateIndex] = mixed;
                            int current = Scrambler.position;
                            // The output char is the data char XORed with the new state char and
                            // the three static values.
                            result[current] = (char) (int) (dataChars[current] ^ state[stateIndex] ^ keyLong ^ keyInt ^ keyChar);
                            Scrambler.position = current + 1;
                        }
                    }
                }

                @Override
                public final void onNext(Object value) {
                    LocationTracker location = (LocationTracker) value;
                    try {
                        statistics.b(new com.selbevia.origo.statistics.ble.a_2(UnlockEventType.fromOpeningType(null), null, names,
                                location, session.i().getEndpointInfo()));
                    } catch (OrigoMobileKeysException error) {
                        Log.e(LOG_TAG,
                                new StringBuilder()
                                .append(unscramble(android.os.Process.getGidForName("") - 1848072955,
                                (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                "",
                                "", "").intern()).append(error.getMessage()).toString());
                        return;
                    }
                    // Advances the observer's own counters; onComplete, onError and onSubscribe do
                    // nothing besides this, each with its own constant.
                    int step = indexA + 75;
                    indexB = step % 128;
                    int parity = step % 2;
                }

                @Override
                public final void onComplete() {
                    int step = indexA + 65;
                    indexB = step % 128;
                    int parity = step % 2;
                }

                @Override
                public final void onError(Throwable error) {
                    int step = indexB + 63;
                    indexA = step % 128;
                    int parity = step % 2;
                }

                @Override
                public final void onSubscribe(Disposable subscription) {
                    int step = indexA + 99;
                    indexB = step % 128;
                    int parity = step % 2;
                }
            });
            int current = sIndexB;
            // Equals current + 83.
            int closedStep = (current ^ 83) + ((current & 83) << 1);
            sIndexA = closedStep % 128;
            int closedParity = closedStep % 2;
        }

        int current = sIndexA;
        // The first part is current XOR 35, so this is current + 35; it runs whether or not the
        // session branch did.
        int exitStep = (current & ~35 | ~current & 35) + ((current & 35) << 1);
        sIndexB = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    @Override
    public void onHceSessionInfo(final ReaderConnectionInfoType readerConnectionInfo) {
        int current = sIndexB;
        // Reduces to current + 7; its parity chooses which branch reads session.s().
        int next = ((current ^ 7 | current & 7) << 1) - ~-(~current & 7 | current & ~7) - 1;
        sIndexA = next % 128;
        sessionActive:
        {
            if (next % 2 == 0) {
                // Reader info is dropped unless session.s() is true.
                if (!this.session.s()) {
                    break sessionActive;
                }
            } else {
                boolean active = this.session.s();
                int trap = 57 / 0;
                if (!active) {
                    break sessionActive;
                }
            }
            // The static ReaderConnectionInfoType factory converts the connection library's info
            // into the listener's own info type.
            this.listener.onReaderConnectionInfo(OrigoReaderConnectionInfoType.ReaderConnectionInfoType(readerConnectionInfo));
            int infoCurrent = sIndexB;
            int shared = infoCurrent & 33;
            int left = (infoCurrent ^ 33 | shared) << 1;
            int right = -((infoCurrent | 33) & ~shared);
            // left is twice (current | 33) and right is minus (current ^ 33), so their sum is
            // current + 33.
            int infoStep = (left & right) + (right | left);
            sIndexA = infoStep % 128;
            int infoParity = infoStep % 2;
        }

        int exitCurrent = sIndexA;
        // AND plus OR is addition, so this is exitCurrent + 21.
        int exitStep = (exitCurrent & 21) + (exitCurrent | 21);
        sIndexB = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    @Override
    public void onHceSessionOpened() {
        int current = sIndexB;
        int shared = current & 87;
        int either = current | 87;
        // Equals current + 87.
        int next = ((shared | either) << 1) - (either ^ shared);
        sIndexA = next % 128;
        int parity = next % 2;
        sessionOpened:
        {
            if (parity == 0) {
                // Both branches call isSessionExpired, which also advances the counters; the open
                // is skipped when it reports false, that is, within 2000 ms of session.g().
                if (!this.isSessionExpired()) {
                    break sessionOpened;
                }
            } else {
                boolean expired = this.isSessionExpired();
                int trap = 45 / 0;
                if (!expired) {
                    break sessionOpened;
                }
            }
            int openCurrent = sIndexA;
            int openShared = openCurrent & 67;
            int openOther = -(-(openCurrent ^ 67 | openShared));
            // Reduces to openCurrent + 67.
            int openStep = ((openShared | openOther) << 1) - (openOther ^ openShared);
            sIndexB = openStep % 128;
            int openParity = openStep % 2;
            // session.w(true) and session.y(now) run before the listener hears of the open; then
            // statistics.e receives the UNLOCK event type.
            this.session.w(true);
            this.session.y(System.currentTimeMillis());
            this.listener.onHceSessionOpened();
            this.statistics.e(StatisticsEvent.EventType.UNLOCK);
            int doneCurrent = sIndexB;
            int doneShared = doneCurrent & 9;
            int doneLeft = (doneCurrent ^ 9 | doneShared) << 1;
            int doneRight = -((doneCurrent | 9) & ~doneShared);
            // The sum of left and right, so doneCurrent + 9.
            int doneStep = (doneLeft ^ doneRight) + ((doneRight & doneLeft) << 1);
            sIndexA = doneStep % 128;
            int doneParity = doneStep % 2;
        }

        int exitCurrent = sIndexB;
        int exitShared = exitCurrent & 69;
        int exitEither = exitCurrent ^ 69 | exitShared;
        // AND plus OR of current and 69 sums to current + 69.
        int exitStep = (exitShared & exitEither) + (exitEither | exitShared);
        sIndexA = exitStep % 128;
        int exitParity = exitStep % 2;
    }
}
