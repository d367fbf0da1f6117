/* Stand-in for the host platform (kd.bos): asked before an org loses a duty; a message stops it, null lets it go. */
package kd.bos.org.api;

public interface IOrgBizChecker {

    String checkBizClear(long orgId);
}
