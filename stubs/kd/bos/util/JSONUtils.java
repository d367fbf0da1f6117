/* Stand-in for the host platform (kd.bos): JSON handed on to Jackson. */
package kd.bos.util;

import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONUtils {

    public static String toString(Object value) throws IOException {
        return new ObjectMapper().writeValueAsString(value);
    }
}
