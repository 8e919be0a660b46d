/*
 * Drives GoogleIdentityBridge's static signIn and clearCredentialState entry points under
 * Robolectric and checks the exact strings the bridge sends back through UnityPlayer.MESSAGES.
 * Each test first seeds the CredentialManager class with accounts or failure switches. It then
 * calls the bridge and idles the main looper so posted results are delivered before the message
 * list is compared. Each message has the form object.method(payload), and a failure's payload is
 * code|message.
 */
package com.soldara.kalamatic.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.credentials.CredentialManager;
import androidx.credentials.CustomCredential;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Unity's calls to the Google sign-in bridge. */
@RunWith(RobolectricTestRunner.class)
public class GoogleIdentityBridgeTest {

    @Before
    public void setUp() {
        // A real Activity is installed as Unity's current activity; noActivityFailsAtOnce sets it
        // to null to reach the failure path instead.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // UnityPlayer.MESSAGES and CredentialManager hold static state, so both are reset before
        // each test to keep earlier results out of the assertions.
        UnityPlayer.MESSAGES.clear();
        CredentialManager.reset();
    }

    /**
     * The token goes under the Google ID-token key whatever the type string is, so a non-Google
     * credential can be built in the same shape.
     */
    private static CustomCredential credential(String type, String token) {
        Bundle data = new Bundle();
        data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, token);
        return new CustomCredential(type, data);
    }

    private static CustomCredential google(String token) {
        return credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, token);
    }

    /**
     * Fixed client id, nonce, Unity object "Auth" and method names are used; the looper is idled
     * so the result has arrived before the caller asserts.
     */
    private static void signIn(boolean clearFirst) {
        GoogleIdentityBridge.signIn("client-id", "nonce", "Auth", "OnSignedIn", "OnFailed", clearFirst);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInOffersOnlyAccountsThatAuthorizedTheApp() {
        // The flag decides whether the account is offered without a clear: the first sign-in sees
        // only the unflagged account and fails with no_credential, and after a flagged account is
        // added the next sign-in returns that account's token.
        CredentialManager.addAccount(google("new-account-token"), false);
        signIn(false);
        CredentialManager.addAccount(google("known-account-token"), true);
        signIn(false);
        assertEquals(Arrays.asList("Auth.OnFailed(no_credential|No credentials available.)",
                "Auth.OnSignedIn(known-account-token)"), UnityPlayer.MESSAGES);
    }

    @Test
    public void signInWithClearFirstOffersEveryAccountAfterTheClear() {
        // With clearFirst the unflagged account is offered and signs in. After failClears the
        // clear itself fails, and its text reaches OnFailed as credential_clear_error with '|'
        // replaced by '/' and the newline by a space: "store|locked\nagain" becomes "store/locked
        // again".
        CredentialManager.addAccount(google("new-account-token"), false);
        signIn(true);
        CredentialManager.failClears("store|locked\nagain");
        signIn(true);
        assertEquals(Arrays.asList("Auth.OnSignedIn(new-account-token)",
                "Auth.OnFailed(credential_clear_error|store/locked again)"), UnityPlayer.MESSAGES);
    }

    @Test
    public void clearCredentialStateReportsEmptySuccessOrTheError() {
        // A successful clear calls OnCleared with an empty payload; once clears fail, the same
        // call reports credential_clear_error with the given text unchanged.
        GoogleIdentityBridge.clearCredentialState("Auth", "OnCleared", "OnFailed");
        shadowOf(Looper.getMainLooper()).idle();
        CredentialManager.failClears("no store");
        GoogleIdentityBridge.clearCredentialState("Auth", "OnCleared", "OnFailed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Auth.OnCleared()", "Auth.OnFailed(credential_clear_error|no store)"),
                UnityPlayer.MESSAGES);
    }

    @Test
    public void aDismissedAccountPickerReachesUnityAsCanceled() {
        CredentialManager.addAccount(google("token"), true);
        // The account is flagged, so only the dismissal stops this sign-in from succeeding, and it
        // is reported with the code canceled.
        CredentialManager.dismissNextPicker();
        signIn(false);
        assertEquals(Collections.singletonList("Auth.OnFailed(canceled|The user dismissed the account picker.)"),
                UnityPlayer.MESSAGES);
    }

    @Test
    public void aNewerRequestSilencesTheOlderOne() {
        CredentialManager.addAccount(google("token"), true);
        // Both requests are issued before the looper runs; only the second one's success method is
        // called, and neither method of the first ever fires.
        GoogleIdentityBridge.signIn("client-id", "nonce", "Auth", "OnFirst", "OnFirstFailed", false);
        GoogleIdentityBridge.signIn("client-id", "nonce", "Auth", "OnSecond", "OnSecondFailed", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Auth.OnSecond(token)"), UnityPlayer.MESSAGES);
    }

    @Test
    public void noActivityFailsAtOnce() {
        // Without an activity both calls fail synchronously, so no looper idle is needed to see
        // the two activity_unavailable messages.
        UnityPlayer.currentActivity = null;
        GoogleIdentityBridge.signIn("client-id", "nonce", "Auth", "OnSignedIn", "OnFailed", false);
        GoogleIdentityBridge.clearCredentialState("Auth", "OnCleared", "OnFailed");
        assertEquals(Collections.nCopies(2, "Auth.OnFailed(activity_unavailable|Unity activity is unavailable.)"),
                UnityPlayer.MESSAGES);
    }

    @Test
    public void onlyANonEmptyGoogleIdTokenReachesTheSuccessMethod() {
        // A credential of another type fails as unexpected_credential, and a Google credential
        // with an empty token fails as empty_token; neither reaches OnSignedIn.
        CredentialManager.addAccount(credential("com.example.PASSWORD", "secret"), true);
        signIn(false);
        CredentialManager.reset();
        CredentialManager.addAccount(google(""), true);
        signIn(false);
        assertEquals(Arrays.asList(
                "Auth.OnFailed(unexpected_credential|Credential Manager returned an unsupported credential type.)",
                "Auth.OnFailed(empty_token|Google returned an empty ID token.)"), UnityPlayer.MESSAGES);
    }
}
