/*
 * Checks six basic-data microservices against entities saved with ExampleHost.save, and unwraps
 * each result map with TestData.data, which first asserts success. Within this class each kind of
 * entity is saved by one test only, with its own ids, so queries such as loadTaxcAreaAvailable see
 * just that test's rows. A lookup by an unknown id is expected to come back as a failure map, not
 * as an exception. A lookup by an unknown number succeeds with null data.
 */
package kd.bamp.bastax.mservice;

import static kd.bamp.bastax.TestData.data;
import static kd.bamp.bastax.example.ExampleHost.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bamp.bastax.mservice.hscode.TaxcHscodeMServiceImpl;
import kd.bamp.bastax.mservice.supervision.TaxcSupervisionMServiceImpl;
import kd.bamp.bastax.mservice.taxarea.TaxcAreaMServiceImpl;
import kd.bamp.bastax.mservice.taxccode.TaxcCodeMServiceImpl;
import kd.bamp.bastax.mservice.taxcorgan.TaxcOrganMServiceImpl;
import kd.bamp.bastax.mservice.taxcproject.TaxcProjectMServiceImpl;
import kd.bos.dataentity.entity.DynamicObject;

class BasicDataMServiceTest {

    /**
     * Expects the platform's business-error shape: success false, code bos.bizerror, no data, and
     * a message that contains the given text, which the callers set to the unknown id.
     */
    private static void assertFailure(Map<String, Object> result, String messagePart) {
        assertEquals(false, result.get("success"));
        assertEquals("bos.bizerror", result.get("code"));
        assertEquals(true, String.valueOf(result.get("message")).contains(messagePart), String.valueOf(result));
        assertNull(result.get("data"));
    }

    @Test
    void supervisionIsSystemAndUnknownIdGivesFailure() {
        save("bastax_supervision", 1L, "issystem", true);
        TaxcSupervisionMServiceImpl service = new TaxcSupervisionMServiceImpl();
        assertEquals(true, data(service.queryTaxcSupervisionIsSystemById(1L)));
        // Id 404 was never saved, so the lookup fails instead of returning null data.
        assertFailure(service.queryTaxcSupervisionIsSystemById(404L), "404");
    }

    @Test
    void hscodesByNumberAndAtDate() {
        // Dates for the dated queries: 11 is effective from 2020 with no expiry, 12 only from
        // 2030, and 13 from 2019 through 2021-12-31.
        save("bastax_hscode", 11L, "number", "0101", "issystem", false, "effectivedate", Date.valueOf("2020-01-01"));
        save("bastax_hscode", 12L, "number", "0102", "effectivedate", Date.valueOf("2030-01-01"));
        save("bastax_hscode", 13L, "number", "0103", "effectivedate", Date.valueOf("2019-01-01"),
                "expirydate", Date.valueOf("2021-12-31"));
        TaxcHscodeMServiceImpl service = new TaxcHscodeMServiceImpl();
        assertEquals(false, data(service.queryTaxcHscodeIsSystemById(11L)));
        assertEquals(12L, data(service.queryTaxcHscodeByNumber("0102")));
        // An unknown number is not a failure: the result succeeds and its data is null.
        assertNull(data(service.queryTaxcHscodeByNumber("9999")));
        // Without a date, every number matches whatever its effective and expiry dates are.
        assertEquals(Arrays.asList(11L, 12L, 13L), data(service.queryTaxcHscodeByNumbers(Arrays.asList("0101", "0102", "0103"))));
        // At 2026-06-01, 12 is not yet effective and 13 has expired, which leaves only 11.
        assertEquals(Collections.singletonList(11L), data(service.queryTaxcHscodeByNumbers(
                Arrays.asList("0101", "0102", "0103"), Date.valueOf("2026-06-01"))));
        // The expiry date itself still counts: 13 expires on 2021-12-31 and is returned for that
        // date.
        assertEquals(Collections.singletonList(13L), data(service.queryTaxcHscodeByNumbers(
                Collections.singletonList("0103"), Date.valueOf("2021-12-31"))));
    }

    @Test
    void taxAreasByCountryAndAvailable() {
        save("bastax_taxarea", 21L, "number", "CN-1", "country", 86L, "enable", "1");
        save("bastax_taxarea", 22L, "number", "CN-2", "country", 86L, "enable", "0");
        save("bastax_taxarea", 23L, "number", "HK-1", "country", 852L, "enable", "1");
        TaxcAreaMServiceImpl service = new TaxcAreaMServiceImpl();
        // By country, both areas of 86 come back, the disabled 22 included.
        assertEquals(Arrays.asList(21L, 22L), data(service.loadTaxcAreaByCountryId(86L)));
        // Availability goes by enable "1" only, across countries: 21 and 23 come back, and 22 does
        // not.
        assertEquals(Arrays.asList(21L, 23L), data(service.loadTaxcAreaAvailable()));
    }

    @Test
    void taxCodesByIdAndNumber() {
        save("bastax_taxcode", 31L, "number", "VAT13");
        save("bastax_taxcode", 32L, "number", "VAT9");
        TaxcCodeMServiceImpl service = new TaxcCodeMServiceImpl();
        assertEquals(31L, data(service.loadSingleTaxcCodeById(31L)));
        // Id 39 was never saved, and it is dropped from the list without failing the call.
        assertEquals(Collections.singletonList(32L), data(service.loadTaxcCodeByIds(Arrays.asList(32L, 39L))));
        // The ids come back as 31, 32 although VAT9 is given first.
        assertEquals(Arrays.asList(31L, 32L), data(service.loadTaxcCodeByNumbers(Arrays.asList("VAT9", "VAT13"))));
        assertEquals(32L, data(service.loadSingleTaxcCodeByNumber("VAT9")));
        assertNull(data(service.loadSingleTaxcCodeByNumber("VAT0")));
    }

    @Test
    void taxOrgansByLevelAndParent() {
        // A three-level chain: district 43 under city 42 under province 41, and 41 is the only
        // level-1 organ.
        DynamicObject province = save("bastax_taxorgan", 41L, "name", "Province", "level", 1);
        DynamicObject city = save("bastax_taxorgan", 42L, "name", "City", "level", 2, "parent", province);
        save("bastax_taxorgan", 43L, "name", "District", "level", 3, "parent", city);
        TaxcOrganMServiceImpl service = new TaxcOrganMServiceImpl();
        assertEquals(Collections.singletonList(41L), data(service.queryFirstLevelTaxcOrganIds()));
        // From the district, the lookup climbs two parents to reach 41; a level-1 organ answers
        // with itself.
        assertEquals(41L, data(service.getOneLevelTaxcOrganIdById(43L)));
        assertEquals(41L, data(service.getOneLevelTaxcOrganIdById(41L)));
        // Children are direct only: 42 is listed, and the grandchild 43 is not.
        assertEquals(Collections.singletonList(42L), data(service.getChildTaxcOrganIdsById(41L)));
        assertEquals(Collections.singletonList(43L), data(service.getChildTaxcOrganIdsByName("City")));
        // An unknown id fails here too, with the id in the message.
        assertFailure(service.getOneLevelTaxcOrganIdById(404L), "404");
    }

    @Test
    void taxProjectsByOrgAndTaxOrg() {
        DynamicObject org = save("bos_org", 51L, "number", "O51");
        DynamicObject otherOrg = save("bos_org", 52L, "number", "O52");
        // Projects: 53 (org 51, tax org 51, P1), 54 (org 51, tax org 52, P2), and 55 (org 52, tax
        // org 52, P1).
        save("bastax_taxproject", 53L, "number", "P1", "org", org, "taxorg", org);
        save("bastax_taxproject", 54L, "number", "P2", "org", org, "taxorg", otherOrg);
        save("bastax_taxproject", 55L, "number", "P1", "org", otherOrg, "taxorg", otherOrg);
        TaxcProjectMServiceImpl service = new TaxcProjectMServiceImpl();
        // Only 54 has org 51 together with tax org 52.
        assertEquals(Collections.singletonList(54L), data(service.queryTaxcProjectByOrgIdAndTaxOrgId(51L, 52L)));
        // Number P1 under tax org 51 or 52 gives 53 and 55; 54 is left out because it is P2.
        assertEquals(Arrays.asList(53L, 55L), data(service.queryTaxcProjectByTaxOrgIdsAndNumbers(
                Arrays.asList(51L, 52L), Collections.singletonList("P1"))));
    }
}
