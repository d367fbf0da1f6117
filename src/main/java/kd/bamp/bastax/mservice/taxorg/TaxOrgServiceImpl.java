/*
 * For each requested org ID, reports whether a bastax_taxorg record marked as taxpayer exists,
 * with a key for every input ID.
 */
package kd.bamp.bastax.mservice.taxorg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bamp.bastax.mservice.api.taxorg.TaxOrgService;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 对外接口服务类
 */
public class TaxOrgServiceImpl implements TaxOrgService {

    @Override
    public Map<Long, Boolean> isTaxPayerBatch(List<Long> orgids) {
        Map<Long, Boolean> map = new HashMap<>();
        // Null or empty input returns an empty map without running a query.
        if (ObjectUtils.isEmpty(orgids)) {
            return map;
        }
        QFilter isTaxpayerQ = new QFilter("istaxpayer", "=", Boolean.TRUE);
        QFilter orgQ = new QFilter("org", "in", orgids);
        DynamicObjectCollection collection = QueryServiceHelper.query("bastax_taxorg", "id",
                new QFilter[]{isTaxpayerQ, orgQ});
        // Marks matches true by each row's id field; the next loop adds false for any input ID not
        // yet a key, so input [1, 2] with one matching row of id 1 gives {1=true, 2=false}.
        collection.stream().forEach(row -> {
            map.put(row.getLong("id"), Boolean.TRUE);
        });
        orgids.stream().forEach(orgid -> {
            if (!map.containsKey(orgid)){
                map.put(orgid, Boolean.FALSE);
            }
        });

        return map;
    }

}
