/* Stand-in for the host platform (kd.bos): the result of a permission call. */
package kd.bos.permission.model;

public class PermResult {

    private boolean ok;

    public boolean isOk() {
        return ok;
    }
}
