/*
 * Stand-in for Firebase Auth's FirebaseAuthException (the real library is not served; see
 * README). Carries the error code string the real service reports, e.g. "ERROR_USER_NOT_FOUND".
 * The real class extends com.google.firebase.FirebaseException, which extends Exception; that
 * class is not part of this stand-in, so this one extends Exception directly.
 */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** The error code, such as "ERROR_USER_NOT_FOUND" or "ERROR_WRONG_PASSWORD". */
    public String getErrorCode() {
        return errorCode;
    }
}
