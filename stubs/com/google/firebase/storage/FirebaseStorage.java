/*
 * Stand-in for Firebase Storage's FirebaseStorage (the real storage server cannot be reached;
 * see README). A small working replacement: one process-wide in-memory bucket that maps each
 * object's full path ("/a/b/c") to its bytes. Objects get there only through
 * StorageReference.putFile; nothing is built in.
 */
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /** Full object path -> the bytes last uploaded there, for the life of the process. */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The reference to the root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
