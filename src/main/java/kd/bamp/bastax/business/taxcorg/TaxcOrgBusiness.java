/*
 * Answers tax org queries for one taxation system. Most queries go through match, which loads tax
 * orgs by header filters and takes each org's entry rows from the TaxcOrgService cache. It keeps
 * an org only if a row for the given system passes a row test. The helpers array, ids and first
 * turn the ordered org-to-row map into arrays, id lists or one org. Every public method rejects a
 * null taxationsysId with KDBizException.
 */
package kd.bamp.bastax.business.taxcorg;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import kd.bamp.bastax.common.constant.TaxcOrgConstant;
import kd.bamp.bastax.common.util.DyoToDtoUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 税务组织业务：按计税体系查询税务组织。税务组织有一行该计税体系的分录、且该行通过方法的条件时匹配。
 */
public class TaxcOrgBusiness {

	private static final String ENTITY = "bastax_taxorg";
	private static final String FIELDS = "id,org,istaxpayer,isvirtual,entryentity";
	private static final String ENTRY_TAXATIONSYS = "entry_taxationsys";
	private static final String ENTRY_ISTAXPAYER = "entry_istaxpayer";
	private static final String ENTRY_TAXPAYER = "entry_taxpayer";
	private static final String ENTRY_UNIFIEDSOCIALCODE = "entry_unifiedsocialcode";
	private static final String ENTRY_STATUS = "entry_status";

	/**
	 * Row tests for match: ANY accepts every row of the system, TAXPAYER needs entry_istaxpayer
	 * true, and ENABLE needs entry_status exactly "1".
	 */
	private static final Predicate<DynamicObject> ANY = row -> true;
	private static final Predicate<DynamicObject> TAXPAYER = row -> row.getBoolean(ENTRY_ISTAXPAYER);
	private static final Predicate<DynamicObject> ENABLE = row -> "1".equals(row.getString(ENTRY_STATUS));

	public static Boolean isTaxcOrgExistByOrgId(Long orgId, Long taxationsysId) {
		return !match(taxationsysId, ANY, new QFilter("org", "=", orgId)).isEmpty();
	}

	public static Boolean isTaxcOrgExistByOrgIdAndIsTaxpayer(Long orgId, Long taxationsysId) {
		return !match(taxationsysId, TAXPAYER, new QFilter("org", "=", orgId)).isEmpty();
	}

	public static Boolean isTaxcOrgExistByOrgNum(String orgNum, Long taxationsysId) {
		return !match(taxationsysId, ANY, new QFilter("org.number", "=", orgNum)).isEmpty();
	}

	public static Long queryTaxcOrgIdByOrgNum(String orgNum, Long taxationsysId) {
		return DyoToDtoUtils.dyoToLong(first(match(taxationsysId, ANY, new QFilter("org.number", "=", orgNum))), TaxcOrgConstant.ID);
	}

	public static DynamicObject queryTaxcOrgByOrgIdIsTaxpayer(Long orgId, Long taxationsysId) {
		return first(match(taxationsysId, TAXPAYER, new QFilter("org", "=", orgId)));
	}

	public static DynamicObject queryTaxcOrgByOrgId(Long orgId, Long taxationsysId) {
		return first(match(taxationsysId, ANY, new QFilter("org", "=", orgId)));
	}

	/**
	 * 不含停用的税务组织，isIncludeDisable 为 true 时全部返回
	 */
	public static DynamicObject[] queryTaxcOrgByOrgId(List<Long> orgIds, Long taxationsysId, boolean isIncludeDisable) {
		// With isIncludeDisable false, an org whose row for the system has a status other than
		// "1", such as "0", is dropped.
		return array(match(taxationsysId, isIncludeDisable ? ANY : ENABLE, new QFilter("org", "in", orgIds)));
	}

	public static List<Long> queryTaxcOrgIdByOrgId(List<Long> orgIds, Long taxationsysId) {
		return ids(match(taxationsysId, ANY, new QFilter("org", "in", orgIds)));
	}

	public static DynamicObject[] queryTaxcOrgByOrgIdAndIsTaxpayer(List<Long> orgIds, Long taxationsysId) {
		return array(match(taxationsysId, TAXPAYER, new QFilter("org", "in", orgIds)));
	}

	public static DynamicObject[] queryTaxcOrgByOrgIdsAndIsTaxpayer(List<Long> orgIds, Long taxationsysId) {
		// Delegates unchanged, so both names return the same result.
		return queryTaxcOrgByOrgIdAndIsTaxpayer(orgIds, taxationsysId);
	}

	public static List<Long> queryTaxcOrgIdsByOrgIdsAndIsTaxpayer(List<Long> orgIds, Long taxationsysId) {
		return ids(match(taxationsysId, TAXPAYER, new QFilter("org", "in", orgIds)));
	}

	public static List<Long> queryTaxcOrgIdByIsTaxpayer(Long taxationsysId) {
		return ids(match(taxationsysId, TAXPAYER));
	}

	/**
	 * isIncludeTaxationsys 为 false 时不看分录，按表头的是否纳税人查询
	 */
	public static List<Long> queryTaxcOrgIdByIsTaxpayer(Long taxationsysId, boolean isIncludeTaxationsys) {
		if (isIncludeTaxationsys) {
			return queryTaxcOrgIdByIsTaxpayer(taxationsysId);
		}
		// Still rejects a null taxationsysId, even though the header query below does not use it.
		checkTaxationsys(taxationsysId);
		// Reads the header istaxpayer flag, so entry rows are ignored: an org counts as a taxpayer
		// here even if it has no row for the system.
		return DyoToDtoUtils.dyoToLong(BusinessDataServiceHelper.load(ENTITY, FIELDS,
				new QFilter[] { new QFilter("istaxpayer", "=", Boolean.TRUE) }), TaxcOrgConstant.ID);
	}

	/**
	 * 为 null 的条件不参与过滤
	 */
	public static List<Long> queryTaxOrgIdsByStatusAndIsvirtual(Boolean isEnable, Boolean isVirtual, Long taxationsysId) {
		// With isEnable false, rows whose status is not "1" pass (ENABLE false equals false). With
		// true, only "1" passes. With null, every row passes.
		Predicate<DynamicObject> status = isEnable == null ? ANY : row -> ENABLE.test(row) == isEnable;
		// isVirtual is a header field, so it becomes a load filter rather than a row test.
		return ids(isVirtual == null ? match(taxationsysId, status) : match(taxationsysId, status, new QFilter("isvirtual", "=", isVirtual)));
	}

	public static List<Long> queryTaxcOrgIdByUnifiedsocialcode(List<String> unifiedsocialcodes, Long taxationsysId) {
		return DyoToDtoUtils.dyoToLong(queryTaxcOrgByUnifiedsocialcode(unifiedsocialcodes, taxationsysId), TaxcOrgConstant.ID);
	}

	public static DynamicObject[] queryTaxcOrgByUnifiedsocialcode(List<String> unifiedsocialcodes, Long taxationsysId) {
		// Matches on the code in the row for the system, not on a header field.
		return array(match(taxationsysId, row -> unifiedsocialcodes.contains(row.getString(ENTRY_UNIFIEDSOCIALCODE))));
	}

	/**
	 * 组织 id -> 该计税体系的统一社会信用代码
	 */
	public static Map<Long, String> queryTaxcUnifiedsocialcodeByOrgId(List<Long> orgIds, Long taxationsysId) {
		Map<Long, String> codes = new LinkedHashMap<>();
		// Keyed by org id; if two tax orgs point at the same org, the later one in load order
		// overwrites the earlier one's code.
		match(taxationsysId, ANY, new QFilter("org", "in", orgIds))
				.forEach((taxOrg, row) -> codes.put(taxOrg.getLong("org"), row.getString(ENTRY_UNIFIEDSOCIALCODE)));
		return codes;
	}

	public static List<String> queryAllTaxcUnifiedsocialcode(Long taxationsysId) {
		// Gives one code per matching tax org and skips blank codes; the same code from several
		// orgs appears several times.
		return match(taxationsysId, row -> StringUtils.isNotBlank(row.getString(ENTRY_UNIFIEDSOCIALCODE))).values()
				.stream().map(row -> row.getString(ENTRY_UNIFIEDSOCIALCODE)).collect(Collectors.toList());
	}

	public static List<Long> queryAllTaxcOrgId(Long taxationsysId) {
		return ids(match(taxationsysId, ANY));
	}

	public static DynamicObject[] queryAllTaxcOrg(Long taxationsysId) {
		return array(match(taxationsysId, ANY));
	}

	public static DynamicObject[] queryTaxcOrgByOrgNum(List<String> orgNums, Long taxationsysId) {
		return array(match(taxationsysId, ANY, new QFilter("org.number", "in", orgNums)));
	}

	public static Long queryTaxcOrgIdByTaxpayer(String taxpayer, Long taxationsysId) {
		return DyoToDtoUtils.dyoToLong(queryTaxcOrgByTaxpayer(taxpayer, taxationsysId), TaxcOrgConstant.ID);
	}

	public static DynamicObject queryTaxcOrgByTaxpayer(String taxpayer, Long taxationsysId) {
		// A null taxpayer never matches, so the result is null. With several matches the first in
		// load order wins.
		return first(match(taxationsysId, row -> taxpayer != null && taxpayer.equals(row.getString(ENTRY_TAXPAYER))));
	}

	public static DynamicObject[] queryTaxcOrgByIds(List<Long> ids, Long taxationsysId) {
		return array(match(taxationsysId, ANY, new QFilter(TaxcOrgConstant.ID, "in", ids)));
	}

	/**
	 * 通过表头过滤、且有一行该计税体系的分录通过 rowTest 的税务组织 -> 该分录行
	 */
	private static Map<DynamicObject, DynamicObject> match(Long taxationsysId, Predicate<DynamicObject> rowTest, QFilter... headerFilters) {
		checkTaxationsys(taxationsysId);
		// LinkedHashMap keeps load order, which decides what first returns.
		Map<DynamicObject, DynamicObject> matches = new LinkedHashMap<>();
		for (DynamicObject taxOrg : BusinessDataServiceHelper.load(ENTITY, FIELDS, headerFilters)) {
			// Rows come from the shared cache keyed by tax org id, so a collection cached from an
			// earlier load is used instead of this object's rows.
			TaxcOrgService.getTaxOrgEntry(taxOrg).stream()
					.filter(row -> row.getLong(ENTRY_TAXATIONSYS) == taxationsysId && rowTest.test(row))
					.findFirst().ifPresent(row -> matches.put(taxOrg, row));
		}
		return matches;
	}

	private static void checkTaxationsys(Long taxationsysId) {
		if (taxationsysId == null) {
			throw new KDBizException(ResManager.loadKDString("计税体系不能为空", "TaxcOrgBusiness_0", "bamp-bastax-mservice"));
		}
	}

	private static DynamicObject[] array(Map<DynamicObject, DynamicObject> matches) {
		return matches.keySet().toArray(new DynamicObject[0]);
	}

	private static List<Long> ids(Map<DynamicObject, DynamicObject> matches) {
		return DyoToDtoUtils.dyoToLong(matches.keySet(), TaxcOrgConstant.ID);
	}

	private static DynamicObject first(Map<DynamicObject, DynamicObject> matches) {
		// Null when nothing matched, so single lookups return null and dyoToLong turns that into a
		// null id.
		return matches.isEmpty() ? null : matches.keySet().iterator().next();
	}
}
