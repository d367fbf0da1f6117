package kd.bamp.bastax;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import kd.bamp.bastax.common.util.DBUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/** Table rows the tests write and read by SQL, and the data of a result map; entities are saved by ExampleHost.save. */
public class TestData {

    /**
     * The values are bound in order as the one parameter row of a batch on the "sys" route.
     */
    public static void execute(String sql, Object... values) {
        DBUtils.executeBatch("sys", sql, Collections.singletonList(values));
    }

    /** The rows of a query, each its columns' values joined by '|'. */
    public static List<String> rows(String sql) {
        return DB.query(DBRoute.of("sys"), sql, resultSet -> {
            List<String> rows = new ArrayList<>();
            while (resultSet.next()) {
                StringJoiner row = new StringJoiner("|");
                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    // String.valueOf turns SQL NULL into "null", which the expected rows spell
                    // out.
                    row.add(String.valueOf(resultSet.getObject(i)));
                }
                rows.add(row.toString());
            }
            return rows;
        });
    }

    /** The data of a successful result map. */
    public static Object data(Map<String, Object> result) {
        // The whole map goes into the failure message, so a failed call shows its code and
        // message.
        assertEquals(true, result.get("success"), String.valueOf(result));
        return result.get("data");
    }
}
