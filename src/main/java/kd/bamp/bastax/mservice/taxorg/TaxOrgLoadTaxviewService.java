/*
 * Creates a bastax_taxorg record for each enabled organisation in the default org view schema that
 * has none yet. It then clears cached entries and publishes a bastax_taxorg.sync event.
 * syncTaxOrgData hands saveData to a thread pool. saveData subtracts existing record keys from the
 * view's org IDs and builds one record per remaining org, each with a default entry row and tax
 * area. It saves them all in one call and fires the event only when at least one org remained.
 */
package kd.bamp.bastax.mservice.taxorg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bamp.bastax.business.taxcorg.TaxcOrgService;
import kd.bamp.bastax.common.util.OrgUtils;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.workflow.EventServiceHelper;
import kd.bos.threads.ThreadPools;
import kd.bos.util.JSONUtils;

/**
 * 根据默认视图的组织自动生成税务组织信息基础数据
 */
public class TaxOrgLoadTaxviewService {
    private static Log logger = LogFactory.getLog(TaxOrgLoadTaxviewService.class);

    /**
     * Field keys of the default row added to each new record's entryentity collection.
     */
    private static final String ENTRY_TAXATIONSYS = "entry_taxationsys";
    private static final String ENTRY_ISTAXPAYER = "entry_istaxpayer";
    private static final String ENTRY_TAXPAYER = "entry_taxpayer";
    private static final String ENTRY_UNIFIEDSOCIALCODE = "entry_unifiedsocialcode";
    private static final String ENTRY_STATUS = "entry_status";

    //同步默认视图的组织到：税务组织信息基础数据
    public void syncTaxOrgData() {
        // Submits saveData to ThreadPools under the fixed task name "syncTaxOrgData".
        ThreadPools.executeOnce("syncTaxOrgData", this::saveData);
    }

    public void saveData() {
        Long orgDefaultViewSchemaId = OrgUtils.getDefaultViewSchemaInfoId();
        Map<String, Map<String, Object>> allViewOrg = OrgUtils.getAllOrgMapByView(orgDefaultViewSchemaId,
                new QFilter("org.enable", "=", "1"));
        // View map keys are org IDs as strings; they are parsed to Long here and turned back with
        // String.valueOf inside the loop.
        Set<Long> allViewOrgIds = allViewOrg.keySet().stream().map(Long::valueOf).collect(Collectors.toSet());
        DynamicObject[] taxOrgs = BusinessDataServiceHelper.load("bastax_taxorg", "id", null);
        // Drops every org whose ID matches an existing record's primary key; for example, view
        // orgs {100, 200} with an existing record 100 leave {200} to create.
        Stream.of(taxOrgs).map(dy -> dy.getPkValue()).map(pk -> (Long) pk).forEach(allViewOrgIds::remove);
        List<DynamicObject> saveDatas = new ArrayList<>(allViewOrgIds.size());
        // Tracks codes given out in this run, which the database check cannot see because nothing
        // is saved until after the loop.
        Set<String> assignedCodes = new HashSet<>();

        for (Long orgId : allViewOrgIds) {
            Map<String, Object> map = allViewOrg.get(String.valueOf(orgId));
            DynamicObject org = (DynamicObject) map.get("org");
            Long cmborgtypeId = (Long) map.get("cmborgtype");

            DynamicObject saveObj = BusinessDataServiceHelper.newDynamicObject("bastax_taxorg");
            // The new record's ID is taken from the org's masterid field.
            saveObj.set("id", org.getLong("masterid"));
            saveObj.set("org", org);

            // 单据状态
            saveObj.set("status", "1");
            saveObj.set("creator", RequestContext.get().getUserId());
            // 是否纳税人：组织形态类型为1或2
            boolean istaxpayer = isEntityByOrg(org);
            // The taxpayer name is filled only for entity-pattern orgs; otherwise it stays unset,
            // and so does the entry row's copy.
            if (istaxpayer) {
                //纳税人名称
                saveObj.set("taxpayer", org.getString("name"));
            }
            String uniformsocialcreditcode = (String) org.get("uniformsocialcreditcode");
            if (StringUtils.isNotBlank(uniformsocialcreditcode)) {
                // The social credit code is only assigned if neither an existing record nor one
                // created earlier in this run already uses it.
                boolean exists = QueryServiceHelper.exists("bastax_taxorg", new QFilter[]{new QFilter("unifiedsocialcode", "=", uniformsocialcreditcode)});
                // add returns false for a repeat, so when two new orgs share a code only the first
                // one reached gets it, and set iteration order is not fixed.
                if (!exists && assignedCodes.add(uniformsocialcreditcode)) {
                    saveObj.set("unifiedsocialcode", uniformsocialcreditcode);
                }
            }
            //是否纳税人
            saveObj.set("istaxpayer", istaxpayer);
            //主体类型
            DynamicObject[] cmborgtypeObjs = BusinessDataServiceHelper.load("bos_org_biz", "id,fname,fnumber", new QFilter[]{new QFilter("id", "=", cmborgtypeId)});
            // When no bos_org_biz row matches cmborgtypeId, the record is saved without a subject
            // type.
            if (cmborgtypeObjs != null && cmborgtypeObjs.length > 0) {
                DynamicObject cmborgtypeObj = cmborgtypeObjs[0];
                saveObj.set("cmborgtype", cmborgtypeObj);
                saveObj.set("cmborgtype.fname", cmborgtypeObj.get("fname"));
            }
            // 默认分录：计税体系为1、状态有效、税区固定
            DynamicObjectCollection collection = saveObj.getDynamicObjectCollection("entryentity");
            DynamicObject newRow = collection.addNew();
            newRow.set(ENTRY_TAXATIONSYS, 1L);
            // The entry copies taxpayer, istaxpayer and unifiedsocialcode from the header, so
            // those fields must be set on saveObj before this point.
            newRow.set(ENTRY_TAXPAYER, saveObj.get("taxpayer"));
            newRow.set(ENTRY_ISTAXPAYER, saveObj.get("istaxpayer"));
            newRow.set(ENTRY_UNIFIEDSOCIALCODE, saveObj.get("unifiedsocialcode"));
            newRow.set(ENTRY_STATUS, "1");

            DynamicObjectCollection areaDyns = newRow.getDynamicObjectCollection("entry_taxarea");
            DynamicObject area = areaDyns.addNew();
            // Every new entry gets one tax area row pointing at the same fixed base-data ID.
            area.set("fbasedataid_id", 1708040530098667520L);

            saveDatas.add(saveObj);
        }

        //保存税务组织信息
        SaveServiceHelper.save(MetadataServiceHelper.getDataEntityType("bastax_taxorg"), saveDatas.toArray());
        // Cached entries are removed for the records just saved.
        TaxcOrgService.removeTaxOrgEntryCache(saveDatas.toArray(new DynamicObject[saveDatas.size()]));
        // 触发事件
        if (allViewOrgIds.size() > 0) {
            // The event fires only when some org was new, although the save call above runs even
            // with an empty list.
            fireTaxOrgSyncEvent(allViewOrgIds);
        }
    }

    /**
     * Sends the new org IDs under "ids" with appId "bastax" as JSON; a publishing failure is
     * logged and swallowed, so saveData still completes normally.
     */
    private void fireTaxOrgSyncEvent(Set<Long> orgIds) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("ids", orgIds);
            params.put("appId", "bastax");
            EventServiceHelper.triggerEventSubscribe("bastax_taxorg.sync", JSONUtils.toString(params));
        } catch (Exception e) {
            logger.error("【TaxOrgLoadTaxviewService】bastax_taxorg.sync：" + e.getMessage(), e);
        }
    }

    /**
     * True only when the org's orgpattern has patterntype "1" or "2"; a null org or null pattern
     * gives false.
     */
    private boolean isEntityByOrg(DynamicObject orgObj) {
        if (null == orgObj) {
            return false;
        }
        DynamicObject pattern = orgObj.getDynamicObject("orgpattern");
        if (null != pattern) {
            String patternType = pattern.getString("patterntype");
            return patternType.equals("1") || patternType.equals("2");
        }
        return false;
    }
}
