/*
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
 * setValue stores at once; a single value event is delivered on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /**
     * Returns nothing, unlike Firebase's setValue, which returns a Task.
     */
    public void setValue(Object value) {
        String[] names = path.split("/");
        JsonObject parent = database.root;
        for (int i = 0; i < names.length - 1; i++) {
            if (!names[i].isEmpty()) {
                if (!(parent.get(names[i]) instanceof JsonObject)) {
                    parent.add(names[i], new JsonObject());
                }
                parent = parent.getAsJsonObject(names[i]);
            }
        }
        if (value == null) {
            parent.remove(names[names.length - 1]);
        } else {
            parent.add(names[names.length - 1], new Gson().toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node = database.root;
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
            }
        }
        // The copy is taken when the listener is added, not at delivery, and onCancelled never
        // fires here, unlike Firebase, which cancels a denied read.
        final DataSnapshot snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
