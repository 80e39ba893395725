// Stand-in for Firebase Realtime Database's reference (a server that can't be had here): a
// '/'-separated path into the in-memory tree. Values are stored as their fields, through Gson.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path.add("/");
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                this.path.add(name);
            }
        }
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, String.join("/", path) + "/" + name);
    }

    /** Stores the value at this path, replacing what was there; null removes the node. */
    public void setValue(Object value) {
        // Writes at once here, unlike Firebase, which writes asynchronously and returns a Task.
        synchronized (database.holder) {
            JsonObject parent = database.holder;
            for (String name : path.subList(0, path.size() - 1)) {
                if (!(parent.get(name) instanceof JsonObject)) {
                    parent.add(name, new JsonObject());
                }
                parent = parent.getAsJsonObject(name);
            }
            String name = path.get(path.size() - 1);
            if (value == null) {
                parent.remove(name);
            } else {
                parent.add(name, new Gson().toJsonTree(value));
            }
        }
    }

    /** Reads the node once and hands it to the listener on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // Never calls onCancelled here, unlike Firebase on a denied read.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    private JsonElement read() {
        synchronized (database.holder) {
            JsonElement node = database.holder;
            for (String name : path) {
                if (!(node instanceof JsonObject)) {
                    return null;
                }
                node = ((JsonObject) node).get(name);
            }
            return node == null ? null : node.deepCopy();
        }
    }
}
