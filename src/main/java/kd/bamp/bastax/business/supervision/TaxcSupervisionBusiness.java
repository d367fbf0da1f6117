/*
 * Tells whether one supervision condition record is system preset, loading only id and issystem.
 */
package kd.bamp.bastax.business.supervision;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 监管条件业务
 */
public class TaxcSupervisionBusiness {

	/**
	 * 是否系统预置；没有该 id 的监管条件时抛出 KDBizException
	 */
	public static Boolean queryTaxcSupervisionIsSystemById(long id) {
		// A missing id throws rather than returning null, so callers get either a Boolean or an
		// exception.
		DynamicObject[] supervisions = BusinessDataServiceHelper.load("bastax_supervision", "id,issystem",
				new QFilter[] { new QFilter("id", "=", id) });
		if (supervisions.length == 0) {
			throw new KDBizException(String.format(ResManager.loadKDString("监管条件不存在：%s", "TaxcSupervisionBusiness_0", "bamp-bastax-mservice"), id));
		}
		return supervisions[0].getBoolean("issystem");
	}
}
