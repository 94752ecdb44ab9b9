/*
 * Stand-in for Firebase Auth's AuthResult (the real library is not served; see README).
 * The outcome of a successful sign-in or account creation. The app only uses it as the
 * result type of its Tasks and reads nothing from it, so it declares no members.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
