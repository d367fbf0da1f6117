/*
 * Exposes customs-code lookups as service calls that return result maps. Each method delegates to
 * TaxcHscodeBusiness, reduces any loaded records to their HscodeConstant.ID values through
 * DyoToDtoUtils, and hands that value to ServiceResultUtils. A KDBizException from the business
 * call or the conversion is caught and becomes a failure result carrying the exception's error
 * code and message. Any other exception propagates to the caller. No state is kept between calls.
 */
package kd.bamp.bastax.mservice.hscode;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bamp.bastax.business.hscode.TaxcHscodeBusiness;
import kd.bamp.bastax.common.constant.HscodeConstant;
import kd.bamp.bastax.common.util.DyoToDtoUtils;
import kd.bamp.bastax.common.util.ServiceResultUtils;
import kd.bamp.bastax.mservice.api.hscode.TaxcHscodeMService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;

/**
 * 海关编码微服务
 */
public class TaxcHscodeMServiceImpl implements TaxcHscodeMService {

	@Override
	public Map<String, Object> queryTaxcHscodeIsSystemById(long id) {
		Boolean result = null;
		try {
			result = TaxcHscodeBusiness.queryTaxcHscodeIsSystemById(id);
		} catch (KDBizException e) {
			// result is still null here: the call that threw never completed, so the assignment
			// never happened.
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryTaxcHscodeByNumber(String number) {
		Long result = null;
		try {
			DynamicObject hscode = TaxcHscodeBusiness.queryTaxcHscodeByNumber(number);
			// Only the id of the loaded record is passed back, not the record itself.
			result = DyoToDtoUtils.dyoToLong(hscode, HscodeConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryTaxcHscodeByNumbers(List<String> numbers) {
		List<Long> result = null;
		try {
			DynamicObject[] hscode = TaxcHscodeBusiness.queryTaxcHscodeByNumbers(numbers);
			// The array of records becomes a List<Long> of their ids.
			result = DyoToDtoUtils.dyoToLong(hscode, HscodeConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryTaxcHscodeByNumbers(List<String> numbers, Date effectiveDate) {
		List<Long> result = null;
		try {
			// Same as the list overload above, except that effectiveDate is forwarded to the
			// business query as well.
			DynamicObject[] hscode = TaxcHscodeBusiness.queryTaxcHscodeByNumbers(numbers, effectiveDate);
			result = DyoToDtoUtils.dyoToLong(hscode, HscodeConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
		}
		return ServiceResultUtils.returnResultHandler(result);
	}
}
