// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which keeps
// an in-memory JSON tree per database URL for the process: a read of one location, ordered and
// filtered as the real database does it.
//
// Keys sort with the ones that read as 32-bit integers first, in numeric order, then the rest as
// strings. orderByChild sorts children by the value under that child: absent first, then false,
// true, numbers, strings and nodes, ties broken by key; startAt/endAt keep the children whose
// value (orderByChild) or key (orderByKey) lies within the bounds, both included.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Query {
    private static final int BY_NOTHING = 0;
    private static final int BY_KEY = 1;
    private static final int BY_CHILD = 2;
    private static final Pattern INT_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");

    final FirebaseDatabase database;
    final List<String> path;
    private final int orderBy;
    private final List<String> orderChild;
    private final boolean hasStart;
    private final String start;
    private final boolean hasEnd;
    private final String end;

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, BY_NOTHING, null, false, null, false, null);
    }

    private Query(FirebaseDatabase database, List<String> path, int orderBy, List<String> orderChild,
                  boolean hasStart, String start, boolean hasEnd, String end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.orderChild = orderChild;
        this.hasStart = hasStart;
        this.start = start;
        this.hasEnd = hasEnd;
        this.end = end;
    }

    /**
     * A second orderBy call here replaces the earlier ordering, and the bounds already set carry
     * over, unlike the Firebase client, which throws IllegalArgumentException when orderBy calls
     * are combined.
     */
    public Query orderByChild(String path) {
        return new Query(database, this.path, BY_CHILD, segments(path), hasStart, start, hasEnd, end);
    }

    /**
     * As with orderByChild, a query that already has an ordering gets it replaced in this stub,
     * where the Firebase client throws IllegalArgumentException.
     */
    public Query orderByKey() {
        return new Query(database, path, BY_KEY, null, hasStart, start, hasEnd, end);
    }

    /**
     * Calling startAt on a query that already has a start bound replaces that bound in this stub,
     * unlike the Firebase client, which throws IllegalArgumentException.
     */
    public Query startAt(String value) {
        return new Query(database, path, orderBy, orderChild, true, value, hasEnd, end);
    }

    /**
     * A repeated endAt replaces the earlier end bound here, unlike the Firebase client, which
     * throws IllegalArgumentException on a second endAt.
     */
    public Query endAt(String value) {
        return new Query(database, path, orderBy, orderChild, hasStart, start, true, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(this, listener);
    }

    // ---- used by FirebaseDatabase and DataSnapshot ----

    DatabaseReference ref() {
        return new DatabaseReference(database, path);
    }

    DataSnapshot snapshot(Object view) {
        return new DataSnapshot(ref(), view, this);
    }

    /** What this query sees of the tree: the node at its path, less the children out of bounds. */
    Object view(Object root) {
        Object node = FirebaseDatabase.at(root, path, 0);
        if (!(node instanceof Map) || (!hasStart && !hasEnd)) {
            return node;
        }
        Map<String, Object> kept = new HashMap<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet()) {
            if (inBounds(e.getKey(), e.getValue())) {
                kept.put(e.getKey(), e.getValue());
            }
        }
        return kept.isEmpty() ? null : kept;
    }

    List<String> sortedKeys(Map<String, Object> children) {
        List<String> keys = new ArrayList<>(children.keySet());
        keys.sort((a, b) -> {
            int c = compareValues(index(children.get(a)), index(children.get(b)));
            return c != 0 ? c : compareKeys(a, b);
        });
        return keys;
    }

    private Object index(Object child) {
        return orderBy == BY_CHILD ? FirebaseDatabase.at(child, orderChild, 0) : null;
    }

    private boolean inBounds(String key, Object child) {
        if (orderBy == BY_KEY) {
            return (!hasStart || compareKeys(key, start) >= 0) && (!hasEnd || compareKeys(key, end) <= 0);
        }
        Object value = index(child);
        return (!hasStart || compareValues(value, start) >= 0) && (!hasEnd || compareValues(value, end) <= 0);
    }

    static List<String> keyOrder(Object node) {
        List<String> keys = new ArrayList<>(FirebaseDatabase.children(node).keySet());
        keys.sort(Query::compareKeys);
        return keys;
    }

    static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return Integer.compare(ia, ib);
        }
        if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!INT_KEY.matcher(key).matches() || key.equals("-0")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || rank(a) < 3 || rank(a) == 5) {
            return c;
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }

    /** A path string as keys: empty segments dropped. */
    static List<String> segments(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    static List<String> join(List<String> a, List<String> b) {
        if (b.isEmpty()) {
            return a;
        }
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return Collections.unmodifiableList(all);
    }
}
