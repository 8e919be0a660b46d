/*
 * Gets a Google ID token or clears stored credential state through Android Credential Manager, for
 * calls that come from Unity, and reports each outcome back with UnitySendMessage to the
 * GameObject and method names the caller passes in. Each public entry point bumps a shared
 * generation counter and replaces a shared CancellationSignal, canceling the old one, and every
 * callback checks the generation before it acts, so a superseded request's results are dropped.
 * Sign-in runs on the UI thread, either straight to a token request or after a clear first. A
 * success sends the raw token, or an empty string for a clear, and each failure sends
 * "code|message".
 */
package com.soldara.kalamatic.auth;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static-only holder: all state lives in the two static fields, which every caller shares, so the
 * two entry points supersede each other.
 */
public final class GoogleIdentityBridge {
    // Bumped on every new request; callbacks of superseded requests are ignored.
    private static final AtomicInteger REQUEST_GENERATION =
            new AtomicInteger();

    /**
     * Signal of the latest request; null until the first call. The UI-thread tasks read the field
     * when they run rather than capturing it, so each passes whatever signal is current then, and
     * the generation check just before keeps a superseded task from using it.
     */
    private static CancellationSignal cancellationSignal;

    private GoogleIdentityBridge() {
    }

    /**
     * Unity entry point. On success successMethod receives the bare ID token; on any failure
     * errorMethod receives "code|message". clearFirst picks the path that clears credential state
     * and then asks for the token with the Sign in with Google option; otherwise the token request
     * starts at once with the filtered Google ID option.
     */
    public static void signIn(final String serverClientId,
            final String nonce,
            final String unityGameObject,
            final String successMethod,
            final String errorMethod,
            final boolean clearFirst) {
        // With no activity there is no UI thread to post to, so the error goes out directly on the
        // calling thread and no generation is used up.
        final Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            sendError(null,
                    unityGameObject,
                    errorMethod,
                    "activity_unavailable",
                    "Unity activity is unavailable.");
            return;
        }

        // The counter is bumped before the old signal is canceled. If request 1 is pending when
        // this call makes it 2, request 1's cancellation callback sees 1 != 2 and returns, so
        // Unity gets no stray "canceled" for the replaced request.
        final int requestGeneration =
                REQUEST_GENERATION.incrementAndGet();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        cancellationSignal = new CancellationSignal();
        // The Credential Manager work is started on the UI thread, unless a newer request came
        // before its turn there.
        activity.runOnUiThread(() -> {
            if (requestGeneration != REQUEST_GENERATION.get()) {
                return;
            }
            // Both branches end in requestCredential; only the clear path passes true for
            // useSignInWithGoogle.
            if (clearFirst) {
                clearCredentialStateBeforeSignIn(activity,
                        requestGeneration,
                        serverClientId,
                        nonce,
                        unityGameObject,
                        successMethod,
                        errorMethod);
            } else {
                requestCredential(activity,
                        requestGeneration,
                        serverClientId,
                        nonce,
                        unityGameObject,
                        successMethod,
                        errorMethod,
                        false);
            }
        });
    }

    /**
     * Same generation-and-cancel handshake as signIn, so calling this also supersedes any sign-in
     * still in flight. Success is reported with an empty string to successMethod.
     */
    public static void clearCredentialState(final String unityGameObject,
            final String successMethod,
            final String errorMethod) {
        final Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            sendError(null,
                    unityGameObject,
                    errorMethod,
                    "activity_unavailable",
                    "Unity activity is unavailable.");
            return;
        }

        final int requestGeneration =
                REQUEST_GENERATION.incrementAndGet();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        cancellationSignal = new CancellationSignal();
        activity.runOnUiThread(() -> {
            if (requestGeneration != REQUEST_GENERATION.get()) {
                return;
            }
            try {
                final CredentialManager credentialManager =
                        CredentialManager.create(activity);
                // Posts Credential Manager callbacks to the UI thread, so the generation checks
                // and the UnitySendMessage calls inside them run on the main thread.
                final Executor executor = runnable ->
                        activity.runOnUiThread(runnable);
                credentialManager.clearCredentialStateAsync(
                        new ClearCredentialStateRequest(),
                        cancellationSignal,
                        executor,
                        new CredentialManagerCallback<Void,
                                ClearCredentialException>() {
                            @Override
                            public void onResult(final Void result) {
                                if (requestGeneration != REQUEST_GENERATION.get()) {
                                    return;
                                }
                                UnityPlayer.UnitySendMessage(unityGameObject,
                                        successMethod,
                                        "");
                            }

                            @Override
                            public void onError(final ClearCredentialException exception) {
                                if (requestGeneration != REQUEST_GENERATION.get()) {
                                    return;
                                }
                                sendError(activity,
                                        unityGameObject,
                                        errorMethod,
                                        "credential_clear_error",
                                        exception.getMessage());
                            }
                        });
            } catch (final Exception exception) {
                // Catches failures thrown while the manager is created or the call is started, as
                // opposed to those delivered to onError; they are reported with the same code but
                // only if this request is still the newest.
                if (requestGeneration == REQUEST_GENERATION.get()) {
                    sendError(activity,
                            unityGameObject,
                            errorMethod,
                            "credential_clear_error",
                            exception.getMessage());
                }
            }
        });
    }

    /**
     * Chains a clear before the token request, reusing the caller's generation and the current
     * signal. If the clear fails, sign-in ends with credential_clear_error and no token request is
     * made.
     */
    private static void clearCredentialStateBeforeSignIn(
            final Activity activity,
            final int requestGeneration,
            final String serverClientId,
            final String nonce,
            final String unityGameObject,
            final String successMethod,
            final String errorMethod) {
        try {
            final CredentialManager credentialManager =
                    CredentialManager.create(activity);
            final Executor executor = runnable ->
                    activity.runOnUiThread(runnable);
            credentialManager.clearCredentialStateAsync(
                    new ClearCredentialStateRequest(),
                    cancellationSignal,
                    executor,
                    new CredentialManagerCallback<Void,
                            ClearCredentialException>() {
                        @Override
                        public void onResult(final Void result) {
                            if (requestGeneration != REQUEST_GENERATION.get()) {
                                return;
                            }
                            // The clear finished and this request is still current, so the token
                            // request follows, using the Sign in with Google option.
                            requestCredential(activity,
                                    requestGeneration,
                                    serverClientId,
                                    nonce,
                                    unityGameObject,
                                    successMethod,
                                    errorMethod,
                                    true);
                        }

                        @Override
                        public void onError(final ClearCredentialException exception) {
                            if (requestGeneration != REQUEST_GENERATION.get()) {
                                return;
                            }
                            sendError(activity,
                                    unityGameObject,
                                    errorMethod,
                                    "credential_clear_error",
                                    exception.getMessage());
                        }
                    });
        } catch (final Exception exception) {
            if (requestGeneration == REQUEST_GENERATION.get()) {
                sendError(activity,
                        unityGameObject,
                        errorMethod,
                        "credential_clear_error",
                        exception.getMessage());
            }
        }
    }

    /**
     * Builds a GetCredentialRequest with exactly one option chosen by useSignInWithGoogle, and
     * hands it to Credential Manager with the activity as the context for any UI. The nonce goes
     * into either option unchanged.
     */
    private static void requestCredential(final Activity activity,
            final int requestGeneration,
            final String serverClientId,
            final String nonce,
            final String unityGameObject,
            final String successMethod,
            final String errorMethod,
            final boolean useSignInWithGoogle) {
        try {
            final GetCredentialRequest.Builder requestBuilder =
                    new GetCredentialRequest.Builder();
            if (useSignInWithGoogle) {
                final GetSignInWithGoogleOption signInOption =
                        new GetSignInWithGoogleOption.Builder(serverClientId)
                                .setNonce(nonce)
                                .build();
                requestBuilder.addCredentialOption(signInOption);
            } else {
                // Limits choices to accounts already authorized for this server client ID and lets
                // the library pick one without prompting when it can; with none authorized the
                // request tends to fail as NoCredentialException.
                final GetGoogleIdOption googleIdOption =
                        new GetGoogleIdOption.Builder()
                                .setServerClientId(serverClientId)
                                .setFilterByAuthorizedAccounts(true)
                                .setAutoSelectEnabled(true)
                                .setNonce(nonce)
                                .build();
                requestBuilder.addCredentialOption(googleIdOption);
            }

            final CredentialManager credentialManager =
                    CredentialManager.create(activity);
            final Executor executor = runnable ->
                    activity.runOnUiThread(runnable);
            credentialManager.getCredentialAsync(
                    activity,
                    requestBuilder.build(),
                    cancellationSignal,
                    executor,
                    new CredentialManagerCallback<GetCredentialResponse,
                            GetCredentialException>() {
                        @Override
                        public void onResult(final GetCredentialResponse response) {
                            if (requestGeneration != REQUEST_GENERATION.get()) {
                                return;
                            }
                            handleCredential(activity,
                                    response.getCredential(),
                                    unityGameObject,
                                    successMethod,
                                    errorMethod);
                        }

                        @Override
                        public void onError(final GetCredentialException exception) {
                            if (requestGeneration != REQUEST_GENERATION.get()) {
                                return;
                            }
                            final String errorCode;
                            // Maps the failure to a code Unity can branch on: user or signal
                            // cancellation gives "canceled", no usable account gives
                            // "no_credential", anything else gives "credential_error".
                            if (exception instanceof GetCredentialCancellationException) {
                                errorCode = "canceled";
                            } else if (exception instanceof NoCredentialException) {
                                errorCode = "no_credential";
                            } else {
                                errorCode = "credential_error";
                            }

                            sendError(activity,
                                    unityGameObject,
                                    errorMethod,
                                    errorCode,
                                    exception.getMessage());
                        }
                    });
        } catch (final Exception exception) {
            // Synchronous failures while building options or starting the request share the
            // generic "credential_error" code.
            if (requestGeneration == REQUEST_GENERATION.get()) {
                sendError(activity,
                        unityGameObject,
                        errorMethod,
                        "credential_error",
                        exception.getMessage());
            }
        }
    }

    /**
     * Reached only from onResult after its generation check, so the errors sent from here are not
     * checked against the generation again.
     */
    private static void handleCredential(final Activity activity,
            final Credential credential,
            final String unityGameObject,
            final String successMethod,
            final String errorMethod) {
        // Accepts only a CustomCredential whose type is the Google ID token type; any other
        // credential, such as a password, is rejected as "unexpected_credential".
        if (!(credential instanceof CustomCredential)
                || !GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
                .equals(credential.getType())) {
            sendError(activity,
                    unityGameObject,
                    errorMethod,
                    "unexpected_credential",
                    "Credential Manager returned an unsupported credential type.");
            return;
        }

        try {
            // createFrom parses the credential's data bundle; malformed data throws and ends up as
            // "token_parse_error".
            final GoogleIdTokenCredential googleCredential =
                    GoogleIdTokenCredential.createFrom(
                            ((CustomCredential) credential).getData());
            final String idToken = googleCredential.getIdToken();
            // A null or empty token counts as a failure, so successMethod never receives an empty
            // string from sign-in; an empty success payload comes only from clearCredentialState.
            if (idToken == null || idToken.isEmpty()) {
                sendError(activity,
                        unityGameObject,
                        errorMethod,
                        "empty_token",
                        "Google returned an empty ID token.");
                return;
            }

            // The token is sent unsanitized, because the success payload is not split on '|'.
            UnityPlayer.UnitySendMessage(unityGameObject,
                    successMethod,
                    idToken);
        } catch (final Exception exception) {
            sendError(activity,
                    unityGameObject,
                    errorMethod,
                    "token_parse_error",
                    exception.getMessage());
        }
    }

    // Sends "code|message" to Unity, on the UI thread when an activity is given.
    private static void sendError(final Activity activity,
            final String unityGameObject,
            final String errorMethod,
            final String errorCode,
            final String message) {
        // Both parts are sanitized so the single '|' added here is the only separator. Example:
        // code "credential_error" with message "bad|value\nx" becomes "credential_error|bad/value
        // x".
        final Runnable sendRunnable = () -> UnityPlayer.UnitySendMessage(
                unityGameObject,
                errorMethod,
                sanitize(errorCode) + "|" + sanitize(message));

        // activity is null only on the activity-unavailable paths, where the message is sent on
        // the caller's thread.
        if (activity == null) {
            sendRunnable.run();
            return;
        }
        activity.runOnUiThread(sendRunnable);
    }

    /**
     * Null becomes "", so an exception with no message still yields a parsable "code|". Pipes turn
     * into '/' and line breaks into spaces, keeping the payload on one line with one separator.
     */
    private static String sanitize(final String value) {
        if (value == null) {
            return "";
        }
        return value.replace('|', '/').replace('\n', ' ').replace('\r', ' ');
    }
}
