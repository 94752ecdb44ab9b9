/*
 * Stand-in for Firebase Storage's UploadTask (the real storage server cannot be reached; see
 * README). The Task returned by StorageReference.putFile; it succeeds with a TaskSnapshot once
 * the bytes are stored under the reference's path, on the main thread.
 */
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask() {
    }

    /** The result of a finished upload. The app reads nothing from it. */
    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
