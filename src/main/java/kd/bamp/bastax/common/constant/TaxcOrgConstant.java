/*
 * Holds the id field name used in tax org queries.
 */
package kd.bamp.bastax.common.constant;

public class TaxcOrgConstant {

	public static final String ID = "id";
}
