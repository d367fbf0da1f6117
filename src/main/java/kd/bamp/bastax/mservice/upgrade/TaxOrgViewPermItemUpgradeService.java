/*
 * Moves existing permission grants on the tax control view entity from an old permission item to a
 * new one during an upgrade. afterExecuteSqlWithResult first tries the platform helper
 * appendPermItemAuthUpgrade, which it finds by reflection, and passes it the static mapping list.
 * When that method is absent, it falls back to upgradePermItemBySql, which rewrites five
 * permission tables directly. The mapping list is filled once in the static block and is only read
 * afterwards. getBizappByNum supplies the app id that scopes the SQL fallback.
 */
package kd.bamp.bastax.mservice.upgrade;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kd.bamp.bastax.common.util.StringUtil;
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
 * 描述: 税务管控视图权限项数据迁移
 *
 */
public class TaxOrgViewPermItemUpgradeService implements IUpgradeService {

	private static final Log logger = LogFactory.getLog(TaxOrgViewPermItemUpgradeService.class);
	
    // 绑定关系Entity 数据升级元数据
    private static List<Object[]> oldEntPerItem2NewMapList = new ArrayList<>(10);
    
    static {
    	// 绑定关系（实体标识1，实体权限项ID1,实体标识2，实体权限项ID2，appId）
    	oldEntPerItem2NewMapList.add(new Object[] { "tctb_org_view_main", "0=KX5+QVF5+R", "tctb_org_view_main", "4715a0df000000ac", null });
    }
    
	/**
	 * 将现有权限数据转移到新的权限项上
	 * 
	 */
	@Override
	public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		UpgradeResult result = new UpgradeResult();
		// The warning level is set before any work, so every result this method returns carries
		// it.
		result.setEl("warning");
		try {
			logger.info("税务管控视图权限数据升级，开始执行");
			long start = System.currentTimeMillis();
            // appendPermItemAuthUpgrade方法可能不存在，不存在时改用SQL升级
            try {
                StringBuilder pProcessInfo = new StringBuilder();
                // Resolving the method by name at run time makes a missing method show up as
                // NoSuchMethodException, which selects the SQL fallback, instead of failing when
                // the class is linked.
                Method appendPermItemAuthUpgrade = PermissionServiceHelper.class.getMethod("appendPermItemAuthUpgrade", List.class,StringBuilder.class);
                // The call uses a null target, so the helper must be static. The helper writes its
                // text into pProcessInfo, and that text becomes the error info on failure. An
                // exception thrown inside the helper arrives wrapped in InvocationTargetException
                // and goes to the outer catch.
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
                // Success is set once the fallback returns, even when it stopped early because no
                // basedata app was found and nothing was updated.
                result.setSuccess(true);
            }
			// Elapsed milliseconds are logged only when no exception escaped; the outer catch
			// skips this line.
			logger.info("税务管控视图权限数据升级，总体耗时：" + (System.currentTimeMillis() - start));
			return result;
		} catch (Exception e) {
			// Any other failure, including reflection access errors and database errors from the
			// fallback, is logged and rethrown as KDBizException with the full stack trace, so the
			// caller gets an exception rather than this result.
			result.setErrorInfo(e.getMessage());
			result.setSuccess(false);
			logger.error("税务管控视图权限数据升级-升级程序升级执行异常。", e);
			throw new KDBizException("TaxOrgViewPermItemUpgradeService erro:"+ExceptionUtils.getExceptionStackTraceMessage(e));
		}
	}

    /**
     * Builds one parameter row per mapping entry and runs the same batch against five permission
     * tables on the "sys" route. Each row is ordered as: the new entity and item (columns 2 and 3
     * of the entry), the old ones (columns 0 and 1), then the app id. The update statements bind
     * them in that order, first the two SET values, then the three WHERE values.
     */
    private void upgradePermItemBySql(){
        // Every update is scoped by the id of the app numbered basedata, not by the fifth column
        // of the mapping rows. With no such app the method returns having changed nothing.
        String bizAppId = getBizappByNum("basedata");
        if (StringUtil.isEmpty(bizAppId)) {
            return;
        }
        DBRoute dbRoute = DBRoute.of("sys");
        List<Object[]> permitemParamList = new ArrayList<>(10); // 存放sql执行
        Object[] objects = null;  //              (old_entity, old_permitem, new_entity, new_permitem, bizApp)
        //旧实体标识，旧权限项id，新实体标识，新权限项id
        int size = oldEntPerItem2NewMapList.size();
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


        // Each batch rewrites matching rows in place. Because the old and new items in the mapping
        // differ, a repeated run finds no row still holding the old pair and changes nothing.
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
     * Returns the id of the first bos_devportal_bizapp row whose number equals num, or null when
     * the query gives null or no rows; it uses no instance state.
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
