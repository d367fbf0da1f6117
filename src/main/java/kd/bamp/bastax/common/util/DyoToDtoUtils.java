/*
 * Pulls one field out of dynamic objects as Long or String. A null single object gives null, and a
 * null array or collection gives an empty list. Lists keep input order.
 */
package kd.bamp.bastax.common.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 动态对象转为对外返回的值：一个字段（可为 org.number 这样的引用路径）
 */
public class DyoToDtoUtils {

	public static Long dyoToLong(DynamicObject obj, String field) {
		return obj == null ? null : obj.getLong(field);
	}

	public static List<Long> dyoToLong(DynamicObject[] objs, String field) {
		// Collections.emptyList is immutable, so callers must not add to the list returned for
		// null input.
		return objs == null ? Collections.emptyList() : dyoToLong(Arrays.asList(objs), field);
	}

	public static List<Long> dyoToLong(Collection<DynamicObject> objs, String field) {
		return objs == null ? Collections.emptyList()
				: objs.stream().map(obj -> obj.getLong(field)).collect(Collectors.toList());
	}

	public static List<String> dyoToStr(DynamicObject[] objs, String field) {
		return objs == null ? Collections.emptyList()
				: Stream.of(objs).map(obj -> obj.getString(field)).collect(Collectors.toList());
	}
}
