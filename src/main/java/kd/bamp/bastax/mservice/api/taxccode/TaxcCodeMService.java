/*
 * Declares tax code lookups by id or number, singly or in batch; each returns a map and is named
 * as in TaxcCodeBusiness.
 */
package kd.bamp.bastax.mservice.api.taxccode;

import java.util.List;
import java.util.Map;

/**
 * 税码微服务
 */
public interface TaxcCodeMService {

	Map<String, Object> loadSingleTaxcCodeById(Long id);

	Map<String, Object> loadTaxcCodeByIds(List<Long> ids);

	Map<String, Object> loadTaxcCodeByNumbers(List<String> numbers);

	Map<String, Object> loadSingleTaxcCodeByNumber(String number);
}
