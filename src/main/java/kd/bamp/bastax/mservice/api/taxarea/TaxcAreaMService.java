/*
 * Declares tax area lookups by country and by availability, each returning a map.
 */
package kd.bamp.bastax.mservice.api.taxarea;

import java.util.Map;

/**
 * 税区微服务
 */
public interface TaxcAreaMService {

	Map<String, Object> loadTaxcAreaByCountryId(Long countryId);

	Map<String, Object> loadTaxcAreaAvailable();
}
