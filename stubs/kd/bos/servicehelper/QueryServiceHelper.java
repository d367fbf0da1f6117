/*
 * Stand-in for the host platform (kd.bos): queries on the in-memory entity store give flat rows of the selected
 * fields ("org.number number" names a column number; a referenced object becomes its id).
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (Map<String, Object> values : rows(entityName, selectFields, filters, null)) {
            DynamicObject row = rows.addNew();
            values.forEach(row::set);
        }
        return rows;
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
            String orderBy) {
        return new DataSet(rows(entityName, selectFields, filters, orderBy).stream().map(Row::new)
                .collect(Collectors.toList()));
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return BusinessDataServiceHelper.load(entityName, "id", filters).length > 0;
    }

    private static List<Map<String, Object>> rows(String entityName, String selectFields, QFilter[] filters,
            String orderBy) {
        Stream<DynamicObject> objects = Stream.of(BusinessDataServiceHelper.load(entityName, selectFields, filters));
        if (orderBy != null) {
            // Rows are sorted by the text of the field, so the values 9 and 10 come out as 10 then
            // 9, because "1" sorts before "9"; a database ORDER BY on a numeric column would give
            // 9 first.
            objects = objects.sorted(Comparator.comparing(object -> String.valueOf(object.get(orderBy))));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        objects.forEach(object -> {
            Map<String, Object> row = new HashMap<>();
            for (String field : selectFields.split(",")) {
                String[] pathAndAlias = field.trim().split("\\s+");
                Object value = object.get(pathAndAlias[0]);
                row.put(pathAndAlias[pathAndAlias.length - 1],
                        value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            }
            rows.add(row);
        });
        return rows;
    }
}
