/*
 * Registers each organization in one fixed structure view as an organization with duty "40". Runs
 * after the upgrade SQL has executed.
 */
package kd.bamp.bastax.mservice.taxorg;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.org.model.OrgParam;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

/**
 * <p>组织升级</p>
 */
public class TaxOrgUpgradeServiceImpl implements IUpgradeService {
    private static Log logger = LogFactory.getLog(TaxOrgUpgradeServiceImpl.class);

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        // The el field is set to "warning" before any work, so it stays set whatever the outcome.
        result.setEl("warning");
        try{
            result.setLog("begin execute taxOrgUpgrate");
            //数据转换
            this.upgrade();
            result.setSuccess(true);
            // This replaces the "begin" message, so a successful result carries only the
            // completion text.
            result.setLog("complete taxOrgUpgrate ");
            return result;
        }catch (Exception e){
            String errorInfo = "taxOrgUpgrate Exception：" + e.getMessage();
            result.setErrorInfo(errorInfo);
            result.setSuccess(false);
            logger.error(errorInfo, e);
            // The error info and success=false are set on a result that is never returned; the
            // caller receives only the KDBizException with the same message.
            throw new KDBizException(errorInfo);
        }
    }

    /**
     * 升级
     */
    private void upgrade(){
        // Each row of the structure view becomes one OrgParam with its own id, its parent id and
        // duty "40".
        List<OrgParam> paramList = new ArrayList<>(10000);
        String selectFields = "org.number number, org.name name,org,parent";
        // Only the structure of this one view is read, sorted by longnumber.
        QFilter viewFilter = new QFilter("view", "=", 947076820862300160L);
        QFilter[] filters = { viewFilter};
        try(DataSet dataSet = QueryServiceHelper.queryDataSet("TaxOrgUpgradeServiceImpl.upgrade", "bos_org_structure",
                selectFields, filters, "longnumber")){
            for (Row row : dataSet) {
                OrgParam orgParam = new OrgParam();
                orgParam.setDuty("40");
                orgParam.setId(row.getLong("org"));
                orgParam.setParentId(row.getLong("parent"));
                paramList.add(orgParam);
            }
        }
        // add or update
        OrgUnitServiceHelper.addOrUpdate(paramList);
        for (OrgParam orgParam : paramList) {
            // Failures are only logged; the loop never throws, so afterExecuteSqlWithResult still
            // reports success.
            if (!orgParam.isSuccess()) {
                logger.error(orgParam.getId() + "：taxOrgUpgrate fail：" + orgParam.isSuccess());
            }
        }
    }
}
