/*
 * Stand-in for androidx.credentials (not served here; sign-in is a service this project does not
 * rebuild): only the members GoogleIdentityBridge calls. CredentialManager (in this folder) is the
 * device's credential service.
 */
package androidx.credentials;

import android.os.Bundle;

/** A credential: its type and the data that comes with it. */
public abstract class Credential {
    private final String type;
    private final Bundle data;

    protected Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }
}
