/*
 * Stand-in for the host platform (kd.bos): this platform version has no appendPermItemAuthUpgrade, so the module's
 * permission upgrades take their SQL path.
 */
package kd.bos.servicehelper.permission;

public class PermissionServiceHelper {
}
