/*
 * Wraps platform DB calls on a route key. query turns each result row into a map from column label
 * to value. executeBatch runs one statement over a list of parameter rows, and getLongId asks DB
 * for a new long id for a table.
 */
package kd.bamp.bastax.common.util;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * SQL 工具：查询结果每行为 列标签 -> 值
 */
public class DBUtils {

	public static List<Map<String, Object>> query(String dbKey, String sql) {
		return DB.query(DBRoute.of(dbKey), sql, resultSet -> {
			ResultSetMetaData meta = resultSet.getMetaData();
			List<Map<String, Object>> rows = new ArrayList<>(16);
			while (resultSet.next()) {
				// HashMap keeps no column order, so read values by label.
				Map<String, Object> row = new HashMap<>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// Labels rather than names, so an alias in the SQL becomes the key.
					row.put(meta.getColumnLabel(i), resultSet.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		});
	}

	public static List<Map<String, Object>> query(String sql) {
		// Uses the basedata route key.
		return query(DBRoute.basedata.getRouteKey(), sql);
	}

	public static int[] executeBatch(String dbKey, String sql, List<Object[]> params) {
		return DB.executeBatch(DBRoute.of(dbKey), sql, params);
	}

	public static Long getLongId(String table) {
		return DB.genLongId(table);
	}
}
