/*
 * Gives an area row to every taxation-system-1 entity entry of the tax organization that has none.
 * The select finds these entries through a left join that keeps only unmatched rows. Each one gets
 * an insert with a new generated key and one fixed base-data id. All of this runs in its own new
 * transaction, which is rolled back if anything throws.
 */
package kd.bamp.bastax.mservice.taxorg;

import java.util.ArrayList;
import java.util.List;

import kd.bamp.bastax.common.util.DBUtils;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaxOrgTaxareaUpgradeService implements IUpgradeService {

	private static final Log logger = LogFactory.getLog(TaxOrgTaxareaUpgradeService.class);

	/**
	 * The left join with "fbasedataid is null" keeps entries that have no area row, so running the
	 * upgrade again inserts nothing for entries already filled.
	 */
	private static final String SELECT_SQL = "select t1.fentryid,t1.fid from \n"
			+ "(select fentryid,fid from t_bastax_taxorg_entity where ftaxationsys =1) t1\n" + "left join \n"
			+ "t_bastax_taxorg_area t2\n" + "on t1.fentryid = t2.fentryid \n" + "where t2.fbasedataid is null";

	private static final String INSERT_SQL = "insert into t_bastax_taxorg_area (fpkid,fentryid,fbasedataid) values (?,?,?)";

	@Override
	public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		UpgradeResult result = new UpgradeResult();
		// Success is always reported when doUpgrade returns; any failure reaches the caller as a
		// thrown exception.
		String msg = this.doUpgrade();
		result.setSuccess(true);
		result.setLog(msg);
		return result;
	}

	/**
	 * 升级处理逻辑
	 *
	 * @return 升级结果信息
	 */
	public String doUpgrade() {
		String dbKey = DBRoute.basedata.getRouteKey();
		String msg;
		// requiresNew gives this work its own transaction, separate from any transaction the
		// caller has open.
		try (TXHandle txHandle = TX.requiresNew()) {
			try (DataSet dataSet = DB.queryDataSet(this.getClass().getName(), DBRoute.of(dbKey), SELECT_SQL)) {
				List<Object[]> paramList = new ArrayList<>(64);
				while (dataSet.hasNext()) {
					Row row = dataSet.next();
					// A fresh primary key is generated for each inserted row.
					Long pkId = DBUtils.getLongId("t_bastax_taxorg_area");
					Long entryid = row.getLong("FENTRYID");
					// Every inserted row points at this same base-data id.
					Long basdataid = 1708040530098667520L;
					paramList.add(new Object[] { pkId, entryid, basdataid });
				}
				int size = paramList.size();
				if (size > 0) {
					DBUtils.executeBatch(dbKey, INSERT_SQL, paramList);
				}
				// The message reports how many rows were inserted, for example "success：3" for
				// three missing entries.
				msg = String.format("TaxOrgUpgradeService success：%s", size);

			} catch (Throwable t) {
				logger.error("TaxOrgUpgradeService error", t);
				// Marking rollback before rethrowing discards any rows already batch-inserted in
				// this transaction.
				txHandle.markRollback();
				throw t;
			}
		}
		return msg;
	}

}
