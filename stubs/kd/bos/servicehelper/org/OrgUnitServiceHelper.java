/* Stand-in for the host platform (kd.bos): org structures by view, on the in-memory entity store. */
package kd.bos.servicehelper.org;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.org.model.OrgParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class OrgUnitServiceHelper {

    /** Ids of the orgs in the structure of the view with that number; includeDisabled false: enabled orgs only. */
    public static List<Long> getAllOrgByViewNumber(String viewNumber, boolean includeDisabled) {
        return Stream.of(BusinessDataServiceHelper.load("bos_org_structure", "org",
                        new QFilter[]{new QFilter("view.number", "=", viewNumber)}))
                .filter(structure -> includeDisabled || "1".equals(structure.get("org.enable")))
                .map(structure -> structure.getLong("org")).collect(Collectors.toList());
    }

    /** Puts each org into the structure of the view whose number is its duty, under its parent. */
    public static void addOrUpdate(List<OrgParam> params) {
        for (OrgParam param : params) {
            DynamicObject view = one("bos_org_viewschema", new QFilter("number", "=", param.getDuty()));
            DynamicObject org = one("bos_org", new QFilter("id", "=", param.getId()));
            param.setSuccess(view != null && org != null);
            if (param.isSuccess()) {
                DynamicObject structure = one("bos_org_structure", new QFilter("view", "=", view),
                        new QFilter("org", "=", org));
                if (structure == null) {
                    structure = BusinessDataServiceHelper.newDynamicObject("bos_org_structure");
                    structure.set("id", DB.genLongId("t_org_structure"));
                    structure.set("view", view);
                    structure.set("org", org);
                }
                structure.set("parent", one("bos_org", new QFilter("id", "=", param.getParentId())));
                SaveServiceHelper.save(MetadataServiceHelper.getDataEntityType("bos_org_structure"),
                        new Object[]{structure});
            }
        }
    }

    private static DynamicObject one(String entityName, QFilter... filters) {
        DynamicObject[] objects = BusinessDataServiceHelper.load(entityName, "id", filters);
        return objects.length == 0 ? null : objects[0];
    }
}
