/*
 * Declares tax authority lookups, named as in TaxcOrganBusiness, each returning a map.
 */
package kd.bamp.bastax.mservice.api.taxcorgan;

import java.util.Map;

/**
 * 税务机关微服务
 */
public interface TaxcOrganMService {

    Map<String, Object> queryFirstLevelTaxcOrganIds();

    Map<String, Object> getOneLevelTaxcOrganIdById(Long taxcOrganId);

    Map<String, Object> getChildTaxcOrganIdsById(Long taxcOrganId);

    Map<String, Object> getChildTaxcOrganIdsByName(String name);
}
