/*
 * Declares the customs code service. Each method has the same name and parameters as a
 * TaxcHscodeBusiness query and returns a map.
 */
package kd.bamp.bastax.mservice.api.hscode;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 海关编码微服务
 */
public interface TaxcHscodeMService {

	Map<String, Object> queryTaxcHscodeIsSystemById(long id);

	Map<String, Object> queryTaxcHscodeByNumber(String number);

	Map<String, Object> queryTaxcHscodeByNumbers(List<String> numbers);

	Map<String, Object> queryTaxcHscodeByNumbers(List<String> numbers, Date effectiveDate);
}
