package com.zalsavik.dokan.sdk.exception;

/**
 * Thrown when the host app started the purchase screen without the user's token.
 */
public class TokenNotFoundException extends Exception {
    /**
     * The exception is checked, so every getUser and registerUser caller must handle a missing
     * token.
     */
    public TokenNotFoundException() {
        super("no token was given to the purchase screen");
    }
}
