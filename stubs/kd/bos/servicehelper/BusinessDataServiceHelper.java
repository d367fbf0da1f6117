/* Stand-in for the host platform (kd.bos): the in-memory entity store, data objects by entity name, keyed by id. */
package kd.bos.servicehelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /** Entity name to its objects by id; written by SaveServiceHelper, read and written under its own lock. */
    public static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject();
    }

    /** The stored objects that pass every filter (null filters: all); the selected fields are not narrowed. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        synchronized (STORE) {
            return STORE.getOrDefault(entityName, Collections.emptyMap()).values().stream()
                    .filter(object -> filters == null || Stream.of(filters).allMatch(filter -> filter.test(object)))
                    .toArray(DynamicObject[]::new);
        }
    }
}
