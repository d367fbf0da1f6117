/*
 * Stand-in for the host platform (kd.bos): the database API on H2 through JDBC. The URL is the system property
 * kd.db.url, by default an in-memory database that lives as long as the JVM; the schema scripts run when it is
 * first opened. Calls join the thread's transaction (TX.requiresNew) if there is one.
 */
package kd.bos.db;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.tx.TX;

public class DB {

    private static final String URL = System.getProperty("kd.db.url", "jdbc:h2:mem:bastax;DB_CLOSE_DELAY=-1");
    private static final String[] SCHEMA_SCRIPTS = {"platform.sql", "bastax.sql"};
    private static boolean schemaRun;

    /** Opens a connection, running the schema scripts the first time; used by TX too. */
    public static synchronized Connection open() throws SQLException {
        Connection connection = DriverManager.getConnection(URL, "sa", "");
        if (!schemaRun) {
            for (String script : SCHEMA_SCRIPTS) {
                try (InputStream in = DB.class.getClassLoader().getResourceAsStream(script);
                     Scanner statements = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter(";");
                     Statement statement = connection.createStatement()) {
                    while (statements.hasNext()) {
                        String sql = statements.next().trim();
                        if (!sql.isEmpty()) {
                            statement.execute(sql);
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new SQLException(e);
                }
            }
            schemaRun = true;
        }
        return connection;
    }

    /**
     * The route is ignored here and in executeBatch: every route reaches the one H2 database,
     * whereas the platform picks the database by route.
     */
    public static <T> T query(DBRoute route, String sql, ResultSetHandler<T> handler) {
        return run(connection -> {
            try (Statement statement = connection.createStatement(); ResultSet resultSet = statement.executeQuery(sql)) {
                return handler.handle(resultSet);
            }
        });
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> params) {
        return run(connection -> {
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (Object[] row : params) {
                    for (int i = 0; i < row.length; i++) {
                        statement.setObject(i + 1, row[i]);
                    }
                    statement.addBatch();
                }
                return statement.executeBatch();
            }
        });
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return query(route, sql, resultSet -> {
            ResultSetMetaData meta = resultSet.getMetaData();
            List<Row> rows = new ArrayList<>();
            while (resultSet.next()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i), resultSet.getObject(i));
                }
                rows.add(new Row(row));
            }
            return new DataSet(rows);
        });
    }

    public static long genLongId(String table) {
        return query(DBRoute.basedata, "SELECT NEXT VALUE FOR t_id_seq", resultSet -> {
            resultSet.next();
            return resultSet.getLong(1);
        });
    }

    private interface Work<T> {
        T apply(Connection connection) throws Exception;
    }

    private static <T> T run(Work<T> work) {
        try {
            Connection transaction = TX.connection();
            if (transaction != null) {
                return work.apply(transaction);
            }
            try (Connection connection = open()) {
                return work.apply(connection);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
