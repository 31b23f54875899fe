// Stand-in for com.google.firebase.database.core.utilities.encoding.CustomClassMapper:
// turns a stored value into the class asked for.
package c.e.d.n.s.w0.n;

import c.e.d.n.d_2;

public class a_2 {

    @SuppressWarnings("unchecked")
    public static <T> T a(Object value, Class<T> cls) {
        if (value == null || cls.isInstance(value)) {
            return (T) value;
        }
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
        throw new d_2("Failed to convert value of type " + value.getClass().getName() + " to " + cls.getName());
    }
}
