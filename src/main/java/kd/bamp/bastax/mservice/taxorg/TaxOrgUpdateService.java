/*
 * Sets one license status on a list of tax-organization rows with a single batch UPDATE.
 */
package kd.bamp.bastax.mservice.taxorg;

import java.util.ArrayList;
import java.util.List;

import kd.bamp.bastax.common.util.DBUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.util.CollectionUtils;

public class TaxOrgUpdateService {
	public void updateLicenceStatus(List<Long> orgIds,String licenceStatus) {
		// An empty or null id list, or a blank status, makes the call do nothing.
		if(!CollectionUtils.isEmpty(orgIds) && !StringUtils.isBlank(licenceStatus)) {
			List<Object[]> updateList = new ArrayList<>(orgIds.size());
			for(Long orgId : orgIds) {
				updateList.add(new Object[] {licenceStatus,orgId});
			}
			String taxorgUpdateSql = "UPDATE t_bastax_taxorg SET flicensestatus=? WHERE fid=?";
			DBUtils.executeBatch("sys",taxorgUpdateSql, updateList);
		}
	}
}
