// Stand-in for com.google.firebase.database.DataSnapshot, as SplashActivity reads it: the key and
// the value, as stored or turned into the class asked for.
package com.google.firebase.database;

public class DataSnapshot {

    /** The reference this snapshot is of. */
    private final DatabaseReference reference;
    private final Object value;

    public DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    public String getKey() {
        return reference.getKey();
    }

    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> cls) {
        if (value == null || cls.isInstance(value)) {
            return (T) value;
        }
        // Only numbers are converted here, whereas the real SDK also maps Maps onto plain Java
        // classes with matching fields.
        if (value instanceof Number) {
            Number number = (Number) value;
            if (cls == Integer.class) {
                return (T) Integer.valueOf(number.intValue());
            }
            if (cls == Long.class) {
                return (T) Long.valueOf(number.longValue());
            }
            if (cls == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
            if (cls == Float.class) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + cls.getName());
    }
}
