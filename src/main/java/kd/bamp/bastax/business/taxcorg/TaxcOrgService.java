/*
 * Keeps one process-wide map from tax org id to its entry rows. getTaxOrgEntry fills an entry on
 * first access, and removeTaxOrgEntryCache drops entries, so rows saved later are seen only after
 * their entry is removed.
 */
package kd.bamp.bastax.business.taxcorg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 税务组织分录缓存：按税务组织 id 缓存其分录行
 */
public class TaxcOrgService {

	/**
	 * Shared across threads; computeIfAbsent on ConcurrentHashMap fills each id at most once until
	 * that id is removed.
	 */
	private static final Map<Long, DynamicObjectCollection> TAX_ORG_ENTRY_CACHE = new ConcurrentHashMap<>();

	public static DynamicObjectCollection getTaxOrgEntry(DynamicObject taxOrg) {
		// The first object seen for an id decides the cached rows. Later objects with the same id,
		// even freshly loaded ones, get that first collection back.
		return TAX_ORG_ENTRY_CACHE.computeIfAbsent(taxOrg.getLong("id"),
				id -> taxOrg.getDynamicObjectCollection("entryentity"));
	}

	/**
	 * 保存税务组织后清除其分录缓存
	 */
	public static void removeTaxOrgEntryCache(DynamicObject[] taxOrgs) {
		// Ids that are not cached are ignored.
		for (DynamicObject taxOrg : taxOrgs) {
			TAX_ORG_ENTRY_CACHE.remove(taxOrg.getLong("id"));
		}
	}
}
