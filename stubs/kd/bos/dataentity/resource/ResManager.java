/* Stand-in for the host platform (kd.bos): resources are not translated, the given text is returned. */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String project) {
        return text;
    }
}
