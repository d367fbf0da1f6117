/*
 * Checks the tax organization lookups of TaxcOrgMServiceImpl, each one scoped to a taxation
 * system, on three tax orgs saved once before all tests; the last test checks the taxpayer batch
 * of TaxOrgServiceImpl. Every org is saved under the same id as its tax org, so the tests pass the
 * same numbers as org ids and as tax org ids. The tests only read these rows. Results are compared
 * through TestData.data, which asserts success first. The null-system test reads the raw map
 * instead, because it expects a failure or an exception.
 */
package kd.bamp.bastax.mservice.taxcorg;

import static kd.bamp.bastax.TestData.data;
import static kd.bamp.bastax.example.ExampleHost.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bamp.bastax.mservice.taxorg.TaxOrgServiceImpl;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;

/**
 * Tax org 1 is a taxpayer in system 1 and a disabled non-taxpayer in system 2; tax org 2 is a disabled virtual
 * non-taxpayer in system 1 only; tax org 3 is a taxpayer in system 2 only.
 */
class TaxcOrgMServiceImplTest {

    private static final List<Long> ORG_IDS = Arrays.asList(1L, 2L, 3L);

    private final TaxcOrgMServiceImpl service = new TaxcOrgMServiceImpl();

    /**
     * Runs once for the whole class, so the saved orgs are shared by all tests and no test may
     * change them.
     */
    @BeforeAll
    static void saveTaxOrgs() {
        DynamicObject taxOrg1 = taxOrg(1L, true, false);
        entry(taxOrg1, 1L, "Alpha", true, "C1", "1");
        entry(taxOrg1, 2L, "Alpha", false, "C1B", "0");
        entry(taxOrg(2L, false, true), 1L, "Beta", false, "", "0");
        entry(taxOrg(3L, true, false), 2L, "Gamma", true, "C3", "1");
    }

    /**
     * Saves an org numbered O plus the id, then a tax org with the same id whose header holds the
     * taxpayer and virtual flags.
     */
    private static DynamicObject taxOrg(long id, boolean isTaxpayer, boolean isVirtual) {
        DynamicObject org = save("bos_org", id, "number", "O" + id);
        return save("bastax_taxorg", id, "org", org, "istaxpayer", isTaxpayer, "isvirtual", isVirtual);
    }

    /**
     * Adds one entry row to the tax org for one taxation system; the rows given status "0" are the
     * ones the class comment calls disabled.
     */
    private static void entry(DynamicObject taxOrg, long taxationsys, String taxpayer, boolean isTaxpayer, String code,
            String status) {
        DynamicObject row = taxOrg.getDynamicObjectCollection("entryentity").addNew();
        row.set("entry_taxationsys", taxationsys);
        row.set("entry_taxpayer", taxpayer);
        row.set("entry_istaxpayer", isTaxpayer);
        row.set("entry_unifiedsocialcode", code);
        row.set("entry_status", status);
    }

    @Test
    void lookupsByOrgOrgNumberAndIdMatchTheTaxationSystem() {
        assertEquals(true, data(service.isTaxcOrgExistByOrgId(1L, 1L)));
        // Org 3 has an entry only in system 2, so it does not exist for system 1.
        assertEquals(false, data(service.isTaxcOrgExistByOrgId(3L, 1L)));
        // Tax org 2 is found although its system-1 entry is disabled, because this lookup does not
        // filter by status.
        assertEquals(2L, data(service.queryTaxcOrgByOrgId(2L, 1L)));
        assertNull(data(service.queryTaxcOrgByOrgId(3L, 1L)));
        // This lookup is also unfiltered by status, so 2 is listed; queryTaxcOrgByOrgIds below
        // drops it.
        assertEquals(Arrays.asList(1L, 2L), data(service.queryTaxcOrgIdByOrgIds(ORG_IDS, 1L)));
        assertEquals(2L, data(service.queryTaxcOrgIdByOrgNum("O2", 1L)));
        // Org 1 is listed for system 2 although its entry there is disabled.
        assertEquals(Arrays.asList(1L, 3L), data(service.queryTaxcOrgByOrgNum(Arrays.asList("O1", "O3"), 2L)));
        assertEquals(false, data(service.isTaxcOrgExistByOrgNum("O3", 1L)));
        assertEquals(Collections.singletonList(1L), data(service.queryTaxcOrgByIds(Arrays.asList(1L, 3L), 1L)));
        assertEquals(Arrays.asList(1L, 2L), data(service.queryAllTaxcOrgId(1L)));
        assertEquals(Arrays.asList("O1", "O3"), data(service.queryAllTaxcOrgNumbers(2L)));
    }

    @Test
    void disabledTaxOrgsAreLeftOutUnlessAskedFor() {
        // Tax org 2 is disabled in system 1 and tax org 1 is disabled in system 2, so each call
        // keeps one org.
        assertEquals(Collections.singletonList(1L), data(service.queryTaxcOrgByOrgIds(ORG_IDS, 1L)));
        assertEquals(Collections.singletonList(3L), data(service.queryTaxcOrgByOrgIds(ORG_IDS, 2L)));
        // The extra true argument lets the disabled org 2 back in.
        assertEquals(Arrays.asList(1L, 2L), data(service.queryTaxcOrgByOrgIds(ORG_IDS, 1L, true)));
    }

    @Test
    void taxpayerFiltersReadTheEntryOfTheSystemOrTheHeader() {
        assertEquals(true, data(service.isTaxcOrgExistByOrgIdAndIsTaxpayer(1L, 1L)));
        // Org 1's header says taxpayer, yet for system 2 the answer is false, because its system-2
        // entry is not a taxpayer.
        assertEquals(false, data(service.isTaxcOrgExistByOrgIdAndIsTaxpayer(1L, 2L)));
        assertEquals(1L, data(service.queryTaxcOrgByOrgIdIsTaxpayer(1L, 1L)));
        // In system 2 only the entry of 3 is a taxpayer; the one-argument form gives the same
        // result as passing true here.
        assertEquals(Collections.singletonList(3L), data(service.queryTaxcOrgIdByIsTaxpayer(2L)));
        assertEquals(Collections.singletonList(3L), data(service.queryTaxcOrgIdByIsTaxpayer(2L, true)));
        // With false, org 1 is also returned although its system-2 entry is neither a taxpayer nor
        // enabled; the headers of both orgs are marked taxpayer.
        assertEquals(Arrays.asList(1L, 3L), data(service.queryTaxcOrgIdByIsTaxpayer(2L, false)));
        // Org 2 is a non-taxpayer in system 1 and org 3 has no system-1 entry, which leaves 1.
        assertEquals(Collections.singletonList(1L), data(service.queryTaxcOrgByOrgIdAndIsTaxpayer(ORG_IDS, 1L)));
        assertEquals(Collections.singletonList(1L), data(service.queryTaxcOrgByOrgIdsAndIsTaxpayer(ORG_IDS, 1L)));
        assertEquals(Collections.singletonList(3L), data(service.queryTaxcOrgIdsByOrgIdsAndIsTaxpayer(ORG_IDS, 2L)));
    }

    @Test
    void taxpayerNameAndSocialCodeLookups() {
        // The taxpayer name is matched in the entries of the given system, disabled ones included.
        assertEquals(2L, data(service.queryTaxcOrgIdByTaxpayer("Beta", 1L)));
        // Gamma is the taxpayer only in a system-2 entry, so system 1 gives null data.
        assertNull(data(service.queryTaxcOrgByTaxpayer("Gamma", 1L)));
        assertEquals(3L, data(service.queryTaxcOrgByTaxpayer("Gamma", 2L)));
        // Codes are matched in the given system: C3 exists only in system 2, so system 1 gives
        // just org 1.
        assertEquals(Collections.singletonList(1L),
                data(service.queryTaxcOrgIdByUnifiedsocialcode(Arrays.asList("C1", "C3"), 1L)));
        // Org 1's system-2 code is C1B, not C1, so only 3 matches here.
        assertEquals(Collections.singletonList(3L),
                data(service.queryTaxcOrgByUnifiedsocialcode(Arrays.asList("C1", "C3"), 2L)));
        Map<Long, String> codes = new LinkedHashMap<>();
        codes.put(1L, "C1");
        codes.put(2L, "");
        // The keys are the tax orgs with a system-1 entry, so 3 is absent and 2 keeps its empty
        // code; map equality does not depend on the LinkedHashMap's order.
        assertEquals(codes, data(service.queryTaxcUnifiedsocialcodeByOrgId(ORG_IDS, 1L)));
        // Here org 2's empty code does not appear, unlike in the map above.
        assertEquals(Collections.singletonList("C1"), data(service.queryAllTaxcUnifiedsocialcode(1L)));
    }

    @Test
    void statusAndVirtualFiltersTestNothingWhenNull() {
        // Status true keeps the tax orgs with an enabled entry in the system, and false keeps the
        // disabled ones; a null flag leaves that test out.
        assertEquals(Collections.singletonList(1L), data(service.queryTaxOrgIdsByStatusAndIsvirtual(true, null, 1L)));
        assertEquals(Collections.singletonList(2L), data(service.queryTaxOrgIdsByStatusAndIsvirtual(false, null, 1L)));
        // The virtual flag is set only on the headers, where only tax org 2 is virtual.
        assertEquals(Collections.singletonList(2L), data(service.queryTaxOrgIdsByStatusAndIsvirtual(null, true, 1L)));
        // With both filters, the enabled org 1 is not virtual, so nothing matches.
        assertEquals(Collections.emptyList(), data(service.queryTaxOrgIdsByStatusAndIsvirtual(true, true, 1L)));
        // With no filters, every tax org with a system-2 entry comes back, the disabled 1
        // included.
        assertEquals(Arrays.asList(1L, 3L), data(service.queryTaxOrgIdsByStatusAndIsvirtual(null, null, 2L)));
    }

    @Test
    void nullTaxationSystemFailsOrReachesTheCaller() {
        // With a null system, this method returns a failure map, while isTaxcOrgExistByOrgId below
        // throws the KDBizException to the caller.
        Map<String, Object> result = service.queryTaxcOrgByOrgIds(ORG_IDS, null);
        assertEquals(false, result.get("success"));
        assertEquals("bos.bizerror", result.get("code"));
        assertNull(result.get("data"));
        assertThrows(KDBizException.class, () -> service.isTaxcOrgExistByOrgId(1L, null));
    }

    @Test
    void isTaxPayerBatchAnswersForEveryOrg() {
        // Every id asked for gets a key: 99 was never saved and maps to false, as does the
        // non-taxpayer 2.
        Map<Long, Boolean> expected = new HashMap<>();
        expected.put(1L, true);
        expected.put(2L, false);
        expected.put(99L, false);
        TaxOrgServiceImpl taxOrgService = new TaxOrgServiceImpl();
        assertEquals(expected, taxOrgService.isTaxPayerBatch(Arrays.asList(1L, 2L, 99L)));
        // An empty list gives an empty map, not a failure.
        assertEquals(Collections.emptyMap(), taxOrgService.isTaxPayerBatch(Collections.emptyList()));
    }
}
