// Stand-in for com.google.firebase.database.core.Path: the keys from the root down.
package c.e.d.n.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class j {

    /** The root (empty) path. */
    public static final j o = new j(Collections.<String>emptyList());

    public final List<String> segments;

    public j(List<String> segments) {
        this.segments = segments;
    }

    public j child(String key) {
        List<String> childSegments = new ArrayList<>(segments);
        childSegments.add(key);
        return new j(childSegments);
    }

    /** The last key, or null for the root. */
    public String key() {
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }
}
