// Stand-in for com.google.firebase.database.DataSnapshot, as SplashActivity reads it:
// snapshot.b.a() is the key, snapshot.a.l.getValue() the value.
package c.e.d.n;

public class b_2 {

    /** The data (indexed node) at the reference. */
    public final IndexedNode a;
    /** The reference this snapshot is of. */
    public final e_2 b;

    public b_2(e_2 reference, Object value) {
        this.a = new IndexedNode(new Node(value));
        this.b = reference;
    }

    public static class IndexedNode {
        public final Node l;

        public IndexedNode(Node node) {
            this.l = node;
        }
    }

    public static class Node {
        private final Object value;

        public Node(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
