/*
 * Stand-in for Google Identity's googleid library (not served here; sign-in is a service this
 * project does not rebuild): only the members GoogleIdentityBridge calls. The device's accounts
 * live in the androidx.credentials.CredentialManager stand-in.
 */
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/** The Sign in with Google button's flow: every Google account on the device is offered. */
public class GetSignInWithGoogleOption extends CredentialOption {
    private GetSignInWithGoogleOption() {
        super(false);
    }

    public static final class Builder {
        /**
         * Ignores the server client id, which the real option keeps.
         */
        public Builder(String serverClientId) {
        }

        public Builder setNonce(String nonce) {
            return this;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption();
        }
    }
}
