/* Stand-in for the host platform (kd.bos): an open transaction; close commits, or rolls back after markRollback. */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;

public class TXHandle implements AutoCloseable {

    final Connection connection;
    private final TXHandle outer;
    private boolean rollback;

    TXHandle(TXHandle outer) {
        this.outer = outer;
        try {
            connection = DB.open();
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        TX.CURRENT.set(this);
    }

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        TX.CURRENT.set(outer);
        try (Connection closing = connection) {
            if (rollback) {
                closing.rollback();
            } else {
                closing.commit();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
