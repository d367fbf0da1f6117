/*
 * Queries tax project ids by org and tax org, or by tax org ids and numbers.
 */
package kd.bamp.bastax.business.taxcproject;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 税务项目业务
 */
public class TaxcProjectBusiness {

	private static final String ENTITY = "bastax_taxproject";

	public static DynamicObjectCollection queryTaxcProjectByOrgIdAndTaxOrgId(Long orgId, Long taxOrgId) {
		// Both filters apply together: a project must have this org and this tax org.
		return QueryServiceHelper.query(ENTITY, "id",
				new QFilter[] { new QFilter("org", "=", orgId), new QFilter("taxorg", "=", taxOrgId) });
	}

	public static DynamicObjectCollection queryTaxcProjectByTaxOrgIdsAndNumbers(List<Long> taxOrgIds, List<String> numbers) {
		// A project is returned only if its tax org is in taxOrgIds and its number is also in
		// numbers.
		return QueryServiceHelper.query(ENTITY, "id",
				new QFilter[] { new QFilter("taxorg", "in", taxOrgIds), new QFilter("number", "in", numbers) });
	}
}
