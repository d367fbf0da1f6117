/* Stand-in for the host platform (kd.bos): a condition on a field path; a data object value compares by its id. */
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** Whether the object passes this condition; used by the stand-in's entity store. */
    public boolean test(DynamicObject object) {
        Object actual = object.get(property);
        switch (cp) {
            case "=":
                return same(actual, value);
            case "in":
                Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
                return values.stream().anyMatch(one -> same(actual, one));
            default:
                throw new UnsupportedOperationException(cp);
        }
    }

    private static boolean same(Object actual, Object expected) {
        Object left = actual instanceof DynamicObject ? ((DynamicObject) actual).getPkValue() : actual;
        Object right = expected instanceof DynamicObject ? ((DynamicObject) expected).getPkValue() : expected;
        if (left instanceof Number && right instanceof Number) {
            return ((Number) left).longValue() == ((Number) right).longValue();
        }
        return Objects.equals(left, right);
    }
}
