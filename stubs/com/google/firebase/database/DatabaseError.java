// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which keeps
// an in-memory JSON tree per database URL for the process: the error handed to onCancelled.
// The in-memory tree has no security rules and no network, so no listener is ever cancelled and
// the stand-in itself never creates one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
