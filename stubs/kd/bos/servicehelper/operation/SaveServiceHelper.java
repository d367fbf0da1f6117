/* Stand-in for the host platform (kd.bos): saves data objects into the in-memory entity store. */
package kd.bos.servicehelper.operation;

import java.util.LinkedHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    public static void save(MainEntityType type, Object[] dataEntities) {
        synchronized (BusinessDataServiceHelper.STORE) {
            for (Object entity : dataEntities) {
                DynamicObject object = (DynamicObject) entity;
                BusinessDataServiceHelper.STORE.computeIfAbsent(type.getName(), name -> new LinkedHashMap<>())
                        .put(object.getPkValue(), object);
            }
        }
    }
}
