/*
 * Stand-in for Firebase Auth's FirebaseAuth (the real sign-in service cannot be reached; see
 * README). A plain in-memory account list, kept for the life of the process:
 * createUserWithEmailAndPassword adds an account, signInWithEmailAndPassword checks against it.
 * No account, key or password is built in; every account comes from a createUser call.
 * Results come back through the real play-services Task, completed on the main thread after
 * the call returns, as the real client delivers them.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** E-mail -> password, for every account created in this process. */
    private final Map<String, String> passwords = new HashMap<>();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Adds an account. Fails with a FirebaseAuthException ("ERROR_EMAIL_ALREADY_IN_USE") when
     * the e-mail already has an account.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (passwords.containsKey(email)) {
                source.setException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account."));
                return;
            }
            passwords.put(email, password);
            source.setResult(new Result());
        });
        return source.getTask();
    }

    /**
     * Succeeds when the e-mail has an account and the password matches it. An e-mail with no
     * account fails with FirebaseAuthInvalidUserException ("ERROR_USER_NOT_FOUND"); a wrong
     * password fails with FirebaseAuthInvalidCredentialsException ("ERROR_WRONG_PASSWORD").
     */
    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            String stored = passwords.get(email);
            if (stored == null) {
                source.setException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier."));
            } else if (!stored.equals(password)) {
                source.setException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password."));
            } else {
                source.setResult(new Result());
            }
        });
        return source.getTask();
    }

    private static final class Result implements AuthResult {
    }
}
