package kd.bamp.bastax.mservice.api.biztypecode;

/**
 * 业务类型编码微服务
 */
public interface BizTypeCodeMService {
}
