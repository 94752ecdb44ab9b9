// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which keeps
// an in-memory JSON tree per database URL for the process, in place of the server.
//
// The tree holds Long, Double, Boolean, String or a Map<String, Object> of children; a map is
// never empty (a node left without children vanishes, as in the real database) and is never
// changed once stored: a write copies the maps along its path, so a snapshot can keep the node
// it was given. Every callback is posted to the main looper after the call that caused it
// returns. A first event (a single-value read, or the first event of a listener just attached)
// carries the state at the time it is delivered, as the real client answers when the data comes
// in, local writes included; the later events of a listener carry the state right after each
// write that changed what the listener sees. A listener removed with removeEventListener gets
// no event after the call, queued ones included.
//
// "The process" is the running Application: under Robolectric every test gets a new one, and
// with it a new, empty set of trees and no listeners left from an earlier test.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final String DEFAULT_URL = "[DEFAULT]";
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    private static Object process;

    /** The whole tree: null when empty. */
    private Object root;
    private final List<Listening> listening = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance(DEFAULT_URL);
    }

    public static FirebaseDatabase getInstance(String url) {
        return instance(url);
    }

    private static synchronized FirebaseDatabase instance(String url) {
        Object current = currentApplication();
        if (current != process) {
            instances.clear();
            process = current;
        }
        return instances.computeIfAbsent(url, u -> new FirebaseDatabase());
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    // ---- reads and writes, used by Query and DatabaseReference ----

    /** Answers once, with the query's data as it stands when the answer is delivered. */
    void readOnce(Query query, ValueEventListener listener) {
        post(() -> listener.onDataChange(query.snapshot(query.view(root))));
    }

    /** Keeps the listener for the process; its first event comes when the looper runs. */
    void listen(Query query, Object listener) {
        Listening l = new Listening(query, listener);
        listening.add(l);
        post(() -> {
            if (l.removed) {
                return;
            }
            l.seen = query.view(root);
            l.started = true;
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onDataChange(query.snapshot(l.seen));
            } else {
                childEvents(l, null, l.seen);
            }
        });
    }

    /** Drops the listener from the query's location; events still queued for it are not delivered. */
    void unlisten(Query query, Object listener) {
        for (Listening l : new ArrayList<>(listening)) {
            if (l.listener == listener && l.query.path.equals(query.path)) {
                listening.remove(l);
                l.removed = true;
            }
        }
    }

    Task<Void> write(List<String> path, Object value) {
        root = put(root, path, 0, value);
        for (Listening l : new ArrayList<>(listening)) {
            if (!l.started) {
                continue; // its first event, still to come, will show this write
            }
            Object before = l.seen;
            Object now = l.query.view(root);
            if (Objects.equals(before, now)) {
                continue;
            }
            l.seen = now;
            if (l.listener instanceof ValueEventListener) {
                ValueEventListener v = (ValueEventListener) l.listener;
                DataSnapshot snapshot = l.query.snapshot(now);
                post(() -> {
                    if (!l.removed) {
                        v.onDataChange(snapshot);
                    }
                });
            } else {
                childEvents(l, before, now);
            }
        }
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        post(() -> done.setResult(null));
        return done.getTask();
    }

    /** Posts the children added (in the query's order) from before to now. */
    private void childEvents(Listening l, Object before, Object now) {
        ChildEventListener listener = (ChildEventListener) l.listener;
        Map<String, Object> old = children(before);
        Map<String, Object> current = children(now);
        DatabaseReference ref = l.query.ref();
        String previous = null;
        for (String key : l.query.sortedKeys(current)) {
            DataSnapshot s = new DataSnapshot(ref.child(key), current.get(key), null);
            String p = previous;
            if (!old.containsKey(key)) {
                post(() -> {
                    if (!l.removed) {
                        listener.onChildAdded(s, p);
                    }
                });
            }
            previous = key;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- the tree ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    /** The node at path (from index i) under node, or null. */
    static Object at(Object node, List<String> path, int i) {
        for (; node != null && i < path.size(); i++) {
            node = children(node).get(path.get(i));
        }
        return node;
    }

    /** A copy of node with value at path (from index i); null removes it and any emptied parent. */
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (!(node instanceof Map) && value == null) {
            return node; // nothing to remove below a leaf or an absent node
        }
        Map<String, Object> copy = new HashMap<>(children(node));
        String key = path.get(i);
        Object child = put(copy.get(key), path, i + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static final class Listening {
        final Query query;
        final Object listener;
        boolean started;
        boolean removed;
        Object seen;

        Listening(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
