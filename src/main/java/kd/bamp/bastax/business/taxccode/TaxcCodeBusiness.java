/*
 * Loads tax code records by id or number, singly or in batch. All four queries go through load,
 * which fetches only id and number, and the single forms take the first hit through first.
 */
package kd.bamp.bastax.business.taxccode;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 税码业务
 */
public class TaxcCodeBusiness {

	private static final String ENTITY = "bastax_taxcode";

	public static DynamicObject loadSingleTaxcCodeById(Long id) {
		return first(load(new QFilter("id", "=", id)));
	}

	public static DynamicObject[] loadTaxcCodeByIds(List<Long> ids) {
		// Ids without a record are left out, and nothing reports which ones were missing.
		return load(new QFilter("id", "in", ids));
	}

	public static DynamicObject[] loadTaxcCodeByNumbers(List<String> numbers) {
		return load(new QFilter("number", "in", numbers));
	}

	public static DynamicObject loadSingleTaxcCodeByNumber(String number) {
		return first(load(new QFilter("number", "=", number)));
	}

	private static DynamicObject[] load(QFilter filter) {
		return BusinessDataServiceHelper.load(ENTITY, "id,number", new QFilter[] { filter });
	}

	/**
	 * An empty array gives null, so the single lookups return null rather than throw for an
	 * unknown id or number.
	 */
	private static DynamicObject first(DynamicObject[] taxcCodes) {
		return taxcCodes.length == 0 ? null : taxcCodes[0];
	}
}
