/*
 * Stand-in for Google Identity's googleid library (not served here; sign-in is a service this
 * project does not rebuild): only the members GoogleIdentityBridge calls. The device's accounts
 * live in the androidx.credentials.CredentialManager stand-in.
 */
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/** Offers the Google accounts; with filterByAuthorizedAccounts only those that authorized the app. */
public class GetGoogleIdOption extends CredentialOption {
    private GetGoogleIdOption(boolean filterByAuthorizedAccounts) {
        super(filterByAuthorizedAccounts);
    }

    public static final class Builder {
        private boolean filterByAuthorizedAccounts = true;

        /**
         * The server client id is ignored here; the real option keeps it as the ID token's
         * audience.
         */
        public Builder setServerClientId(String serverClientId) {
            return this;
        }

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            return this;
        }

        public Builder setNonce(String nonce) {
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(filterByAuthorizedAccounts);
        }
    }
}
