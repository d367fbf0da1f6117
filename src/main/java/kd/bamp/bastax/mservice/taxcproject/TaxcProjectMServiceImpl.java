/*
 * Exposes two project lookups that delegate to TaxcProjectBusiness, keep only the ID of each
 * returned row, and wrap the list in a ServiceResultUtils map. A KDBizException from the query or
 * the conversion becomes a failure map with its error code and message and a null payload. Other
 * exceptions propagate.
 */
package kd.bamp.bastax.mservice.taxcproject;

import java.util.List;
import java.util.Map;

import kd.bamp.bastax.business.taxcproject.TaxcProjectBusiness;
import kd.bamp.bastax.common.constant.TaxcOrganConstant;
import kd.bamp.bastax.common.util.DyoToDtoUtils;
import kd.bamp.bastax.common.util.ServiceResultUtils;
import kd.bamp.bastax.mservice.api.taxcproject.TaxcProjectMService;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;

/**
 * <p> 对外接口服务类 </p>
 */
public class TaxcProjectMServiceImpl implements TaxcProjectMService {
    @Override
    public Map<String, Object> queryTaxcProjectByOrgIdAndTaxOrgId(Long orgId, Long taxOrgId) {
        List<Long> result = null;
        try {
            DynamicObjectCollection dyColl =
                    TaxcProjectBusiness.queryTaxcProjectByOrgIdAndTaxOrgId(orgId, taxOrgId);
            // Project rows are reduced by the same ID key constant that the organisation service
            // uses.
            result = DyoToDtoUtils.dyoToLong(dyColl, TaxcOrganConstant.ID);
        } catch (KDBizException e) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE, e.getErrorCode().getCode()
                    , e.getErrorCode().getMessage(), result);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * Both lists are passed through unchanged; any filtering, including on empty lists, happens in
     * TaxcProjectBusiness.
     */
    @Override
    public Map<String, Object> queryTaxcProjectByTaxOrgIdsAndNumbers(List<Long> taxOrgIds, List<String> numbers) {
        List<Long> result = null;
        try {
            DynamicObjectCollection dyColl =
                    TaxcProjectBusiness.queryTaxcProjectByTaxOrgIdsAndNumbers(taxOrgIds, numbers);
            result = DyoToDtoUtils.dyoToLong(dyColl, TaxcOrganConstant.ID);
        } catch (KDBizException e) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE, e.getErrorCode().getCode()
                    , e.getErrorCode().getMessage(), result);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }
}
