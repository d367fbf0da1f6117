/*
 * Declares the tax org service. Every method takes a taxation system id and returns a map. Most
 * share their name and parameters with a TaxcOrgBusiness query. The id-list and org-list lookups
 * by org ids are named queryTaxcOrgIdByOrgIds and queryTaxcOrgByOrgIds here but
 * queryTaxcOrgIdByOrgId and queryTaxcOrgByOrgId there.
 */
package kd.bamp.bastax.mservice.api.taxcorg;

import java.util.List;
import java.util.Map;

/**
 * 税务组织微服务：每个方法按计税体系查询
 */
public interface TaxcOrgMService {

	Map<String, Object> isTaxcOrgExistByOrgId(Long orgid, Long taxationsysId);

	Map<String, Object> isTaxcOrgExistByOrgIdAndIsTaxpayer(Long orgid, Long taxationsysId);

	Map<String, Object> queryTaxcOrgIdByOrgNum(String orgNum, Long taxationsysId);

	Map<String, Object> queryTaxcOrgByOrgIdIsTaxpayer(Long orgId, Long taxationsysId);

	Map<String, Object> queryTaxcOrgByOrgId(Long orgId, Long taxationsysId);

	Map<String, Object> queryAllTaxcUnifiedsocialcode(Long taxationsysId);

	Map<String, Object> queryTaxcUnifiedsocialcodeByOrgId(List<Long> orgIds, Long taxationsysId);

	Map<String, Object> queryTaxcOrgByOrgIdAndIsTaxpayer(List<Long> orgIds, Long taxationsysId);

	Map<String, Object> queryTaxcOrgIdByOrgIds(List<Long> orgIds, Long taxationsysId);

	Map<String, Object> queryTaxcOrgByOrgIds(List<Long> orgIds, Long taxationsysId);

	/**
	 * In TaxcOrgBusiness the matching flag, when false, leaves out orgs whose row status for the
	 * system is not "1".
	 */
	Map<String, Object> queryTaxcOrgByOrgIds(List<Long> orgIds, Long taxationsysId, boolean isIncludeDisable);

	Map<String, Object> queryTaxcOrgIdByIsTaxpayer(Long taxationsysId);

	Map<String, Object> queryTaxOrgIdsByStatusAndIsvirtual(Boolean isEnable, Boolean isVirtual, Long taxationsysId);

	/**
	 * Takes the same parameters as queryTaxcOrgByOrgIdAndIsTaxpayer; in TaxcOrgBusiness the two
	 * names run the same query.
	 */
	Map<String, Object> queryTaxcOrgByOrgIdsAndIsTaxpayer(List<Long> orgIds, Long taxationsysId);

	Map<String, Object> queryTaxcOrgIdsByOrgIdsAndIsTaxpayer(List<Long> orgIds, Long taxationsysId);

	/**
	 * In TaxcOrgBusiness the same-named query ignores entry rows when isIncludeTaxationsys is
	 * false and reads the header taxpayer flag.
	 */
	Map<String, Object> queryTaxcOrgIdByIsTaxpayer(Long taxationsysId, boolean isIncludeTaxationsys);

	Map<String, Object> queryTaxcOrgIdByUnifiedsocialcode(List<String> unifiedsocialcodes, Long taxationsysId);

	Map<String, Object> queryTaxcOrgByUnifiedsocialcode(List<String> unifiedsocialcodes, Long taxationsysId);

	Map<String, Object> queryAllTaxcOrgId(Long taxationsysId);

	Map<String, Object> queryAllTaxcOrgNumbers(Long taxationsysId);

	Map<String, Object> queryTaxcOrgByOrgNum(List<String> orgNums, Long taxationsysId);

	Map<String, Object> isTaxcOrgExistByOrgNum(String orgNum, Long taxationsysId);

	Map<String, Object> queryTaxcOrgIdByTaxpayer(String taxpayer, Long taxationsysId);

	Map<String, Object> queryTaxcOrgByTaxpayer(String taxpayer, Long taxationsysId);

	Map<String, Object> queryTaxcOrgByIds(List<Long> ids, Long taxationsysId);
}
