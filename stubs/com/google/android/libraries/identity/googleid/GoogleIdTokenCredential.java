/*
 * Stand-in for Google Identity's googleid library (not served here; sign-in is a service this
 * project does not rebuild): only the members GoogleIdentityBridge calls. The device's accounts
 * live in the androidx.credentials.CredentialManager stand-in.
 */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

/** A Google ID token credential; its data bundle holds the token under BUNDLE_KEY_ID_TOKEN. */
public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public static final String BUNDLE_KEY_ID_TOKEN =
            "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    /**
     * No check here; the real createFrom throws GoogleIdTokenParsingException without an ID token.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data);
    }

    public String getIdToken() {
        return getData().getString(BUNDLE_KEY_ID_TOKEN);
    }
}
