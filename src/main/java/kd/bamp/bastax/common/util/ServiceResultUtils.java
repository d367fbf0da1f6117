/*
 * Builds the four-key result map used as a service reply.
 */
package kd.bamp.bastax.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 微服务返回结果：success、code、message、data
 */
public class ServiceResultUtils {

	public static Map<String, Object> returnResultHandler(Object data) {
		// Example: returnResultHandler(list) gives success true, code "200", message "success" and
		// data list.
		return returnResultHandler(true, "200", "success", data);
	}

	public static Map<String, Object> returnResultHandler(boolean success, String code, String message, Object data) {
		Map<String, Object> result = new HashMap<>(4);
		result.put("success", success);
		result.put("code", code);
		result.put("message", message);
		result.put("data", data);
		return result;
	}
}
