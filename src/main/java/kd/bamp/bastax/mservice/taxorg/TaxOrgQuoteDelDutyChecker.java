/*
 * Org business check: passes the single org ID to TaxorgQuoteValidator and returns the message of
 * the reference it reports, or null when the validator returns nothing.
 */
package kd.bamp.bastax.mservice.taxorg;

import java.util.Collections;

import kd.bamp.bastax.common.enums.QuoteOrgEntityEnum;
import kd.bamp.bastax.common.validator.TaxorgQuoteValidator;
import kd.bos.org.api.IOrgBizChecker;

/**
 * 组织业务校验：税务组织被引用时返回提示信息
 */
public class TaxOrgQuoteDelDutyChecker implements IOrgBizChecker {

    @Override
    public String checkBizClear(long orgId) {
        //用户选择的组织集合
        QuoteOrgEntityEnum quoteOrgEntityEnum = TaxorgQuoteValidator.validatorTaxOrgQuote(Collections.singletonList(orgId));
        if (null != quoteOrgEntityEnum) {
            return quoteOrgEntityEnum.getMessage();
        }
        return null;
    }
}
