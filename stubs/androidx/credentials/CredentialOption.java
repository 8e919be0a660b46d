/*
 * Stand-in for androidx.credentials (not served here; sign-in is a service this project does not
 * rebuild): only the members GoogleIdentityBridge calls. CredentialManager (in this folder) is the
 * device's credential service.
 */
package androidx.credentials;

/** What a request asks for; the Google options extend it. */
public abstract class CredentialOption {
    private final boolean authorizedAccountsOnly;

    protected CredentialOption(boolean authorizedAccountsOnly) {
        this.authorizedAccountsOnly = authorizedAccountsOnly;
    }

    boolean authorizedAccountsOnly() {
        return authorizedAccountsOnly;
    }
}
