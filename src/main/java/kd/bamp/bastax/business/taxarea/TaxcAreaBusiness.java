/*
 * Loads tax area records by country or by enable flag, each with id, number, country and enable.
 */
package kd.bamp.bastax.business.taxarea;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 税区业务
 */
public class TaxcAreaBusiness {

	private static final String ENTITY = "bastax_taxarea";
	private static final String FIELDS = "id,number,country,enable";

	public static DynamicObject[] loadTaxcAreaByCountryId(Long countryId) {
		return BusinessDataServiceHelper.load(ENTITY, FIELDS, new QFilter[] { new QFilter("country", "=", countryId) });
	}

	/**
	 * 可用的税区：enable 为 1
	 */
	public static DynamicObject[] loadTaxcAreaAvailable() {
		// The flag is compared as the text "1", so a record with any other stored value is left
		// out.
		return BusinessDataServiceHelper.load(ENTITY, FIELDS, new QFilter[] { new QFilter("enable", "=", "1") });
	}
}
