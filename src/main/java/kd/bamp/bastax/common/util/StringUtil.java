/*
 * Tests for null or zero-length text; whitespace alone, such as " ", is not empty.
 */
package kd.bamp.bastax.common.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}
}
