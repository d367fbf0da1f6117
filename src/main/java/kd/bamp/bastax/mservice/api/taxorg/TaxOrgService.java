/*
 * Declares a batch answer, for each org id, to whether that org is a taxpayer.
 */
package kd.bamp.bastax.mservice.api.taxorg;

import java.util.List;
import java.util.Map;

/**
 * 税务组织服务
 */
public interface TaxOrgService {

    Map<Long, Boolean> isTaxPayerBatch(List<Long> orgids);
}
