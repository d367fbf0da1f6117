/*
 * Declares lookups of tax projects, by one org and tax org pair, or by lists of tax orgs and
 * numbers.
 */
package kd.bamp.bastax.mservice.api.taxcproject;

import java.util.List;
import java.util.Map;

/**
 * 税务项目微服务
 */
public interface TaxcProjectMService {

    Map<String, Object> queryTaxcProjectByOrgIdAndTaxOrgId(Long orgId, Long taxOrgId);

    Map<String, Object> queryTaxcProjectByTaxOrgIdsAndNumbers(List<Long> taxOrgIds, List<String> numbers);
}
