/*
 * Queries tax authority records: the level 1 ones, the children of one record by parent id or
 * parent name, and the level 1 ancestor of one record. The list queries return only ids through
 * query. The ancestor lookup loads id, level and parent and walks the parent chain.
 */
package kd.bamp.bastax.business.taxcorgan;

import kd.bamp.bastax.common.constant.TaxcOrganConstant;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 税务机关业务
 */
public class TaxcOrganBusiness {

	private static final String ENTITY = "bastax_taxorgan";

	/**
	 * 一级税务机关：level 为 1
	 */
	public static DynamicObjectCollection queryFirstLevelTaxcOrganIds() {
		return query(new QFilter("level", "=", 1));
	}

	/**
	 * 税务机关所属的一级税务机关（一级的为其本身）；没有该 id 的税务机关时抛出 KDBizException
	 */
	public static DynamicObject getOneLevelTaxcOrganIdById(Long taxcOrganId) {
		DynamicObject[] organs = BusinessDataServiceHelper.load(ENTITY, "id,level,parent",
				new QFilter[] { new QFilter(TaxcOrganConstant.ID, "=", taxcOrganId) });
		if (organs.length == 0) {
			throw new KDBizException(String.format(ResManager.loadKDString("税务机关不存在：%s", "TaxcOrganBusiness_0", "bamp-bastax-mservice"), taxcOrganId));
		}
		DynamicObject organ = organs[0];
		// Walks up until level 1 and returns the record object, not its id. Example: a level 3
		// record moves to its level 2 parent, then to its level 1 grandparent, which is returned.
		// If the chain ends before level 1, the result is null.
		while (organ != null && organ.getInt("level") != 1) {
			organ = organ.getDynamicObject("parent");
		}
		return organ;
	}

	public static DynamicObjectCollection getChildTaxcOrganIdsById(Long taxcOrganId) {
		return query(new QFilter("parent", "=", taxcOrganId));
	}

	public static DynamicObjectCollection getChildTaxcOrganIdsByName(String name) {
		// Matches on the parent's name, so children of different parents that share that name are
		// all returned.
		return query(new QFilter("parent.name", "=", name));
	}

	private static DynamicObjectCollection query(QFilter filter) {
		return QueryServiceHelper.query(ENTITY, TaxcOrganConstant.ID, new QFilter[] { filter });
	}
}
