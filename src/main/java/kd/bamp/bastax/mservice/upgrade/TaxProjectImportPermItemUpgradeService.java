/*
 * Migrates permission grants on the bastax_taxproject entity from one permission item to another
 * as an upgrade step, taking the same path as the tax control view migration in this package. The
 * single mapping row is handed to PermissionServiceHelper.appendPermItemAuthUpgrade when that
 * method exists. Otherwise upgradePermItemBySql swaps the item directly in five permission tables
 * on the sys route, scoped by the basedata app id from getBizappByNum.
 */
package kd.bamp.bastax.mservice.upgrade;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.model.PermResult;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.ExceptionUtils;

/**
 * @Description: 税务项目导入权限项数据迁移
 */
public class TaxProjectImportPermItemUpgradeService implements IUpgradeService {

	private static final Log logger = LogFactory.getLog(TaxProjectImportPermItemUpgradeService.class);

	// 绑定关系Entity 数据升级元数据
	private static List<Object[]> oldEntPerItem2NewMapList = new ArrayList<>(10);

	static {
		// 绑定关系（实体标识1，实体权限项ID1,实体标识2，实体权限项ID2，appId）
		oldEntPerItem2NewMapList.add(new Object[]{
				"bastax_taxproject", "4730fc9f000003ae","bastax_taxproject", "47156aff000000ac",null
		});
	}

	/**
	 * 将现有权限数据转移到新的权限项上
	 *
	 */
	@Override
	public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		UpgradeResult result = new UpgradeResult();
		result.setEl("warning");
		try {
			logger.info("税务项目权限数据升级，开始执行");
			long start = System.currentTimeMillis();
			// appendPermItemAuthUpgrade方法可能不存在，不存在时改用SQL升级
			try {
				StringBuilder pProcessInfo = new StringBuilder();
				// A lookup by name lets a missing helper method raise NoSuchMethodException here,
				// which routes to the SQL fallback below.
				Method appendPermItemAuthUpgrade = PermissionServiceHelper.class.getMethod("appendPermItemAuthUpgrade", List.class,StringBuilder.class);
				// A false isOk marks failure and copies the text the helper appended to
				// pProcessInfo into the error info. A helper exception is wrapped by reflection
				// and lands in the outer catch.
				PermResult upgradeResult = (PermResult) appendPermItemAuthUpgrade.invoke(null, oldEntPerItem2NewMapList,pProcessInfo);
				if (upgradeResult.isOk()) {
					result.setSuccess(true);
				} else {
					result.setSuccess(false);
					result.setErrorInfo(pProcessInfo.toString());
				}
			} catch (NoSuchMethodException e) {
				logger.error("PermissionServiceHelper.appendPermItemAuthUpgrade，数据升级失败：" + e.getMessage(), e);
				upgradePermItemBySql();
				// Success is set after the fallback returns, whether or not it found the basedata
				// app and ran any update.
				result.setSuccess(true);
			}
			logger.info("税务项目权限数据升级，总体耗时：" + (System.currentTimeMillis() - start));
			return result;
		} catch (Exception e) {
			// Failures other than a missing method are logged and rethrown as KDBizException with
			// the stack trace, so no result is returned on this path.
			result.setErrorInfo(e.getMessage());
			result.setSuccess(false);
			logger.error("税务项目权限数据升级-升级程序升级执行异常。", e);
			throw new KDBizException("TaxPlanPermItemUpgradeService erro:"+ExceptionUtils.getExceptionStackTraceMessage(e));
		}
	}

	/**
	 * Reorders each mapping row into the bind order of the update statements: the new entity and
	 * item fill the two SET placeholders, then the old entity, old item and app id fill the three
	 * WHERE placeholders.
	 */
	private void upgradePermItemBySql(){
		String bizAppId = getBizappByNum("basedata");
		// A null or empty app id stops the fallback before any update.
		if(bizAppId == null || bizAppId.length() == 0){
			return;
		}
		DBRoute dbRoute = DBRoute.of("sys");
		List<Object[]> permitemParamList = new ArrayList<>(10); // 存放sql执行
		Object[] objects = null;  //              (old_entity, old_permitem, new_entity, new_permitem, bizApp)
		//旧实体标识，旧权限项id，新实体标识，新权限项id
		int size = oldEntPerItem2NewMapList.size();
		// The row bastax_taxproject, 4730fc9f000003ae, bastax_taxproject, 47156aff000000ac, null
		// becomes bastax_taxproject, 47156aff000000ac, bastax_taxproject, 4730fc9f000003ae,
		// bizAppId. Grants on item 4730fc9f000003ae in that app thus move to 47156aff000000ac.
		for (int i = 0; i < size; i++) {
			objects = oldEntPerItem2NewMapList.get(i);
			Object[] permitemObject = new Object[5];
			permitemObject[0] = objects[2]; // 新实体标识
			permitemObject[1] = objects[3]; // 新权限项id
			permitemObject[2] = objects[0]; // 旧实体标识
			permitemObject[3] = objects[1]; // 旧权限项id
			permitemObject[4] = bizAppId; // 业务对象所在AppId
			permitemParamList.add(permitemObject);
		}

		// The same parameter list is replayed against each of the five tables in the order
		// written.
		String userpermdetailSQL = "update t_perm_userpermdetail set FENTITYTYPEID = ?,fpermitemid = ? WHERE FENTITYTYPEID = ? and fpermitemid = ? and fbizappid=?";
		DB.executeBatch(dbRoute, userpermdetailSQL, permitemParamList);

		String rolepermdetialSQL = "update t_perm_rolepermdetial set FENTITYTYPEID = ?,fpermitemid = ? WHERE FENTITYTYPEID = ? and fpermitemid = ? and fbizappid=?";
		DB.executeBatch(dbRoute, rolepermdetialSQL, permitemParamList);

		String disfunpermSQL = " update t_perm_disfunperm  set FENTITYTYPEID = ?,fpermitemid = ? WHERE FENTITYTYPEID = ? and fpermitemid = ? and fbizappid=?";
		DB.executeBatch(dbRoute, disfunpermSQL, permitemParamList);

		String bizrolepermSQL = "update t_perm_bizroleperm set FENTITYTYPEID = ?,fpermitemid = ? WHERE FENTITYTYPEID = ? and fpermitemid = ? and fbizappid=?";
		DB.executeBatch(dbRoute, bizrolepermSQL, permitemParamList);

		String bizroledispermSQL = "update t_perm_bizroledisperm set FENTITYTYPEID = ?,fpermitemid = ? WHERE FENTITYTYPEID = ? and fpermitemid = ? and fbizappid=?";
		DB.executeBatch(dbRoute, bizroledispermSQL, permitemParamList);
	}

	/**
	 * Returns the id of the first bos_devportal_bizapp row whose number equals num, or null if the
	 * query gives null or no rows.
	 */
	public static String getBizappByNum(String num){
		QFilter bizappidQfilter = new QFilter("number", "=", num);
		DynamicObjectCollection bizappObj = QueryServiceHelper.query(
				"bos_devportal_bizapp", "id",
				new QFilter[] { bizappidQfilter });
		if (bizappObj != null && bizappObj.size() != 0) {
			return bizappObj.get(0).getString("id");
		}
		return null;
	}
}
