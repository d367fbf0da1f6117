/*
 * Runs lookups over customs code records. Every query loads id, number, issystem and the two dates
 * through one load helper. The date-aware variant narrows the number lookup in memory rather than
 * in the query filter.
 */
package kd.bamp.bastax.business.hscode;

import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import kd.bamp.bastax.common.constant.HscodeConstant;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 海关编码业务
 */
public class TaxcHscodeBusiness {

	private static final String ENTITY = "bastax_hscode";
	private static final String FIELDS = "id,number,issystem,effectivedate,expirydate";

	/**
	 * 是否系统预置；没有该 id 的海关编码时抛出 KDBizException
	 */
	public static Boolean queryTaxcHscodeIsSystemById(long id) {
		// An empty result means no record has this id; this case throws, unlike the number lookup
		// below, which returns null.
		DynamicObject[] hscodes = load(new QFilter(HscodeConstant.ID, "=", id));
		if (hscodes.length == 0) {
			throw new KDBizException(String.format(ResManager.loadKDString("海关编码不存在：%s", "TaxcHscodeBusiness_0", "bamp-bastax-mservice"), id));
		}
		return hscodes[0].getBoolean("issystem");
	}

	public static DynamicObject queryTaxcHscodeByNumber(String number) {
		// Returns the first loaded match, or null when no record has this number.
		DynamicObject[] hscodes = load(new QFilter("number", "=", number));
		return hscodes.length == 0 ? null : hscodes[0];
	}

	public static DynamicObject[] queryTaxcHscodeByNumbers(List<String> numbers) {
		// Numbers without a record are simply absent, so the array can be shorter than the list
		// and is not matched back to the input order.
		return load(new QFilter("number", "in", numbers));
	}

	/**
	 * 在该日期有效的海关编码：生效日期不晚于该日期，失效日期为空或不早于该日期
	 */
	public static DynamicObject[] queryTaxcHscodeByNumbers(List<String> numbers, Date effectiveDate) {
		// Both bounds are inclusive. A record effective from day D with no expiry passes for D.
		// One whose expirydate is the day before D is dropped.
		return Stream.of(queryTaxcHscodeByNumbers(numbers))
				.filter(hscode -> !hscode.getDate("effectivedate").after(effectiveDate))
				.filter(hscode -> hscode.getDate("expirydate") == null || !hscode.getDate("expirydate").before(effectiveDate))
				.toArray(DynamicObject[]::new);
	}

	/**
	 * Shared by all queries, so each returns the same field set.
	 */
	private static DynamicObject[] load(QFilter filter) {
		return BusinessDataServiceHelper.load(ENTITY, FIELDS, new QFilter[] { filter });
	}
}
