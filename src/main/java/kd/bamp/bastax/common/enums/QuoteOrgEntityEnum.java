/*
 * Lists entities that can refer to a tax org, each with the field that holds the reference and the
 * message to show. TaxorgQuoteValidator checks the entities in declaration order.
 */
package kd.bamp.bastax.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * 引用税务组织的实体：实体、引用字段、被引用时的提示
 */
public enum QuoteOrgEntityEnum {

	/**
	 * The message is resolved once, when the enum class initializes, not on each getMessage call.
	 */
	TAXPROJECT("bastax_taxproject", "taxorg",
			ResManager.loadKDString("税务组织已被税务项目引用，不能取消税务职能。", "QuoteOrgEntityEnum_0", "bamp-bastax-mservice"));

	private final String entity;
	private final String field;
	private final String message;

	QuoteOrgEntityEnum(String entity, String field, String message) {
		this.entity = entity;
		this.field = field;
		this.message = message;
	}

	public String getEntity() {
		return entity;
	}

	public String getField() {
		return field;
	}

	public String getMessage() {
		return message;
	}
}
