// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which keeps
// an in-memory JSON tree per database URL for the process: the exception it throws for invalid
// paths, keys, values and conversions, and the one DatabaseError.toException() returns.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
