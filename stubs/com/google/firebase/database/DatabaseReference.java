// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which keeps
// an in-memory JSON tree per database URL for the process: a location in that tree.
//
// setValue stores what the real database would read back: null deletes the node (and parents
// left empty); Integer, Long, Short and Byte become Long; Double and Float become Double, or
// Long when the value is integral; Boolean and String stay; an enum becomes its name; a Map
// becomes children under its (String) keys; a List becomes children "0", "1", ...; any other
// object becomes children from its public fields and public getters (getX/isX give x),
// recursively. Null entries are left out, and a node with no children is no node.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, join(path, segments(pathString)));
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Applies the write at once; the task completes on the main looper after the events it causes. */
    public Task<Void> setValue(Object value) {
        return database.write(path, toTree(value));
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            boolean integral = Math.abs(d) < 9.2e18 && d == Math.rint(d);
            return integral ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> fields = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                fields.put((String) e.getKey(), e.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                fields.put(String.valueOf(i), list.get(i));
            }
        } else {
            readBean(value, fields);
        }
        Map<String, Object> node = new HashMap<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object child = toTree(e.getValue());
            if (child != null) {
                node.put(e.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** The public getters (getX/isX give x) and public fields of a plain object, by name. */
    private static void readBean(Object bean, Map<String, Object> into) {
        try {
            for (Method m : bean.getClass().getMethods()) {
                String name = m.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || m.getParameterCount() != 0
                        || Modifier.isStatic(m.getModifiers()) || m.getReturnType() == void.class
                        || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                into.put(property, m.invoke(bean));
            }
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    into.put(f.getName(), f.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + bean.getClass().getName(), e);
        }
    }
}
