/*
 * Declares one lookup of whether a supervision condition is system preset.
 */
package kd.bamp.bastax.mservice.api.supervision;

import java.util.Map;

/**
 * 监管条件微服务
 */
public interface TaxcSupervisionMService {

	Map<String, Object> queryTaxcSupervisionIsSystemById(long id);
}
