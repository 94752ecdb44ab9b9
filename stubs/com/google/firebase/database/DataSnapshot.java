// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which keeps
// an in-memory JSON tree per database URL for the process: the data at one location at one time.
// Its node is never changed by later writes. getChildren() follows the query's order for the
// snapshot a query delivers, key order otherwise (and for the children's own children).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;
    private final Query order;

    DataSnapshot(DatabaseReference ref, Object node, Query order) {
        this.ref = ref;
        this.node = node;
        this.order = order;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public DataSnapshot child(String path) {
        List<String> keys = Query.segments(path);
        return new DataSnapshot(ref.child(path), FirebaseDatabase.at(node, keys, 0), null);
    }

    public boolean exists() {
        return node != null;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return node instanceof Map;
    }

    public long getChildrenCount() {
        return FirebaseDatabase.children(node).size();
    }

    public Iterable<DataSnapshot> getChildren() {
        Map<String, Object> children = FirebaseDatabase.children(node);
        List<DataSnapshot> list = new ArrayList<>();
        for (String key : order == null ? Query.keyOrder(node) : order.sortedKeys(children)) {
            list.add(new DataSnapshot(ref.child(key), children.get(key), null));
        }
        return list;
    }

    /** Long, Double, Boolean, String, a new HashMap of the children for a node, or null. */
    public Object getValue() {
        return copy(node);
    }

    /**
     * The value as String, Long or Boolean (or their primitive classes); null when there is no
     * value. A number converts to Long when it fits; anything else throws a DatabaseException.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (node == null) {
            return null;
        }
        Object v = node;
        if (valueType == Long.class || valueType == long.class) {
            v = node instanceof Number && fits(Long.MIN_VALUE, Long.MAX_VALUE) ? (Object) ((Number) node).longValue() : null;
        } else if (valueType == Boolean.class || valueType == boolean.class) {
            v = node instanceof Boolean ? node : null;
        } else if (valueType == String.class) {
            v = node instanceof String ? node : null;
        } else {
            throw new DatabaseException("This stand-in reads no " + valueType.getName() + " (the app reads none)");
        }
        if (v == null) {
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName()
                    + " to " + valueType.getSimpleName());
        }
        return (T) v;
    }

    private boolean fits(long min, long max) {
        double d = ((Number) node).doubleValue();
        return node instanceof Long ? (Long) node >= min && (Long) node <= max : d >= min && d <= max;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet()) {
            map.put(e.getKey(), copy(e.getValue()));
        }
        return map;
    }
}
