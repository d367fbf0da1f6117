/*
 * Checks three tax org jobs. The first is saveData, which builds tax orgs from the org structures
 * of the default view. The second is a duty checker that refuses to clear the tax duty while a tax
 * project refers to the tax org. The third is a licence status update run against raw table rows.
 * The first two work on entities saved through ExampleHost.save, and the last writes and reads
 * t_bastax_taxorg by SQL.
 */
package kd.bamp.bastax.mservice.taxorg;

import static kd.bamp.bastax.TestData.data;
import static kd.bamp.bastax.TestData.execute;
import static kd.bamp.bastax.TestData.rows;
import static kd.bamp.bastax.example.ExampleHost.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bamp.bastax.mservice.taxcorg.TaxcOrgMServiceImpl;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class TaxOrgJobsTest {

    /**
     * Saves an org, enabled or not, with an org pattern of its own, so each call sets that org's
     * pattern type; masterid equals the id.
     */
    private static DynamicObject org(long id, String patternType, String enable, String code) {
        return save("bos_org", id, "number", "O" + id, "name", "Org " + id, "enable", enable, "masterid", id,
                "uniformsocialcreditcode", code, "orgpattern", save("orgpattern", id, "patterntype", patternType));
    }

    @Test
    void saveDataCreatesATaxOrgForEachEnabledOrgOfTheDefaultViewThatHasNone() {
        // The creator of new tax orgs is expected to come from the request context, so the user is
        // set before saveData runs.
        RequestContext.get().setUserId("7");
        DynamicObject view = save("bos_org_viewschema", 1L, "number", "01", "isdefault", true);
        DynamicObject otherView = save("bos_org_viewschema", 2L, "number", "02", "isdefault", false);
        DynamicObject biz = save("bos_org_biz", 9L, "fnumber", "40", "fname", "Tax");
        DynamicObject org14 = org(14L, "1", "1", "SC14");
        save("bastax_taxorg", 14L, "org", org14, "unifiedsocialcode", "SC14");
        // 11 and 12 are new in the default view. 13 is disabled, 14 already has a tax org, and 15
        // is only in the non-default view, so none of those three should gain one.
        Object[][] structures = {{view, org(11L, "2", "1", "SC11")}, {view, org(12L, "3", "1", "SC14")},
                {view, org(13L, "1", "0", "SC13")}, {view, org14}, {otherView, org(15L, "1", "1", "SC15")}};
        for (int i = 0; i < structures.length; i++) {
            save("bos_org_structure", 100L + i, "view", structures[i][0], "org", structures[i][1], "cmborgtype", biz);
        }

        new TaxOrgLoadTaxviewService().saveData();

        DynamicObject[] taxOrgs = BusinessDataServiceHelper.load("bastax_taxorg", "id",
                new QFilter[]{new QFilter("id", "in", Arrays.asList(11L, 12L, 13L, 14L, 15L))});
        // Only 14, 11 and 12 exist afterwards: 13 and 15 were skipped.
        assertEquals(Arrays.asList(14L, 11L, 12L), Arrays.asList(Arrays.stream(taxOrgs).map(DynamicObject::getPkValue).toArray()));
        DynamicObject taxpayer = taxOrgs[1];
        assertEquals("Org 11", taxpayer.get("taxpayer"));
        assertEquals("SC11", taxpayer.get("unifiedsocialcode"));
        assertEquals("7", taxpayer.get("creator"));
        // cmborgtype is 9, the bos_org_biz row that the structure names.
        assertEquals(9L, taxpayer.getLong("cmborgtype"));
        // The new tax org gets one entry for taxation system 1, marked taxpayer, with one fixed
        // tax area id.
        DynamicObject entry = taxpayer.getDynamicObjectCollection("entryentity").get(0);
        assertEquals(1L, entry.get("entry_taxationsys"));
        assertEquals(true, entry.get("entry_istaxpayer"));
        assertEquals(1708040530098667520L, entry.getDynamicObjectCollection("entry_taxarea").get(0).get("fbasedataid_id"));
        DynamicObject other = taxOrgs[2];
        // Org 12, pattern type 3, gets a tax org with no taxpayer name or code and istaxpayer
        // false.
        assertNull(other.get("taxpayer"));
        assertNull(other.get("unifiedsocialcode"));
        assertEquals(false, other.get("istaxpayer"));
        // Tax org 14 was saved with no entries, so system 1 lists only the two new orgs.
        assertEquals(Arrays.asList(11L, 12L), data(new TaxcOrgMServiceImpl().queryAllTaxcOrgId(1L)));
    }

    @Test
    void dutyCheckerNamesTheEntityThatRefersToTheTaxOrg() {
        DynamicObject taxOrg = save("bastax_taxorg", 21L);
        save("bastax_taxproject", 22L, "number", "P1", "taxorg", taxOrg);
        TaxOrgQuoteDelDutyChecker checker = new TaxOrgQuoteDelDutyChecker();
        // The message says the tax org is referenced by a tax project and its tax duty cannot be
        // cancelled; an id that nothing refers to gives null.
        assertEquals("税务组织已被税务项目引用，不能取消税务职能。", checker.checkBizClear(21L));
        assertNull(checker.checkBizClear(23L));
    }

    @Test
    void updateLicenceStatusSetsTheStatusOfTheGivenTaxOrgs() {
        for (long id = 31L; id <= 33L; id++) {
            execute("insert into t_bastax_taxorg (fid, forgid, flicensestatus) values (?, ?, 'A')", id, id);
        }
        TaxOrgUpdateService service = new TaxOrgUpdateService();
        service.updateLicenceStatus(Arrays.asList(31L, 32L), "B");
        // A blank status is ignored: row 33 keeps A, while 31 and 32 become B.
        service.updateLicenceStatus(Collections.singletonList(33L), " ");
        assertEquals(Arrays.asList("B", "B", "A"), rows("select flicensestatus from t_bastax_taxorg order by fid"));
    }
}
