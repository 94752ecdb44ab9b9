/*
 * Stand-in for Firebase Storage's FileDownloadTask (the real storage server cannot be reached;
 * see README). The Task returned by StorageReference.getFile(File); it succeeds with a
 * TaskSnapshot after the object's bytes have been written to the file, on the main thread.
 */
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask() {
    }

    /** The result of a finished download. The app reads nothing from it. */
    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
