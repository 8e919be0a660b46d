/*
 * Drives TapsellPlusUnity the way Unity calls it. Each call passes a request id plus the object
 * and method names that receive the answer. Each answer is read from UnityPlayer.MESSAGES as a
 * string of the form "Ads.OnAd(<json>)". The setup before each test sets the current activity,
 * clears old messages, serves the config under "unity-key", initializes, and waits for the config.
 * messages() parses and clears the queue, so each test step sees only its own answers. The tests
 * cover requesting and showing by id, native content and its click and impression reports, error
 * payloads, and a Date round trip through the shared Gson.
 */
package ir.tapsell.sdk.plus.unitywrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.base.helper.JsonHelper;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** Unity's calls to TapsellPlusUnity, answered as JSON messages. */
@RunWith(RobolectricTestRunner.class)
public class TapsellPlusUnityTest extends MediationTest {
    /**
     * bare-native has no creative registered, unlike native, so requesting it exercises the error
     * answer.
     */
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "Tapsell:t-rewarded") + ","
            + zone("native", "NativeBanner", "Tapsell:t-native") + ","
            + zone("bare-native", "NativeBanner", "Tapsell:t-bare"), "Tapsell");

    @Before
    public void setUpUnity() throws Exception {
        // TapsellPlusUnity.initialize takes no activity, so the activity is set here before
        // initialize is called.
        UnityPlayer.currentActivity = activity;
        // This drops any messages left from before this test, so the first messages() call sees
        // only this test's answers.
        UnityPlayer.MESSAGES.clear();
        configServer.setConfig("unity-key", CONFIG);
        TapsellPlusUnity.initialize("unity-key", "user-1");
        // Requests are made only after the config is in place.
        awaitConfig();
    }

    /** The JSON of each message sent since the last call. */
    private static List<JsonObject> messages() {
        // Every message is expected to begin "Ads.OnAd(", which is the "Ads" object and "OnAd"
        // method that each test passes. substring(9, length - 1) strips those 9 characters and the
        // closing ")". For example, "Ads.OnAd({\"requestId\":7})" yields {"requestId":7}.
        List<JsonObject> messages = new ArrayList<>();
        for (String message : UnityPlayer.MESSAGES) {
            assertTrue(message.startsWith("Ads.OnAd("));
            messages.add(new JsonParser().parse(message.substring(9, message.length() - 1)).getAsJsonObject());
        }
        // Clearing after parsing is what limits each call to the messages sent since the previous
        // one.
        UnityPlayer.MESSAGES.clear();
        return messages;
    }

    @Test
    public void requestAdThenShowAdByItsId() {
        AdNetworks.rewardedZone("t-rewarded");
        // The request id 7 is expected to be echoed back in the answer's requestId.
        TapsellPlusUnity.requestAd("rewarded", 7, "Ads", "OnAd");
        idle();
        JsonObject ready = messages().get(0);
        // The payload is removed before comparing because it holds the ad id, which is not known
        // in advance. The remaining members must appear in the order requestId, action, event.
        assertEquals("{\"requestId\":7,\"action\":\"requestAd\",\"event\":\"adReady\"}", without(ready, "payload"));
        // The id from the adReady payload is what showAd takes below.
        String id = ready.getAsJsonObject("payload").get("id").getAsString();

        TapsellPlusUnity.showAd(id, 8, "Ads", "OnAd");
        idle();
        List<JsonObject> shown = messages();
        // The first answer to the show is the close, with completed true. It is matched as an
        // exact string, so member order matters.
        assertEquals("{\"requestId\":8,\"action\":\"showAd\",\"event\":\"adClosed\",\"payload\":{\"completed\":true}}", shown.get(0).toString());
        // The reward comes second and carries the same id the ad was shown by.
        assertEquals("reward", shown.get(1).get("event").getAsString());
        assertEquals(id, shown.get(1).getAsJsonObject("payload").get("id").getAsString());

        TapsellPlusUnity.requestAd("unknown", 9, "Ads", "OnAd");
        TapsellPlusUnity.showAd("unknown-id", 10, "Ads", "OnAd");
        idle();
        // sorted requires exactly one message. So the showAd with an unknown id is expected to
        // send nothing, while the unknown zone gives error 201 with its message.
        assertEquals("{\"requestId\":9,\"action\":\"requestAd\",\"event\":\"error\",\"payload\":{\"code\":201,\"message\":\"abrZoneId not found.\"}}",
                sorted(messages()));
    }

    @Test
    public void requestNativeAdSendsItsContentAndReportsClicksAndImpressions() {
        TapsellNativeBannerManager.setCreative("t-native", new TapsellNativeBannerAd("Title", "Description",
                "Install", "portrait.png", "landscape.png", "icon.png"));
        TapsellPlusUnity.requestNativeAd("native", 3, "Ads", "OnAd");
        // Both native requests are made before idle, and their answers are expected in request
        // order.
        TapsellPlusUnity.requestNativeAd("bare-native", 4, "Ads", "OnAd");
        idle();
        List<JsonObject> sent = messages();
        JsonObject content = sent.get(0).getAsJsonObject("payload");
        assertEquals("adReady", sent.get(0).get("event").getAsString());
        // Each field is expected to carry the value given to setCreative. The join lists landscape
        // before portrait, so the expected string has them in that order.
        assertEquals("Title|Description|Install|landscape.png|portrait.png|icon.png", String.join("|",
                content.get("title").getAsString(), content.get("description").getAsString(),
                content.get("callToAction").getAsString(), content.get("landscapeBannerImage").getAsString(),
                content.get("portraitBannerImage").getAsString(), content.get("icon").getAsString()));
        // The zone with no creative is expected to answer with error code 0 and no message member.
        assertEquals("{\"requestId\":4,\"action\":\"requestNativeBannerAd\",\"event\":\"error\",\"payload\":{\"code\":0}}",
                sent.get(1).toString());

        String id = content.get("id").getAsString();
        // This clears the events so that only the reports made below are counted.
        AdNetworks.EVENTS.clear();
        TapsellPlusUnity.onNativeClicked(id);
        TapsellPlusUnity.onNativeShowed(id);
        TapsellPlusUnity.onNativeClicked("unknown-id");
        // Two events for three calls shows that the unknown id adds no event.
        assertEquals(2, AdNetworks.EVENTS.size());
        // The events follow call order, click first and then shown.
        assertTrue(AdNetworks.EVENTS.get(0).startsWith("Tapsell native clicked"));
        assertTrue(AdNetworks.EVENTS.get(1).startsWith("Tapsell native shown"));
    }

    @Test
    public void theSharedGsonReadsBackAnAfternoonTime() {
        // The time is past noon, so a 12-hour format that lost AM/PM would read it back twelve
        // hours off. The calendar's milliseconds are zero, so a format that keeps only seconds can
        // still compare equal.
        Date afternoon = new GregorianCalendar(2026, Calendar.DECEMBER, 13, 15, 30, 5).getTime();
        // The same shared Gson both writes and reads the date, and the round trip must give an
        // equal Date.
        assertEquals(afternoon, JsonHelper.getGson().fromJson(JsonHelper.getGson().toJson(afternoon), Date.class));
    }

    private static String without(JsonObject message, String member) {
        // A deep copy is used, so removing the member leaves the caller's message unchanged.
        JsonObject copy = message.deepCopy();
        copy.remove(member);
        return copy.toString();
    }

    /** The one message, with its payload's members in a fixed order. */
    private static String sorted(List<JsonObject> messages) {
        assertEquals(1, messages.size());
        JsonObject message = messages.get(0);
        JsonObject payload = message.getAsJsonObject("payload");
        // The payload is rebuilt with code before message, so toString gives a fixed order
        // whatever order the answer used.
        JsonObject ordered = new JsonObject();
        ordered.add("code", payload.get("code"));
        ordered.add("message", payload.get("message"));
        // Adding under the existing "payload" key replaces the old payload in the message.
        message.add("payload", ordered);
        return message.toString();
    }
}
