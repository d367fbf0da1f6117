/*
 * Runs as a platform upgrade hook that resets the foffsetlogo column of t_bastax_taxcode to '0'
 * for every row whose value is not '0' or '1'. beforeExecuteSqlWithResult calls doUpgrade and
 * reports its message. doUpgrade performs the select and the batch update inside a new
 * transaction.
 */
package kd.bamp.bastax.mservice.taxcode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bamp.bastax.common.util.DBUtils;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaxCodeUpgradeService implements IUpgradeService {

	private static final Log logger = LogFactory.getLog(TaxCodeUpgradeService.class);
	
	private static final String SELECT_TAXCODE_SQL    = "select fid from t_bastax_taxcode where foffsetlogo not in('0','1') ";
	private static final String UPDATE_TAXCODE_SQL     = "update t_bastax_taxcode set foffsetlogo = '0' where fid = ? ";

	@Override
	public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		// 成功：设置 true
		// 失败：设置 false，并且在 log 中描述失败原因，log 中包含此内容请重新升级
		UpgradeResult result = new UpgradeResult();
		// Success is set before doUpgrade runs; if doUpgrade throws, the exception leaves this
		// method and no result is returned.
		result.setSuccess(true);

		String msg = doUpgrade();
		result.setLog(msg);

		return result;
	}
	
	//执行升级
	public String doUpgrade(){
		String message;
		try (TXHandle txHandle = TX.requiresNew()){
			try{
				// The route key comes from DBRoute.basedata here, not from the dbKey argument.
				String dbkey = DBRoute.basedata.getRouteKey();
				List<Map<String, Object>> querys = DBUtils.query(dbkey, SELECT_TAXCODE_SQL);
				List<Object[]> paramList = new ArrayList<>(16);
				for(Map<String, Object> map:querys) {
					// Each row's FID becomes a one-element parameter array for the update. For
					// example, three matching rows give three updates and the message
					// "TaxCodeUpgradeService success：3".
					Object[] param = {Long.valueOf(map.get("FID").toString())};
					paramList.add(param);
				}
				int size = paramList.size();
				// When nothing matches, the batch is skipped and the message reports 0.
				if(size > 0) {
					DBUtils.executeBatch(dbkey, UPDATE_TAXCODE_SQL, paramList);
				}
				message =  String.format("TaxCodeUpgradeService success：%s", size);
				
				
			}catch(Throwable error) {
				logger.error("TaxCodeUpgradeService error",error);
				// The new transaction is marked for rollback before the rethrow, so none of the
				// batched updates are committed.
				txHandle.markRollback();
				throw error;
			}
		}
		return message;
		
	}
	
	

}
