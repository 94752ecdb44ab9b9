// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which keeps
// an in-memory JSON tree per database URL for the process: the listener for a location's
// children. previousChildName is the key of the child before this one in the query's order
// (null for the first).
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
