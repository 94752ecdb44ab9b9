/*
 * Stand-in for Firebase Auth's FirebaseAuthInvalidUserException (the real library is not served;
 * see README). Raised when a sign-in names an e-mail that has no account
 * (error code "ERROR_USER_NOT_FOUND").
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
