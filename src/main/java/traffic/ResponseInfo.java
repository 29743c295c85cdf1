/*
 * Serializable holder of one HTTP response's status code, URL, headers and MIME type.
 */
package traffic;

import java.io.Serializable;

public class ResponseInfo  implements Serializable {
    public int status;
    public String url;
    public String headers;
    public String mimeType;

    @Override
    public String toString() {
        return "";
    }
}
