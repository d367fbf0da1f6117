/*
 * Exposes tax-code lookups by id or by number as service calls. Each method loads through
 * TaxcCodeBusiness and reduces the result to its "id" field via DyoToDtoUtils: a single Long for
 * the Single methods, a List<Long> for the list methods. ServiceResultUtils then wraps the value.
 * A KDBizException from the load or the conversion becomes a failure result carrying its error
 * code and message.
 */
package kd.bamp.bastax.mservice.taxccode;

import java.util.List;
import java.util.Map;

import kd.bamp.bastax.business.taxccode.TaxcCodeBusiness;
import kd.bamp.bastax.common.util.DyoToDtoUtils;
import kd.bamp.bastax.common.util.ServiceResultUtils;
import kd.bamp.bastax.mservice.api.taxccode.TaxcCodeMService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;

/**
 * 税码微服务
 */
public class TaxcCodeMServiceImpl implements TaxcCodeMService {

	@Override
	public Map<String, Object> loadSingleTaxcCodeById(Long id) {
		Long result = null;
		try {
			DynamicObject taxcCode = TaxcCodeBusiness.loadSingleTaxcCodeById(id);
			// The payload is the id read back from the loaded record, not the argument echoed
			// back.
			result = DyoToDtoUtils.dyoToLong(taxcCode, "id");
		} catch (KDBizException e) {
			// result is null on this path, because an exception thrown by the load or the
			// conversion leaves the assignment undone.
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}

		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> loadTaxcCodeByIds(List<Long> ids) {
		List<Long> result = null;
		try {
			DynamicObject[] taxcCode = TaxcCodeBusiness.loadTaxcCodeByIds(ids);
			// Each loaded record contributes its "id" value to the returned list.
			result = DyoToDtoUtils.dyoToLong(taxcCode, "id");
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}

		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> loadTaxcCodeByNumbers(List<String> numbers) {
		List<Long> result = null;
		try {
			DynamicObject[] taxcCode = TaxcCodeBusiness.loadTaxcCodeByNumbers(numbers);
			// Numbers go in and ids come out; the payload carries no numbers.
			result = DyoToDtoUtils.dyoToLong(taxcCode, "id");
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}

		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> loadSingleTaxcCodeByNumber(String number) {
		Long result = null;
		try {
			// Single-number variant: one record is loaded and one Long is returned.
			DynamicObject taxcCode = TaxcCodeBusiness.loadSingleTaxcCodeByNumber(number);
			result = DyoToDtoUtils.dyoToLong(taxcCode, "id");
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}

		return ServiceResultUtils.returnResultHandler(result);
	}

}
