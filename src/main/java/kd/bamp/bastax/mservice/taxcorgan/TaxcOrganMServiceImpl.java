/*
 * Exposes four read-only lookups over tax organisation records, each delegating to
 * TaxcOrganBusiness and reducing the returned dynamic objects to their ID values with
 * DyoToDtoUtils. Every method has the same shape: the converted IDs are wrapped in the result map
 * built by ServiceResultUtils. A KDBizException from either the business call or the conversion
 * becomes a failure map carrying the exception's error code and message. Any other exception
 * propagates to the caller unchanged.
 */
package kd.bamp.bastax.mservice.taxcorgan;

import java.util.List;
import java.util.Map;

import kd.bamp.bastax.business.taxcorgan.TaxcOrganBusiness;
import kd.bamp.bastax.common.constant.TaxcOrganConstant;
import kd.bamp.bastax.common.util.DyoToDtoUtils;
import kd.bamp.bastax.common.util.ServiceResultUtils;
import kd.bamp.bastax.mservice.api.taxcorgan.TaxcOrganMService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;

/**
 * 对外接口服务类
 */
public class TaxcOrganMServiceImpl implements TaxcOrganMService {
    @Override
    public Map<String, Object> queryFirstLevelTaxcOrganIds() {
        // Stays null on the failure path, because the exception is thrown before the assignment
        // completes, so the failure map always carries a null payload.
        List<Long> result = null;
        try {
            DynamicObjectCollection dyColl = TaxcOrganBusiness.queryFirstLevelTaxcOrganIds();
            result = DyoToDtoUtils.dyoToLong(dyColl, TaxcOrganConstant.ID);
        } catch (KDBizException e) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE,
                    e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
        }
        // The one-argument overload builds the success map; only the catch supplies an explicit
        // FALSE flag and codes.
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * Returns a single Long rather than a list, using the dyoToLong overload that takes one
     * DynamicObject instead of a collection.
     */
    @Override
    public Map<String, Object> getOneLevelTaxcOrganIdById(Long taxcOrganId) {
        Long result = null;
        try {
            DynamicObject dy = TaxcOrganBusiness.getOneLevelTaxcOrganIdById(taxcOrganId);
            result = DyoToDtoUtils.dyoToLong(dy, TaxcOrganConstant.ID);
        } catch (KDBizException e) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE,
                    e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * Looks up children by the given organisation ID; the lookup and its handling of a null ID
     * belong to TaxcOrganBusiness.
     */
    @Override
    public Map<String, Object> getChildTaxcOrganIdsById(Long taxcOrganId) {
        List<Long> result = null;
        try {
            DynamicObjectCollection dyColl = TaxcOrganBusiness.getChildTaxcOrganIdsById(taxcOrganId);
            result = DyoToDtoUtils.dyoToLong(dyColl, TaxcOrganConstant.ID);
        } catch (KDBizException e) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE,
                    e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * Same flow as the ID variant, but the business layer is queried by organisation name.
     */
    @Override
    public Map<String, Object> getChildTaxcOrganIdsByName(String name) {
        List<Long> result = null;
        try {
            DynamicObjectCollection dyColl = TaxcOrganBusiness.getChildTaxcOrganIdsByName(name);
            result = DyoToDtoUtils.dyoToLong(dyColl, TaxcOrganConstant.ID);
        } catch (KDBizException e) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE,
                    e.getErrorCode().getCode(), e.getErrorCode().getMessage(), result);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }
}
