/*
 * Shared part of the ad network stand-ins in stubs/ (ir.tapsell.sdk, ee.traxnet.sdk,
 * com.google.android.gms.ads, com.appbrain, com.adcolony.sdk, com.chartboost.sdk, com.mopub,
 * com.unity3d.ads, com.vungle.warren); the real SDKs are not served here. Every stand-in answers
 * on the main looper: it fills every request and plays every ad to the end, unless a test's own
 * call to answer() makes them all answer no fill, no network or an error, or closeBeforeEnd()
 * makes the user close ads early. Each network call worth seeing is printed and kept in EVENTS.
 */
package ir.tapsell.sdk.plus.standin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class AdNetworks {
    public enum Answer { FILL, NO_FILL, NO_NETWORK, ERROR }

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static final Set<String> rewardedZones = Collections.synchronizedSet(new HashSet<String>());
    private static volatile Answer answer = Answer.FILL;
    private static volatile boolean closeBeforeEnd = false;
    private static final List<Runnable> resets = Collections.synchronizedList(new ArrayList<Runnable>());

    /** A test's own call: how every network answers requests from now on. */
    public static void answer(Answer newAnswer) {
        answer = newAnswer;
    }

    /** A test's own call: the user closes every ad before its end. */
    public static void closeBeforeEnd(boolean early) {
        closeBeforeEnd = early;
    }

    /** A network's dashboard: ads of this provider zone are rewarded. */
    public static void rewardedZone(String providerZoneId) {
        rewardedZones.add(providerZoneId);
    }

    public static boolean isRewarded(String providerZoneId) {
        return rewardedZones.contains(providerZoneId);
    }

    /** A network's state that a new app process would not have; reset() clears it. */
    public static void onReset(Runnable reset) {
        resets.add(reset);
    }

    /**
     * As in a new app process: the networks are not started and hold no ads; they fill and play
     * to the end, with no rewarded zones and no events.
     */
    public static void reset() {
        synchronized (resets) {
            for (Runnable reset : resets) {
                reset.run();
            }
        }
        answer = Answer.FILL;
        closeBeforeEnd = false;
        rewardedZones.clear();
        EVENTS.clear();
    }

    public static Answer answer() {
        return answer;
    }

    public static void record(String event) {
        System.out.println("[ad network] " + event);
        EVENTS.add(event);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Answers a request later, with the runnable for the current answer. */
    public static void request(Runnable fill, Runnable noFill, Runnable noNetwork, Runnable error) {
        Answer now = answer;
        post(now == Answer.FILL ? fill : now == Answer.NO_FILL ? noFill : now == Answer.NO_NETWORK ? noNetwork : error);
    }

    /** Plays an ad later: it opens, then ends, completed unless the user closes it early. */
    public static void play(final Runnable opened, final Consumer<Boolean> ended) {
        final boolean completed = !closeBeforeEnd;
        post(new Runnable() {
            @Override
            public void run() {
                opened.run();
                ended.accept(completed);
            }
        });
    }
}
