// Stand-in for com.google.firebase.database.core.Path: the keys from the root down.
package com.google.firebase.database.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Path {

    /** The root (empty) path. */
    private static final Path EMPTY_PATH = new Path(Collections.<String>emptyList());

    public final List<String> segments;

    public Path(List<String> segments) {
        this.segments = segments;
    }

    public static Path getEmptyPath() {
        return EMPTY_PATH;
    }

    public Path child(String key) {
        List<String> childSegments = new ArrayList<>(segments);
        // The whole key becomes one segment here, whereas the real SDK splits a key that contains
        // slashes into several segments.
        childSegments.add(key);
        return new Path(childSegments);
    }

    /** The last key, or null for the root. */
    public String key() {
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }
}
