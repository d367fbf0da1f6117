/*
 * Builds a small org setup in the platform store and in legacy tax tables, then runs the upgrade
 * services in a fixed order and prints each result and the tables they write. Entities go through
 * save, which returns the saved object so later rows can reference it. Legacy rows go through
 * insert on the "sys" route. After the upgrades it loads the tax view, queries the tax org
 * services for taxation system 1, and checks duty removal for two orgs. All rows are saved before
 * any service runs, so each service starts from the same data.
 */
package kd.bamp.bastax.example;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bamp.bastax.mservice.taxcode.TaxCodeUpgradeService;
import kd.bamp.bastax.mservice.taxcorg.TaxcOrgMServiceImpl;
import kd.bamp.bastax.mservice.taxorg.TaxOrgInsertEntryUpgradeService;
import kd.bamp.bastax.mservice.taxorg.TaxOrgLoadTaxviewService;
import kd.bamp.bastax.mservice.taxorg.TaxOrgQuoteDelDutyChecker;
import kd.bamp.bastax.mservice.taxorg.TaxOrgServiceImpl;
import kd.bamp.bastax.mservice.taxorg.TaxOrgSyncUpgradeService;
import kd.bamp.bastax.mservice.taxorg.TaxOrgTaxareaUpgradeService;
import kd.bamp.bastax.mservice.taxorg.TaxOrgUpgradeServiceImpl;
import kd.bamp.bastax.mservice.upgrade.TaxOrgViewPermItemUpgradeService;
import kd.bamp.bastax.mservice.upgrade.TaxProjectImportPermItemUpgradeService;
import kd.bamp.bastax.common.util.DBUtils;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Plays the host platform: saves a few orgs and old tax app rows, runs the module's upgrade services and its org
 * sync as the host does, then calls a few of its services and prints what they return.
 */
public class ExampleHost {

    public static void main(String[] args) {
        // Sets the current user in the request context before anything is saved, so the saves and
        // services below run as user "1".
        RequestContext.get().setUserId("1");
        // Saved with isdefault true, so OrgUtils.getDefaultViewSchemaInfoId finds it, and the
        // structure rows below are placed in this view.
        DynamicObject defaultView = save("bos_org_viewschema", 947076820862300160L, "number", "01", "isdefault", true);
        // A second view, not default, so the default lookup has a row to skip.
        save("bos_org_viewschema", 40L, "number", "40", "isdefault", false);
        // Kept in a variable because the head org references it.
        DynamicObject legal = save("orgpattern", 1L, "patterntype", "1");
        // Only the head org gets a credit code and an org pattern; the branch below has neither.
        DynamicObject head = save("bos_org", 100L, "number", "HQ", "name", "Head Co", "enable", "1", "masterid", 100L,
                "uniformsocialcreditcode", "91310000HQ", "orgpattern", legal);
        DynamicObject branch = save("bos_org", 101L, "number", "BR", "name", "Branch", "enable", "1", "masterid", 101L);
        // Kept in a variable so the head's structure row can point at it as its org type.
        DynamicObject taxBiz = save("bos_org_biz", 9L, "fnumber", "40", "fname", "Tax");
        // In the default view the head carries the org type saved above. The branch sits under the
        // head with long number "HQ!BR" and no org type, so OrgUtils.getAllOrgMapByView gives the
        // branch a null cmborgtype.
        save("bos_org_structure", 1L, "view", defaultView, "org", head, "longnumber", "HQ", "cmborgtype", taxBiz);
        save("bos_org_structure", 2L, "view", defaultView, "org", branch, "parent", head, "longnumber", "HQ!BR");
        save("bos_devportal_bizapp", 83L, "number", "basedata");
        // Legacy rows go in as raw SQL on the "sys" route, one parameter row per insert; the tax
        // main row uses the head org id 100.
        insert("insert into t_tctb_tax_main values (?, ?, ?, ?, ?)", 100L, "Head Co", "91310000HQ", "1", "2");
        insert("insert into t_tctb_license_from values (?, ?)", 100L, "A");
        insert("insert into t_tctb_license_from values (?, ?)", 100L, "B");
        insert("insert into t_bastax_taxcode values (?, ?)", 7L, "5");
        insert("insert into t_perm_userpermdetail values (?, ?, ?)", "tctb_org_view_main", "0=KX5+QVF5+R", "83");

        // Each upgrade service runs once, in this order, and its success flag and its log,
        // flattened to one line, are printed.
        print("TaxOrgUpgradeServiceImpl", new TaxOrgUpgradeServiceImpl().afterExecuteSqlWithResult("1", "1", "sys", "taxorg.sql"));
        print("TaxCodeUpgradeService", new TaxCodeUpgradeService().beforeExecuteSqlWithResult("1", "1", "sys", "taxcode.sql"));
        print("TaxOrgSyncUpgradeService", new TaxOrgSyncUpgradeService().beforeExecuteSqlWithResult("1", "1", "sys", "taxorg.sql"));
        print("TaxOrgInsertEntryUpgradeService", new TaxOrgInsertEntryUpgradeService().beforeExecuteSqlWithResult("1", "1", "sys", "taxorg.sql"));
        print("TaxOrgTaxareaUpgradeService", new TaxOrgTaxareaUpgradeService().beforeExecuteSqlWithResult("1", "1", "sys", "taxorg.sql"));
        print("TaxOrgViewPermItemUpgradeService", new TaxOrgViewPermItemUpgradeService().afterExecuteSqlWithResult("1", "1", "sys", "perm.sql"));
        print("TaxProjectImportPermItemUpgradeService", new TaxProjectImportPermItemUpgradeService().afterExecuteSqlWithResult("1", "1", "sys", "perm.sql"));
        // The taxorg table is read on the "sys" route; the next two reads use the basedata route
        // that DBUtils.query(sql) defaults to.
        System.out.println("t_bastax_taxorg: " + DBUtils.query("sys", "select fid, ftaxpayer, fstatus, fisvirtual, flicensestatus from t_bastax_taxorg order by fid"));
        System.out.println("t_bastax_taxcode: " + DBUtils.query("select fid, foffsetlogo from t_bastax_taxcode"));
        System.out.println("t_perm_userpermdetail: " + DBUtils.query("select * from t_perm_userpermdetail"));

        new TaxOrgLoadTaxviewService().saveData();
        // Org 102 was never saved, so the list mixes saved and unsaved ids.
        List<Long> orgIds = Arrays.asList(100L, 101L, 102L);
        TaxcOrgMServiceImpl taxcOrgMService = new TaxcOrgMServiceImpl();
        // Taxation system 1 is passed to the tax org queries.
        System.out.println("queryAllTaxcOrgNumbers(1): " + taxcOrgMService.queryAllTaxcOrgNumbers(1L));
        System.out.println("queryTaxcOrgIdByIsTaxpayer(1): " + taxcOrgMService.queryTaxcOrgIdByIsTaxpayer(1L));
        System.out.println("queryTaxcOrgByOrgIds(" + orgIds + ", null): " + taxcOrgMService.queryTaxcOrgByOrgIds(orgIds, null));
        System.out.println("isTaxPayerBatch(" + orgIds + "): " + new TaxOrgServiceImpl().isTaxPayerBatch(orgIds));
        // Saved just before the checks, so org 100 has a tax project pointing at it as tax org
        // while org 101 has none.
        save("bastax_taxproject", 500L, "number", "VAT", "org", head, "taxorg", head);
        System.out.println("checkBizClear(100): " + new TaxOrgQuoteDelDutyChecker().checkBizClear(100L));
        System.out.println("checkBizClear(101): " + new TaxOrgQuoteDelDutyChecker().checkBizClear(101L));
    }

    /** Saves an entity in the platform's store, as the host does; the tests save theirs through it too. */
    public static DynamicObject save(String entityName, long id, Object... fieldsAndValues) {
        DynamicObject object = BusinessDataServiceHelper.newDynamicObject(entityName);
        object.set("id", id);
        // Arguments are read in pairs, name then value. An odd count throws
        // ArrayIndexOutOfBoundsException, and a pair named "id" overrides the id set above.
        // Example: save("bos_org_biz", 9L, "fnumber", "40", "fname", "Tax") sets id 9, fnumber and
        // fname.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            object.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        // The object is returned after saving so later saves can reference it, as the structure
        // rows do with the orgs.
        SaveServiceHelper.save(MetadataServiceHelper.getDataEntityType(entityName), new Object[]{object});
        return object;
    }

    private static void insert(String sql, Object... values) {
        // Wraps the values as a single batch row.
        DBUtils.executeBatch("sys", sql, Collections.singletonList(values));
    }

    private static void print(String service, UpgradeResult result) {
        // A null log prints as "null", and newlines become spaces so each result stays on one
        // line.
        System.out.println(service + ": success=" + result.isSuccess() + ", log=" + String.valueOf(result.getLog()).trim().replace('\n', ' '));
    }
}
