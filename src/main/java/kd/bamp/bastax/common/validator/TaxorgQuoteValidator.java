/*
 * Finds the first QuoteOrgEntityEnum entity with a reference field that points at any of the given
 * orgs.
 */
package kd.bamp.bastax.common.validator;

import java.util.List;

import kd.bamp.bastax.common.enums.QuoteOrgEntityEnum;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 税务组织引用校验
 */
public class TaxorgQuoteValidator {

	/**
	 * 第一个引用了这些税务组织的实体，没有引用时为 null
	 */
	public static QuoteOrgEntityEnum validatorTaxOrgQuote(List<Long> orgIds) {
		for (QuoteOrgEntityEnum quote : QuoteOrgEntityEnum.values()) {
			// exists needs only one row per entity, and entities are tried in enum order, so only
			// the first hit is returned.
			if (QueryServiceHelper.exists(quote.getEntity(), new QFilter[] { new QFilter(quote.getField(), "in", orgIds) })) {
				return quote;
			}
		}
		return null;
	}
}
