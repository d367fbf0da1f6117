/*
 * Upgrade hook that backfills one entry row for each tax organisation in t_bastax_taxorg that has
 * no row in t_bastax_taxorg_entity and a non-zero forgid. It reads the candidates on the "sys"
 * route and collects one parameter array per row. It then batch-inserts them and reports the
 * count, or the error, through an UpgradeResult.
 */
package kd.bamp.bastax.mservice.taxorg;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 升级：为没有分录的存量税务组织数据补充插入分录
 **/
public class TaxOrgInsertEntryUpgradeService implements IUpgradeService {

    private static final Log logger = LogFactory.getLog(TaxOrgInsertEntryUpgradeService.class);

    /**
     * 对调用方某个特定SQL升级前，业务方法入口。本方法返回升级结果
     */
    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        // Version, iteration, dbKey and file name are ignored, so the same backfill runs whatever
        // SQL is about to execute.
        return doUpgrade();
    }


    public UpgradeResult doUpgrade() {

        UpgradeResult result = new UpgradeResult();
        result.setSuccess(true);
        String message = "";
        // Filled inside the result-set callback; its size is the count reported in the success
        // message.
        List<Object[]> params = new ArrayList<>(64);
        // fseq and ftaxationsys are fixed at 1 in the SQL text, so each parameter array supplies
        // seven values in placeholder order: fid, fentryid, ftaxpayer, fistaxpayer,
        // funifiedsocialcode, fstatus, ftaxpayerdetail.
        String insertSql = "insert into t_bastax_taxorg_entity (fid, fentryid, fseq, ftaxationsys, ftaxpayer, fistaxpayer, funifiedsocialcode, fstatus, ftaxpayerdetail) values(?, ?, 1, 1, ?, ?, ?, ?, ?) ";
        // The NOT IN subquery selects only organisations without an entry row, so a second run
        // finds nothing for rows the first run filled.
        String sql = "select fid,forgid,ftaxpayer,fistaxpayer,funifiedsocialcode,fcmborgtype,fstatus,fisvirtual,ftaxpayerdetail from t_bastax_taxorg where fid not in (select fid from t_bastax_taxorg_entity) and forgid !=0";

        try {
            logger.info("升级税务组织信息的单据体税号 开始执行");
            long start = System.currentTimeMillis();
            DB.query(DBRoute.of("sys"), sql, new ResultSetHandler<DynamicObject>() {
                @Override
                public DynamicObject handle(ResultSet resultSet) throws Exception {
                    while (resultSet.next()) {
                        Object fid = resultSet.getObject("fid");
                        // The organisation ID becomes the entry ID, so each new entry row's
                        // fentryid equals its parent's forgid.
                        Object fentryid = resultSet.getObject("forgid");
                        String ftaxpayer = resultSet.getString("ftaxpayer");
                        String fistaxpayer = resultSet.getString("fistaxpayer");
                        String funifiedsocialcode = resultSet.getString("funifiedsocialcode");
                        String fstatus = resultSet.getString("fstatus");
                        String ftaxpayerdetail = resultSet.getString("ftaxpayerdetail");
                        params.add(new Object[]{fid, fentryid, ftaxpayer, fistaxpayer, funifiedsocialcode, fstatus, ftaxpayerdetail});
                    }
                    // The handler's return value is discarded; rows leave the callback only
                    // through params.
                    return null;
                }
            });
            // Skips the batch call when no organisation lacks an entry.
            if (ObjectUtils.isNotEmpty(params)) {
                DB.executeBatch(DBRoute.of("sys"), insertSql, params);
            }

            logger.info("升级税务组织信息的单据体税号 总体耗时：" + (System.currentTimeMillis() - start));
            // Formats the number of inserted rows into the localized success text; for example,
            // three candidate rows report 3.
            message = String.format(ResManager.loadKDString("升级成功：%s", "TaxOrgInsertEntryUpgradeService_0", "bamp-bastax-mservice"), params.size());
        } catch (Exception t) {
            logger.info("升级税务组织信息的单据体税号 异常报错" + t.getMessage());
            message = String.format(ResManager.loadKDString("升级税务组织信息的单据体税号 异常报错", "TaxOrgInsertEntryUpgradeService_1", "bamp-bastax-mservice"), t.getMessage());
            result.setSuccess(false);
        }
        result.setLog(message);
        return result;
    }
}
