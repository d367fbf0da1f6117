/*
 * Holds the id field name used in customs code filters.
 */
package kd.bamp.bastax.common.constant;

public class HscodeConstant {

	public static final String ID = "id";
}
