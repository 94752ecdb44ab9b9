/*
 * Stand-in for Firebase Storage's StorageException (the real storage server cannot be reached;
 * see README). The failure handed to failure listeners: an object that was never uploaded, a
 * local file that cannot be read or written, or a download larger than the caller allows.
 * The real class extends com.google.firebase.FirebaseException (itself an Exception); that
 * class is not part of this stand-in, so this one extends Exception directly.
 */
package com.google.firebase.storage;

public class StorageException extends Exception {
    StorageException(String message) {
        super(message);
    }

    StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
