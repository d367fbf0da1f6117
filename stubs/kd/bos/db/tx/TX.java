/* Stand-in for the host platform (kd.bos): transactions; requiresNew opens a connection that the thread's DB calls use. */
package kd.bos.db.tx;

import java.sql.Connection;

public class TX {

    static final ThreadLocal<TXHandle> CURRENT = new ThreadLocal<>();

    public static TXHandle requiresNew() {
        return new TXHandle(CURRENT.get());
    }

    /** The connection of the thread's open transaction, or null; read by DB. */
    public static Connection connection() {
        TXHandle handle = CURRENT.get();
        return handle == null ? null : handle.connection;
    }
}
