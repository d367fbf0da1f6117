/*
 * Holds the id field name used in tax authority queries.
 */
package kd.bamp.bastax.common.constant;

public class TaxcOrganConstant {

	public static final String ID = "id";
}
