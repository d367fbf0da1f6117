/*
 * Runs each upgrade service through the host's before-SQL or after-SQL entry point with fixed
 * version arguments, then reads the tables back as rows joined by '|'. Source rows come from raw
 * inserts or from entities saved with ExampleHost.save. The before-each step empties the upgrade
 * tables, so the counts in the logs and the row lists cover only what the test inserted. Entity
 * tables such as bos_org are not cleared.
 */
package kd.bamp.bastax.mservice.upgrade;

import static kd.bamp.bastax.TestData.execute;
import static kd.bamp.bastax.TestData.rows;
import static kd.bamp.bastax.example.ExampleHost.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bamp.bastax.mservice.taxcode.TaxCodeUpgradeService;
import kd.bamp.bastax.mservice.taxorg.TaxOrgInsertEntryUpgradeService;
import kd.bamp.bastax.mservice.taxorg.TaxOrgSyncUpgradeService;
import kd.bamp.bastax.mservice.taxorg.TaxOrgTaxareaUpgradeService;
import kd.bamp.bastax.mservice.taxorg.TaxOrgUpgradeServiceImpl;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/** Each upgrade service run as the host runs it, on rows the test saves. */
class UpgradeServicesTest {

    @BeforeEach
    void clearTables() {
        for (String table : new String[]{"t_bastax_taxorg", "t_bastax_taxorg_entity", "t_bastax_taxorg_area",
                "t_bastax_taxcode", "t_tctb_tax_main", "t_tctb_license_from"}) {
            execute("delete from " + table);
        }
    }

    /**
     * Fails the test with the service's log when the before-SQL step reports no success.
     */
    private static UpgradeResult before(IUpgradeService service) {
        UpgradeResult result = service.beforeExecuteSqlWithResult("1.0", "1", "sys", "upgrade.sql");
        assertTrue(result.isSuccess(), result.getLog());
        return result;
    }

    /**
     * The after-SQL step is checked the same way, but shows its error info instead of the log.
     */
    private static UpgradeResult after(IUpgradeService service) {
        UpgradeResult result = service.afterExecuteSqlWithResult("1.0", "1", "sys", "upgrade.sql");
        assertTrue(result.isSuccess(), result.getErrorInfo());
        return result;
    }

    @Test
    void taxCodeOffsetLogosOtherThanZeroOrOneBecomeZero() {
        // Only the offset logo 5 is outside 0 and 1, so one row changes and the log reports 1.
        execute("insert into t_bastax_taxcode values (1, '0'), (2, '1'), (3, '5')");
        assertEquals("TaxCodeUpgradeService success：1", before(new TaxCodeUpgradeService()).getLog());
        assertEquals(Arrays.asList("0", "1", "0"), rows("select foffsetlogo from t_bastax_taxcode order by fid"));
    }

    @Test
    void eachTaxOrgWithoutAnEntryGetsOneOnce() {
        // Tax org 10 has no entry, 11 already has one, and 12 has org id 0.
        execute("insert into t_bastax_taxorg (fid, forgid, ftaxpayer, fistaxpayer, funifiedsocialcode, fstatus, ftaxpayerdetail)"
                + " values (10, 10, 'Alpha', '1', 'C10', '1', '1'), (11, 11, 'Beta', '0', '', '1', '1'), (12, 0, '', '0', '', '1', '1')");
        execute("insert into t_bastax_taxorg_entity (fid, fentryid, ftaxationsys) values (11, 11, 1)");
        // Only 10 gets an entry; the second run finds nothing left and reports 0.
        assertEquals("升级成功：1", before(new TaxOrgInsertEntryUpgradeService()).getLog());
        assertEquals("升级成功：0", before(new TaxOrgInsertEntryUpgradeService()).getLog());
        // The new entry reuses the header id 10 as its entry id, has sequence 1 and system 1, and
        // copies taxpayer, flags, code, status and detail from the header; the existing entry of
        // 11 is left as it was.
        assertEquals(Arrays.asList("10|10|1|1|Alpha|1|C10|1|1", "11|11|null|1|null|null|null|null|null"), rows(
                "select fid, fentryid, fseq, ftaxationsys, ftaxpayer, fistaxpayer, funifiedsocialcode, fstatus, ftaxpayerdetail"
                        + " from t_bastax_taxorg_entity order by fid"));
    }

    @Test
    void taxSubjectsAndViewOrgsBecomeTaxOrgsWithTheirLicenceStatus() {
        // Tax subject 20 appears twice; only its first row, Alpha, shows up in the result.
        execute("insert into t_tctb_tax_main values (20, 'Alpha', 'C20', '1', '2'), (21, 'Beta', '', '0', '1'), (20, 'Again', '', '1', '2')");
        // Licence rows: 20 has A, C, B and C; 21 has A and C.
        execute("insert into t_tctb_license_from values (20, 'A'), (20, 'C'), (20, 'B'), (20, 'C'), (21, 'A'), (21, 'C')");
        DynamicObject view = save("bos_org_viewschema", 40L, "number", "40");
        DynamicObject legal = save("orgpattern", 1L, "patterntype", "1");
        // Orgs 20 to 23 are all in view 40; only 22 has the pattern with pattern type 1, and 23
        // has no pattern.
        for (long id = 20L; id <= 23L; id++) {
            DynamicObject org = save("bos_org", id, "name", "Org " + id, "enable", "1", "orgpattern", id == 22L ? legal : null,
                    "uniformsocialcreditcode", "C" + id);
            save("bos_org_structure", id, "view", view, "org", org);
        }
        before(new TaxOrgSyncUpgradeService());
        // 20 and 21 take their name, code and flags from the tax subject rows, not from the org.
        // 22 and 23 come from the org alone: 22 with its name and code, 23 with neither. All four
        // get cmborgtype 40, and the orgs without licence rows get a null licence status.
        assertEquals(Arrays.asList("20|20|Alpha|1|C20|40|1|0|1|B", "21|21|Beta|0||40|0|1|1|C",
                "22|22|Org 22|1|C22|40|1|0|1|null", "23|23||0||40|1|1|1|null"), rows(
                "select fid, forgid, ftaxpayer, fistaxpayer, funifiedsocialcode, fcmborgtype, fstatus, fisvirtual, ftaxpayerdetail,"
                        + " flicensestatus from t_bastax_taxorg where fid between 20 and 23 order by fid"));
    }

    @Test
    void eachTaxationSystemOneEntryWithoutAnAreaGetsOne() {
        // Entries 30 and 31 are in system 1 and 32 is in system 2; 31 already has area 5.
        execute("insert into t_bastax_taxorg_entity (fid, fentryid, ftaxationsys) values (30, 30, 1), (31, 31, 1), (32, 32, 2)");
        execute("insert into t_bastax_taxorg_area values (1, 31, 5)");
        assertEquals("TaxOrgUpgradeService success：1", before(new TaxOrgTaxareaUpgradeService()).getLog());
        // Only 30 gains a row, with a fixed area id; 31 keeps 5, and the system-2 entry 32 gets
        // none.
        assertEquals(Arrays.asList("30|1708040530098667520", "31|5"), rows("select fentryid, fbasedataid from t_bastax_taxorg_area order by fentryid"));
    }

    @Test
    void orgsOfTheViewArePutIntoDutyFortyUnderTheirParents() {
        // The source view is saved under a fixed id; view 40 is where the orgs are expected to end
        // up.
        DynamicObject source = save("bos_org_viewschema", 947076820862300160L, "number", "01");
        save("bos_org_viewschema", 40L, "number", "40");
        DynamicObject head = save("bos_org", 50L, "number", "HQ", "enable", "1");
        DynamicObject branch = save("bos_org", 51L, "number", "BR", "enable", "1");
        // The branch row is saved before its head, so the result cannot depend on parents being
        // saved first.
        save("bos_org_structure", 501L, "view", source, "org", branch, "parent", head, "longnumber", "HQ!BR");
        save("bos_org_structure", 500L, "view", source, "org", head, "longnumber", "HQ");
        after(new TaxOrgUpgradeServiceImpl());
        // Loads every structure; toMap would throw if an org appeared twice in view 40.
        Map<Long, Long> parents = Arrays.stream(BusinessDataServiceHelper.load("bos_org_structure", "org,parent", null))
                .filter(structure -> structure.getLong("view") == 40L)
                .collect(Collectors.toMap(structure -> structure.getLong("org"), structure -> structure.getLong("parent")));
        assertEquals(50L, parents.get(51L));
        // The head has no parent, and getLong gives 0 for a missing value.
        assertEquals(0L, parents.get(50L));
    }

    @Test
    void permissionItemsMoveForTheBasedataAppOnly() {
        // Only app 60 is saved as the basedata app; 61 has no app row.
        save("bos_devportal_bizapp", 60L, "number", "basedata");
        String[] tables = {"t_perm_userpermdetail", "t_perm_rolepermdetial", "t_perm_disfunperm", "t_perm_bizroleperm", "t_perm_bizroledisperm"};
        for (String table : tables) {
            // Each table gets the same four rows: two entities, each with one permission item,
            // under apps 60 and 61.
            execute("insert into " + table + " values ('tctb_org_view_main', '0=KX5+QVF5+R', '60'), ('tctb_org_view_main', '0=KX5+QVF5+R', '61'),"
                    + " ('bastax_taxproject', '4730fc9f000003ae', '60'), ('bastax_taxproject', '4730fc9f000003ae', '61')");
        }
        after(new TaxOrgViewPermItemUpgradeService());
        after(new TaxProjectImportPermItemUpgradeService());
        for (String table : tables) {
            // For app 60 both permission items are replaced by new ids, and the rows of app 61 are
            // unchanged; sorting by entity in descending order puts tctb_org_view_main first.
            assertEquals(Arrays.asList("4715a0df000000ac|60", "0=KX5+QVF5+R|61", "47156aff000000ac|60", "4730fc9f000003ae|61"),
                    rows("select fpermitemid, fbizappid from " + table + " order by fentitytypeid desc, fbizappid"), table);
        }
    }
}
