/*
 * Exposes tax-organization lookups as service calls that return result maps built by
 * ServiceResultUtils; each lookup is scoped by a taxationsysId passed through to TaxcOrgBusiness.
 * Two shapes recur. Some methods hand the business result straight to the success handler, so a
 * KDBizException leaves them unwrapped. The others run the business call inside a try, reduce the
 * loaded records to their TaxcOrgConstant.ID values (or, in one case, to org numbers), and turn a
 * KDBizException into a failure result with its error code, its message and a null value. Other
 * exceptions propagate in both shapes, and no state is shared between calls.
 */
package kd.bamp.bastax.mservice.taxcorg;

import java.util.List;
import java.util.Map;

import kd.bamp.bastax.business.taxcorg.TaxcOrgBusiness;
import kd.bamp.bastax.common.constant.TaxcOrgConstant;
import kd.bamp.bastax.common.util.DyoToDtoUtils;
import kd.bamp.bastax.common.util.ServiceResultUtils;
import kd.bamp.bastax.mservice.api.taxcorg.TaxcOrgMService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;

public class TaxcOrgMServiceImpl implements TaxcOrgMService {

	@Override
	public Map<String, Object> isTaxcOrgExistByOrgId(Long orgid,Long taxationsysId) {
		// Pass-through: whatever TaxcOrgBusiness returns becomes the success payload unchanged,
		// and nothing here catches a KDBizException.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.isTaxcOrgExistByOrgId(orgid,taxationsysId));
	}

	@Override
	public Map<String, Object> isTaxcOrgExistByOrgIdAndIsTaxpayer(Long orgid,Long taxationsysId) {
		// Same pass-through shape as isTaxcOrgExistByOrgId, calling the business method of the
		// matching name.
		return ServiceResultUtils
				.returnResultHandler(TaxcOrgBusiness.isTaxcOrgExistByOrgIdAndIsTaxpayer(orgid,taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxcOrgIdByOrgNum(String orgNum,Long taxationsysId) {
		// Pass-through; the org number and taxationsysId go to the business query as given.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.queryTaxcOrgIdByOrgNum(orgNum,taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxcOrgByOrgIdIsTaxpayer(Long orgId,Long taxationsysId) {
		Long result = null;
		try {
			// A single record is loaded, so the payload is one Long id rather than a list.
			DynamicObject obj = TaxcOrgBusiness.queryTaxcOrgByOrgIdIsTaxpayer(orgId,taxationsysId);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			// result is still null here, because neither the load nor the conversion completed its
			// assignment.
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
                    result);
		}
		return ServiceResultUtils.returnResultHandler(result);

	}

	@Override
	public Map<String, Object> queryTaxcOrgByOrgId(Long orgId,Long taxationsysId) {
		Long result = null;
		try {
			// Same single-record reduction as queryTaxcOrgByOrgIdIsTaxpayer, but it calls the
			// business lookup without IsTaxpayer in its name.
			DynamicObject obj = TaxcOrgBusiness.queryTaxcOrgByOrgId(orgId,taxationsysId);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
                    result);
		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryAllTaxcUnifiedsocialcode(Long taxationsysId) {
		// Pass-through of the business result for the whole taxation system; no record-to-id
		// conversion happens here.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.queryAllTaxcUnifiedsocialcode(taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxcUnifiedsocialcodeByOrgId(List<Long> orgIds,Long taxationsysId) {
		// Pass-through, with the orgIds list handed to the business query unchanged.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.queryTaxcUnifiedsocialcodeByOrgId(orgIds,taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxcOrgByOrgIdAndIsTaxpayer(List<Long> orgIds,Long taxationsysId) {
		List<Long> result = null;
		try {
			// The array of loaded records is reduced to a List<Long> of their ids.
			DynamicObject[] obj = TaxcOrgBusiness.queryTaxcOrgByOrgIdAndIsTaxpayer(orgIds,taxationsysId);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
                    result);

		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryTaxcOrgIdByOrgIds(List<Long> orgIds,Long taxationsysId) {
		// Delegates the whole list to the business method named queryTaxcOrgIdByOrgId and passes
		// its result through unconverted.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.queryTaxcOrgIdByOrgId(orgIds,taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxcOrgByOrgIds(List<Long> orgIds,Long taxationsysId) {
		List<Long> result = null;
		try {
			// Passes false for the flag that the three-argument overload below takes as
			// isIncludeDisable, so this overload matches a call to that one with false.
			DynamicObject[] obj = TaxcOrgBusiness.queryTaxcOrgByOrgId(orgIds,taxationsysId,false);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
                    result);

		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryTaxcOrgByOrgIds(List<Long> orgIds,Long taxationsysId, boolean isIncludeDisable) {
		List<Long> result = null;
		try {
			// The caller's isIncludeDisable is forwarded unchanged to the same business method the
			// two-argument overload uses.
			DynamicObject[] obj = TaxcOrgBusiness.queryTaxcOrgByOrgId(orgIds,taxationsysId,isIncludeDisable);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
                    result);

		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryTaxcOrgIdByIsTaxpayer(Long taxationsysId) {
		// Pass-through of the business result for this taxationsysId.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.queryTaxcOrgIdByIsTaxpayer(taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxOrgIdsByStatusAndIsvirtual(Boolean isEnable,Boolean isVirtual,Long taxationsysId){
		List<Long> result = null;
		try {
			// The business layer already returns ids, so no DyoToDtoUtils step is needed; isEnable
			// and isVirtual go through as given, null included.
			result = TaxcOrgBusiness.queryTaxOrgIdsByStatusAndIsvirtual(isEnable,isVirtual,taxationsysId);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
                    result);

		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryTaxcOrgByOrgIdsAndIsTaxpayer(List<Long> orgIds,Long taxationsysId){
		List<Long> result = null;
		try {
			// Reduces the loaded records to ids like queryTaxcOrgByOrgIdAndIsTaxpayer, but calls
			// the business method with OrgIds in its name.
			DynamicObject[] obj = TaxcOrgBusiness.queryTaxcOrgByOrgIdsAndIsTaxpayer(orgIds,taxationsysId);
			result = DyoToDtoUtils.dyoToLong(obj,TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
					result);

		}
		return ServiceResultUtils.returnResultHandler(result);

	}

	@Override
	public Map<String, Object> queryTaxcOrgIdsByOrgIdsAndIsTaxpayer(List<Long> orgIds,Long taxationsysId){
		List<Long> result = null;
		try {
			// Ids come ready from the business layer, so unlike queryTaxcOrgByOrgIdsAndIsTaxpayer
			// there is no conversion step, only the failure wrapping.
			result = TaxcOrgBusiness.queryTaxcOrgIdsByOrgIdsAndIsTaxpayer(orgIds,taxationsysId);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
					result);

		}
		return ServiceResultUtils.returnResultHandler(result);
	}

	@Override
	public Map<String, Object> queryTaxcOrgIdByIsTaxpayer(Long taxationsysId, boolean isIncludeTaxationsys){
		// Pass-through; isIncludeTaxationsys goes to the two-argument business overload, whereas
		// the one-argument form above calls the one-argument overload.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.queryTaxcOrgIdByIsTaxpayer(taxationsysId,isIncludeTaxationsys));
	}

	@Override
	public Map<String, Object> queryTaxcOrgIdByUnifiedsocialcode(List<String> unifiedsocialcodes,Long taxationsysId){
		// Pass-through; the unifiedsocialcodes list is forwarded unchanged, and a KDBizException
		// is not caught.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.queryTaxcOrgIdByUnifiedsocialcode(unifiedsocialcodes,taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxcOrgByUnifiedsocialcode(List<String> unifiedsocialcodes,Long taxationsysId){
		List<Long> result = null;
		try {
			// Uses the same lookup key as queryTaxcOrgIdByUnifiedsocialcode, but here the records
			// are loaded and reduced to ids, and a KDBizException becomes a failure result instead
			// of propagating.
			DynamicObject[] obj = TaxcOrgBusiness.queryTaxcOrgByUnifiedsocialcode(unifiedsocialcodes,taxationsysId);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
					result);

		}
		return ServiceResultUtils.returnResultHandler(result);

	}

	@Override
	public Map<String, Object> queryAllTaxcOrgId(Long taxationsysId) {
		List<Long> result = null;
		try {
			// The business layer returns ids directly, so only the failure wrapping is added here.
			result = TaxcOrgBusiness.queryAllTaxcOrgId(taxationsysId);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
					result);

		}
		return ServiceResultUtils.returnResultHandler(result);

	}

	@Override
	public Map<String, Object> queryAllTaxcOrgNumbers(Long taxationsysId) {
		List<String> result = null;
		try {
			DynamicObject[] obj = TaxcOrgBusiness.queryAllTaxcOrg(taxationsysId);
			// dyoToStr reads the "org.number" path of each record, so the payload is a
			// List<String> of numbers rather than ids.
			result = DyoToDtoUtils.dyoToStr(obj, "org.number");
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
					result);

		}
		return ServiceResultUtils.returnResultHandler(result);

	}

	@Override
	public Map<String, Object> queryTaxcOrgByOrgNum(List<String> orgNums,Long taxationsysId) {
		List<Long> result = null;
		try {
			// Takes a list of org numbers and returns ids with failure wrapping; the single-number
			// queryTaxcOrgIdByOrgNum above is a pass-through instead.
			DynamicObject[] obj = TaxcOrgBusiness.queryTaxcOrgByOrgNum(orgNums,taxationsysId);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
					result);

		}
		return ServiceResultUtils.returnResultHandler(result);

	}

	@Override
	public Map<String, Object> isTaxcOrgExistByOrgNum(String orgNum,Long taxationsysId){
		// Pass-through existence check keyed by org number; a KDBizException is not caught.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.isTaxcOrgExistByOrgNum(orgNum,taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxcOrgIdByTaxpayer(String taxpayer,Long taxationsysId){
		// Pass-through; compare queryTaxcOrgByTaxpayer below, which loads a record and wraps
		// failures.
		return ServiceResultUtils.returnResultHandler(TaxcOrgBusiness.queryTaxcOrgIdByTaxpayer(taxpayer,taxationsysId));
	}

	@Override
	public Map<String, Object> queryTaxcOrgByTaxpayer(String taxpayer,Long taxationsysId){
		Long result = null;
		try {
			// The business lookup returns one record for the taxpayer value, so the payload is a
			// single Long.
			DynamicObject obj = TaxcOrgBusiness.queryTaxcOrgByTaxpayer(taxpayer,taxationsysId);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
					result);

		}
		return ServiceResultUtils.returnResultHandler(result);

	}

	@Override
	public Map<String, Object> queryTaxcOrgByIds(List<Long> ids,Long taxationsysId){
		List<Long> result = null;
		try {
			// Looks up by the ids list rather than the orgIds of the other list lookups, then
			// reduces the loaded records to their ids.
			DynamicObject[] obj = TaxcOrgBusiness.queryTaxcOrgByIds(ids,taxationsysId);
			result = DyoToDtoUtils.dyoToLong(obj, TaxcOrgConstant.ID);
		} catch (KDBizException e) {
			return ServiceResultUtils.returnResultHandler(false, e.getErrorCode().getCode(), e.getErrorCode().getMessage(),
					result);

		}
		return ServiceResultUtils.returnResultHandler(result);
	}

}
