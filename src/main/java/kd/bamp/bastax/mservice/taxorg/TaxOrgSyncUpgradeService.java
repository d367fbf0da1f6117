/*
 * Copies tax-organization rows into t_bastax_taxorg during an upgrade. First it adds one row per
 * organization listed in t_tctb_tax_main. Next it adds default rows for organizations in view "40"
 * that are in neither table. Last it writes each organization's merged license status from
 * t_tctb_license_from. The instance-level logs buffer collects messages from addLog and the final
 * outcome, and beforeExecuteSqlWithResult returns that text as the result log. Ids already in
 * t_bastax_taxorg are skipped, so the row-building steps never insert an id that was present at
 * the start.
 */
package kd.bamp.bastax.mservice.taxorg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bamp.bastax.common.util.DBUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

public class TaxOrgSyncUpgradeService implements IUpgradeService {
	
	private static final Log LOGGER = LogFactory.getLog(TaxOrgSyncUpgradeService.class);

	/**
	 * Log levels understood by addLog: ERROR sends the message to the error log, and any other
	 * value sends it to the info log.
	 */
	private static int ERROR = 1;
	private static int INFO = 2;
	
	/**
	 * Appended to the failure message and to the error info when update throws.
	 */
	private String currentData = "";
	
	private boolean isUpdate;
	
	public TaxOrgSyncUpgradeService() {
		 this.isUpdate = true;
	}
	
	public TaxOrgSyncUpgradeService(boolean isUpdate) {
	        this.isUpdate = isUpdate;
	    }
	
	/**
	 * Shared by addLog and beforeExecuteSqlWithResult, so one instance's log text accumulates over
	 * every call on it.
	 */
	private StringBuilder logs = new StringBuilder();
	
	 @Override
	    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

	        UpgradeResult result = new UpgradeResult();
	        boolean success = true;

	        String log = ResManager.loadKDString("同步成功", "TaxOrgSyncUpgradeService_0", "bamp-bastax-mservice");
	        // On success the error info repeats the success text; the catch block replaces it with
	        // the stack trace.
	        String info = log;
	        addLog(INFO, ResManager.loadKDString("同步数据开始", "TaxOrgSyncUpgradeService_1", "bamp-bastax-mservice"));
	        long startTime = System.currentTimeMillis();
	        try {
	            update();
	        } catch (Throwable t) {
	            success = true;
	            log = String.format(ResManager.loadKDString("%1$s\n同步失败\n", "TaxOrgSyncUpgradeService_2", "bamp-bastax-mservice"), currentData);
	            info = currentData + "\n" + getStackTraceMessage(t);
	            LOGGER.error(ResManager.loadKDString("同步失败", "TaxOrgSyncUpgradeService_3", "bamp-bastax-mservice"), t);
	        }

	        addLog(INFO, String.format(ResManager.loadKDString("同步数据结束，耗时（ms）：%s", "TaxOrgSyncUpgradeService_4", "bamp-bastax-mservice"), (System.currentTimeMillis() - startTime)));
	        // The outcome line is appended after the timing line, so the returned log ends with
	        // the result.
	        logs.append(log);
	        logs.append('\n');
	        result.setLog(logs.toString());
	        result.setSuccess(success);
	        result.setEl("");
	        result.setErrorInfo(info);
	        return result;
	    }
	
	private void update() {
		// Ids of every organization in view "40", used later to find organizations with no
		// tax-main record.
		List<Long> viewOrgIds = OrgUnitServiceHelper.getAllOrgByViewNumber("40", false);
		String tctbTaxMainQuerySql = "select forgid,ftaxpayer,funifiedsocialcode,fisentity,fstatus from t_tctb_tax_main";
		List<Map<String, Object>> mainList = DBUtils.query(tctbTaxMainQuerySql);
		String taxorgQuerySql = "select fid from t_bastax_taxorg";
		// Snapshot of the ids already in the target table; update also mutates it to mark ids
		// queued for insert.
		Set<Long> taxorgIds = DB.query(DBRoute.of("sys"), taxorgQuerySql, resultSet -> {
			Set<Long> ids = new HashSet<>(1024);
			while(resultSet.next()) {
				ids.add(resultSet.getLong("fid"));
			}
			return ids;
		});
		List<Object[]> insertList = new ArrayList<>(mainList.size());
		Set<Long> taxMainOrgIds = new HashSet<>();
		if(mainList != null && mainList.size() > 0) {
			for(Map<String, Object> mainMap : mainList) {
				Long forgid = null;
				// The id may come back as Long or BigDecimal depending on the database; any other
				// type leaves it null, and that row is skipped.
				Object forgidObj = mainMap.get("FORGID");
				if(forgidObj instanceof Long) {
					forgid = (Long)forgidObj;
				}else if(forgidObj instanceof BigDecimal) {
					forgid = ((BigDecimal)forgidObj).longValue();
				}
				taxMainOrgIds.add(forgid);
				if(forgid == null) {
					continue;
				}
				String ftaxpayer = (String)mainMap.getOrDefault("FTAXPAYER", "");
				String funifiedsocialcode = (String)mainMap.getOrDefault("FUNIFIEDSOCIALCODE", "");
				String fisentity = (String)mainMap.getOrDefault("FISENTITY", "1");
				// A blank entity flag counts as "1", the same as a missing one.
				fisentity = StringUtils.isBlank(fisentity) ? "1" : fisentity;
				String fstatus = (String)mainMap.getOrDefault("FSTATUS", "2");
				// Source status "2" maps to "1"; any other value, such as "1" or "3", maps to "0".
				fstatus = "2".equalsIgnoreCase(fstatus) ? "1" : "0";
				// The virtual flag is the inverse of the entity flag: entity "0" gives virtual
				// "1", and entity "1" gives "0".
				String fisvirtual =  "0".equalsIgnoreCase(fisentity) ? "1" : "0";
				// Set.add returns false for an id that already exists or was queued earlier in
				// this loop, so each id is inserted at most once.
				if(taxorgIds.add(forgid)) {
					// Column order must match the INSERT in dealNoInTaxMainOrgAndUpdateAllOrg: fid
					// and forgid share the organization id, and the type column is fixed at 40.
					insertList.add(new Object[] {
						forgid,
						forgid,
						ftaxpayer,
						fisentity,
						funifiedsocialcode,
						40L,
						fstatus,
						fisvirtual,
						"1"
					});
				}
			}
		}
		dealNoInTaxMainOrgAndUpdateAllOrg(viewOrgIds, taxMainOrgIds, taxorgIds, insertList);
		updateLicenseStatus();
	}
	
	
	/**
	 * Inserts all queued rows in one batch, including those queued by update, so it must run after
	 * the tax-main loop.
	 */
	private void dealNoInTaxMainOrgAndUpdateAllOrg(List<Long> viewOrgIds,Set<Long> taxMainOrgIds,Set<Long> taxorgIds,List<Object[]> insertList) {
		if(null != viewOrgIds) {
		   List<Long> noInMainOrgIds = viewOrgIds.stream().filter(o->!taxMainOrgIds.contains(o)).collect(Collectors.toList());
		   // The second filter uses taxorgIds after update has added the queued ids, so these
		   // organizations cannot be queued twice.
		   List<Long> lastNoInMainOrgIds = noInMainOrgIds.stream().filter(o->!taxorgIds.contains(o)).collect(Collectors.toList());
		   DynamicObject[] orgObj = BusinessDataServiceHelper.load("bos_org", "id,name,orgpattern,uniformsocialcreditcode", new QFilter[] {new QFilter("id", "in", lastNoInMainOrgIds)});
		   if(null != orgObj && orgObj.length > 0) {
			   Arrays.stream(orgObj).forEach(o->{
				   Long forgid = o.getLong("id");
				   DynamicObject pattern = o.getDynamicObject("orgpattern");
				   // Defaults give an enabled, non-entity, virtual row with an empty taxpayer name
				   // and credit code.
				   String fstatus = "1";
				   String ftaxpayer = "";
				   String fisentity = "0";
				   String fisvirtual = "1";
				   String funifiedsocialcode = "";
				   if(null != pattern) {
					   String patternType = pattern.getString("patterntype");
					   // Only pattern types "1" and "2" take the organization's name and credit
					   // code and become entity, non-virtual rows.
					   if(patternType.equals("1") || patternType.equals("2")) {
						   ftaxpayer = o.getString("name");
						   fisentity = "1";
						   fisvirtual = "0";
						   funifiedsocialcode = o.getString("uniformsocialcreditcode");
					   }
				   }
				   insertList.add(new Object[] {
					  forgid,
					  forgid,
					  ftaxpayer,
					  fisentity,
					  funifiedsocialcode,
					  40L,
					  fstatus,
					  fisvirtual,
					  "1"
				   });
			   }); 
		   }
		}
		if(insertList.size() > 0) {
			String taxorgInsertSql = "INSERT INTO t_bastax_taxorg( fid, forgid, ftaxpayer, fistaxpayer, funifiedsocialcode, fcmborgtype, fstatus, fisvirtual, ftaxpayerdetail) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			DBUtils.executeBatch("sys", taxorgInsertSql, insertList);
		}
	}
	
	/**
	 * Each organization may have several license rows, and these are folded into a single status
	 * per id before the batch update.
	 */
	private void updateLicenseStatus() {
		String licenseSql = "select forgid,flicensestatus from t_tctb_license_from";
		List<Map<String, Object>> licenseList = DBUtils.query(licenseSql);
		List<Object[]> updateList = new ArrayList<>(licenseList.size());
		Map<Long,String> licenseStatusMap = new HashMap<>();
		for(Map<String, Object> licenseMap : licenseList) {
			Long forgid = null;
			Object forgidObj = licenseMap.get("FORGID");
			if(forgidObj instanceof Long) {
				forgid = (Long)forgidObj;
			}else if(forgidObj instanceof BigDecimal) {
				forgid = ((BigDecimal)forgidObj).longValue();
			}
			if(forgid == null) {
				continue;
			}
			String flicensestatus = (String)licenseMap.getOrDefault("FLICENSESTATUS", "A");
			String existingStatus = licenseStatusMap.get(forgid);
			// The first status seen for an id is kept as the starting value; a blank stored status
			// also counts as unset.
			if(StringUtils.isBlank(existingStatus)) {
				licenseStatusMap.put(forgid, flicensestatus);
			}else {
				if(!existingStatus.equals(flicensestatus)) {
					// "B" overrides any other status, and "C" overrides only "A". For an id with
					// rows A, C, B in that order the result is A, then C, then B; rows B then C
					// stay B.
					if("B".equals(flicensestatus) || ("C".equals(flicensestatus) && "A".equals(existingStatus))) {
						licenseStatusMap.put(forgid, flicensestatus);
					}
				}
			}
		}
		// Each array is ordered (status, id) to match the SET and WHERE placeholders.
		licenseStatusMap.entrySet().stream().map(e->new Object[] {e.getValue(),e.getKey()}).forEach(updateList::add);
		String taxorgUpdateSql = "UPDATE t_bastax_taxorg SET flicensestatus=? WHERE fid=?";
		if(updateList.size() > 0) {
		   DBUtils.executeBatch("sys",taxorgUpdateSql, updateList);
		}
	}


	private void addLog(int level, String info) {
        if (ERROR == level) {
            LOGGER.error("TaxOrgSyncUpgradeService addLog", info);
        } else {
            LOGGER.info("TaxOrgSyncUpgradeService addLog", info);
        }
        logs.append(info);
        logs.append('\n');
    }
	
	/**
	 * Returns the exception message followed by each stack frame on its own line, with no newline
	 * between the message and the first frame.
	 */
	private String getStackTraceMessage(Throwable e) {

        StringBuilder sb = new StringBuilder();
        sb.append(e.getMessage());
        StackTraceElement[] stackArray = e.getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            StackTraceElement element = stackArray[i];
            sb.append(element).append('\n');
        }
        return sb.toString();
    }

}
