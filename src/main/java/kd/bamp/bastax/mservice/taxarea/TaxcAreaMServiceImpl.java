/*
 * Exposes tax-area lookups as service calls. TaxcAreaBusiness loads the records, DyoToDtoUtils
 * reduces them to a List<Long> of their "id" values, and ServiceResultUtils wraps the list. A
 * KDBizException becomes a failure result with its error code and message and a null value.
 */
package kd.bamp.bastax.mservice.taxarea;

import java.util.List;
import java.util.Map;

import kd.bamp.bastax.business.taxarea.TaxcAreaBusiness;
import kd.bamp.bastax.common.util.DyoToDtoUtils;
import kd.bamp.bastax.common.util.ServiceResultUtils;
import kd.bamp.bastax.mservice.api.taxarea.TaxcAreaMService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;

/**
 * 税区微服务
 */
public class TaxcAreaMServiceImpl implements TaxcAreaMService {

	@Override
	public Map<String, Object> loadTaxcAreaByCountryId(Long countryId) {
		List<Long> result = null;
		try {
			// countryId is forwarded as given, null included, and only the ids of the loaded areas
			// leave the service.
			DynamicObject[] taxcArea = TaxcAreaBusiness.loadTaxcAreaByCountryId(countryId);
			result = DyoToDtoUtils.dyoToLong(taxcArea, "id");
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> loadTaxcAreaAvailable() {
		List<Long> result = null;
		try {
			// This method takes no filter argument, so TaxcAreaBusiness alone decides which areas
			// are loaded.
			DynamicObject[] taxcArea = TaxcAreaBusiness.loadTaxcAreaAvailable();
			result = DyoToDtoUtils.dyoToLong(taxcArea, "id");
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}
		return ServiceResultUtils.returnResultHandler(result);
	}

}
