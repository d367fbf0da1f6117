/*
 * Exposes the supervision-condition "is system" check as a service call. The Boolean from
 * TaxcSupervisionBusiness is wrapped by ServiceResultUtils, and a KDBizException becomes a failure
 * result carrying its error code and message with a null value.
 */
package kd.bamp.bastax.mservice.supervision;

import java.util.Map;

import kd.bamp.bastax.business.supervision.TaxcSupervisionBusiness;
import kd.bamp.bastax.common.util.ServiceResultUtils;
import kd.bamp.bastax.mservice.api.supervision.TaxcSupervisionMService;
import kd.bos.exception.KDBizException;

/**
 * 监管条件微服务
 */
public class TaxcSupervisionMServiceImpl implements TaxcSupervisionMService {

	@Override
	public Map<String, Object> queryTaxcSupervisionIsSystemById(long id) {
		Boolean result = null;
		try {
			result = TaxcSupervisionBusiness.queryTaxcSupervisionIsSystemById(id);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}
		return ServiceResultUtils.returnResultHandler(result);
	}

}
