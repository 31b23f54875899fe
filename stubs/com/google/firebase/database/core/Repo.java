// Stand-in for the Firebase Realtime Database repo (com.google.firebase.database.core.Repo):
// reads the JSON document at the database URL and answers value listeners from it.
package com.google.firebase.database.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class Repo {

    public final String url;

    public Repo(String url) {
        this.url = url;
    }

    /**
     * Reads the document now and posts the value at the reference's path to the listener on the
     * main thread; a missing or unreadable document posts the cancelled callback instead.
     */
    public void addValueListener(final DatabaseReference reference, final ValueEventListener listener) {
        Runnable delivery;
        try {
            // The file is read once for each listener, so later edits never reach it, unlike the
            // live updates of the real database.
            Object value = toJava(readDocument());
            for (String key : reference.path.segments) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
            final DataSnapshot snapshot = new DataSnapshot(reference, value);
            delivery = new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            };
        } catch (Exception e) {
            // Read and parse failures arrive here as onCancelled, whereas the real SDK cancels for
            // server refusals such as permission denial.
            final DatabaseError error = new DatabaseError("Cannot read database " + url + ": " + e);
            delivery = new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    private JSONObject readDocument() throws Exception {
        File file;
        if (url.startsWith("file:")) {
            URI uri = new URI(url);
            file = new File(uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getPath());
        } else {
            file = new File(url);
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** JSON to the types Firebase hands out: Map, List, Long, Double, Boolean, String, null. */
    private static Object toJava(Object json) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        return json;
    }
}
