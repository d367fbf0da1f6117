/* Stand-in for the host platform (kd.bos): a logger handed on to commons-logging; arguments after the message are not written. */
package kd.bos.logging;

public class Log {

    private final org.apache.commons.logging.Log log;

    Log(org.apache.commons.logging.Log log) {
        this.log = log;
    }

    public void info(String message, Object... args) {
        log.info(message);
    }

    public void error(String message, Object... args) {
        log.error(message);
    }

    public void error(String message, Throwable error) {
        log.error(message, error);
    }
}
