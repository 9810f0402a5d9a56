// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the JSON tree of
// FirebaseDatabase's file. A listener gets the node at that path, read when it is added and
// delivered on the main looper after the call has returned, unless it has been removed by then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    private final String[] path;
    /**
     * Listeners are kept per object, and child() makes a new object on each call. Removal
     * therefore only works through the same reference that added the listener, whereas the library
     * matches by path.
     */
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(childPath);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    // The file does not change while the app runs, so a lasting listener is called once too.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listeners.add(listener);
        try {
            String file = System.getProperty("firebase.database", "stubs/database.json");
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
            for (int i = 0; i < path.length && node != null; i++) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(path[i]) : null;
            }
            DataSnapshot snapshot = new DataSnapshot(node);
            main.post(() -> {
                if (listeners.contains(listener)) listener.onDataChange(snapshot);
            });
        } catch (Exception e) {
            main.post(() -> {
                if (listeners.contains(listener)) listener.onCancelled(new DatabaseError(e.toString()));
            });
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
