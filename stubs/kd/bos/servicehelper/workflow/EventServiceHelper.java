/* Stand-in for the host platform (kd.bos): an event has no subscribers here; it is logged with its parameters. */
package kd.bos.servicehelper.workflow;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class EventServiceHelper {

    private static final Log LOGGER = LogFactory.getLog(EventServiceHelper.class);

    public static void triggerEventSubscribe(String eventNumber, String params) {
        LOGGER.info("event " + eventNumber + ": " + params);
    }
}
