/*
 * Serializable holder of one HTTP request's method, headers, encoding, URL and post body as public
 * strings.
 */
package traffic;

import java.io.Serializable;

public class RequestInfo  implements Serializable{
    public String method;
    public String headers;
    public String encode;
    public String url;
    public String postData;

    @Override
    public String toString() {
        return "";
    }
    public boolean matchesFilter(String filter){
        return false;
    };
}
