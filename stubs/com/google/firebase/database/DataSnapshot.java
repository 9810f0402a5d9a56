// Stand-in for Firebase Realtime Database's DataSnapshot: one node of the JSON tree.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    // Children in key order, as Firebase gives them: integer keys first by value, then the rest
    // as strings.
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (node instanceof JSONObject) {
            ((JSONObject) node).keys().forEachRemaining(keys::add);
        }
        keys.sort((a, b) -> {
            Long x = asInteger(a), y = asInteger(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            return x != null ? -1 : y != null ? 1 : a.compareTo(b);
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : keys) {
            children.add(new DataSnapshot(((JSONObject) node).opt(key)));
        }
        return children;
    }

    private static Long asInteger(String key) {
        try {
            long value = Long.parseLong(key);
            return value == (int) value ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // A leaf is returned as it is; a record fills the fields of a new model object from its keys.
    public <T> T getValue(Class<T> type) {
        if (!(node instanceof JSONObject) || type.isInstance(node)) {
            return node == null || node == JSONObject.NULL ? null : type.cast(node);
        }
        try {
            T value = type.getDeclaredConstructor().newInstance();
            JSONObject record = (JSONObject) node;
            for (Field field : type.getDeclaredFields()) {
                if (record.has(field.getName())) {
                    field.setAccessible(true);
                    // Each value goes in exactly as org.json holds it, JSONObject.NULL included,
                    // so a mismatched type makes field.set throw IllegalArgumentException. The
                    // library converts numbers to the field's type and sets null for a JSON null.
                    field.set(value, record.get(field.getName()));
                }
            }
            return value;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException("Can't map a record to " + type.getName(), e);
        }
    }
}
