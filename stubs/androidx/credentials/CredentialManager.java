/*
 * Stand-in for androidx.credentials (not served here; sign-in is a service this project does not
 * rebuild): only the members GoogleIdentityBridge calls. CredentialManager (in this folder) is the
 * device's credential service.
 */
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The device's credential service. It holds the accounts that an example or a test adds with
 * addAccount, and answers each request later on the main looper, through the executor it is
 * given: a request whose CancellationSignal was cancelled by then fails with
 * GetCredentialCancellationException. An option limited to authorized accounts answers the first
 * account that already authorized the app, or NoCredentialException; any other option answers the
 * first account, which the user then authorizes. A test's own call to failClears makes clears
 * fail, and one to dismissNextPicker has the user dismiss the next request's account picker. It
 * makes no credential of its own.
 */
public class CredentialManager {
    private static final List<Credential> accounts = new ArrayList<>();
    private static final List<Credential> authorized = new ArrayList<>();
    private static String clearFailure;
    private static boolean dismissNext;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here; the library builds its manager from it to reach the device's
     * credential providers.
     */
    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /** Adds an account to the device, as one that already authorized the app or not yet. */
    public static synchronized void addAccount(Credential credential, boolean authorizedApp) {
        accounts.add(credential);
        if (authorizedApp) {
            authorized.add(credential);
        }
    }

    /** Removes every account, and makes clears succeed again. */
    public static synchronized void reset() {
        accounts.clear();
        authorized.clear();
        clearFailure = null;
        dismissNext = false;
    }

    /** A test's own call: every clear from now on fails with this message (null: they succeed). */
    public static synchronized void failClears(String message) {
        clearFailure = message;
    }

    /** A test's own call: the user dismisses the account picker of the next request. */
    public static synchronized void dismissNextPicker() {
        dismissNext = true;
    }

    private static synchronized boolean dismissed() {
        boolean dismissed = dismissNext;
        dismissNext = false;
        return dismissed;
    }

    private static synchronized Credential pick(GetCredentialRequest request) {
        for (CredentialOption option : request.getCredentialOptions()) {
            List<Credential> offered = option.authorizedAccountsOnly() ? authorized : accounts;
            if (!offered.isEmpty()) {
                Credential credential = offered.get(0);
                if (!authorized.contains(credential)) {
                    authorized.add(credential);
                }
                return credential;
            }
        }
        return null;
    }

    public void getCredentialAsync(Context context, final GetCredentialRequest request,
            final CancellationSignal cancellationSignal, final Executor executor,
            final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    deliverError(executor, callback, new GetCredentialCancellationException("The request was cancelled."));
                    return;
                }
                if (dismissed()) {
                    deliverError(executor, callback, new GetCredentialCancellationException("The user dismissed the account picker."));
                    return;
                }
                final Credential credential = pick(request);
                if (credential == null) {
                    deliverError(executor, callback, new NoCredentialException("No credentials available."));
                    return;
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new GetCredentialResponse(credential));
                    }
                });
            }
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request,
            CancellationSignal cancellationSignal, final Executor executor,
            final CredentialManagerCallback<Void, ClearCredentialException> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String failure;
                synchronized (CredentialManager.class) {
                    failure = clearFailure;
                }
                if (failure != null) {
                    deliverError(executor, callback, new ClearCredentialException(failure));
                    return;
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null);
                    }
                });
            }
        });
    }

    private static <E extends Exception> void deliverError(Executor executor,
            final CredentialManagerCallback<?, E> callback, final E error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
