/*
 * Holds a name paired with an integer count in two public, mutable fields.
 */
package app.model;

public class Item {
    public String name;
    public int count;

    public Item(String name, int count) {
        this.name   = name;
        this.count  = count;
    }
}
