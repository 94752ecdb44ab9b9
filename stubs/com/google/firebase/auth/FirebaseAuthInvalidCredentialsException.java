/*
 * Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (the real library is not
 * served; see README). Raised when a sign-in gives the wrong password for an existing account
 * (error code "ERROR_WRONG_PASSWORD"), or when an account is created with an empty e-mail
 * (error code "ERROR_INVALID_EMAIL").
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
