/*
 * Reads org view data: the id of the default view schema, and the orgs in a view that pass a
 * filter, each with its org object and org type id.
 */
package kd.bamp.bastax.common.util;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 组织视图工具
 */
public class OrgUtils {

	/**
	 * 默认视图方案的 id，没有默认视图时为 null
	 */
	public static Long getDefaultViewSchemaInfoId() {
		DynamicObject[] views = BusinessDataServiceHelper.load("bos_org_viewschema", "id",
				new QFilter[] { new QFilter("isdefault", "=", Boolean.TRUE) });
		// If several views are marked default, the first one loaded wins.
		return views.length == 0 ? null : views[0].getLong("id");
	}

	/**
	 * 视图中通过过滤的组织：组织 id（文本） -> org（组织）、cmborgtype（主体类型 id）
	 */
	public static Map<String, Map<String, Object>> getAllOrgMapByView(Long viewId, QFilter filter) {
		DynamicObject[] structures = BusinessDataServiceHelper.load("bos_org_structure", "org,cmborgtype",
				new QFilter[] { new QFilter("view", "=", viewId), filter });
		Map<String, Map<String, Object>> orgMap = new HashMap<>(structures.length);
		for (DynamicObject structure : structures) {
			Map<String, Object> map = new HashMap<>(2);
			map.put("org", structure.getDynamicObject("org"));
			DynamicObject cmborgtype = structure.getDynamicObject("cmborgtype");
			// A structure without cmborgtype stores null, so callers must check for it.
			map.put("cmborgtype", cmborgtype == null ? null : cmborgtype.getLong("id"));
			// Keyed by the org id as text; two structure rows for one org in the view leave only
			// the last one.
			orgMap.put(structure.getString("org.id"), map);
		}
		return orgMap;
	}
}
