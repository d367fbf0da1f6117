/*
 * Implements BizTypeCodeMService and declares no members of its own.
 */
package kd.bamp.bastax.mservice.biztypecode;

import kd.bamp.bastax.mservice.api.biztypecode.BizTypeCodeMService;

public class BizTypeCodeMServiceImpl implements BizTypeCodeMService {
}
