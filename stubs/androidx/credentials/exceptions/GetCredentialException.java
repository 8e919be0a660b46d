/*
 * Stand-in for androidx.credentials (not served here; sign-in is a service this project does not
 * rebuild): only the members GoogleIdentityBridge calls. CredentialManager (in this folder) is the
 * device's credential service.
 */
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}
