/*
 * Serializable public-field record of one network exchange: an id, its RequestInfo and
 * ResponseInfo, start and end times, request and response lengths, a platform string and the
 * response body.
 */
package traffic;

import java.io.Serializable;

public class TrafficRecord implements Serializable{

    public int mRequestId;
    public  RequestInfo mRequest;
    public  ResponseInfo mResponse;
    public boolean isDirect() {
        return false;
    }
    public long startTime;
    public long endTime;
    public long requestLength;
    public long responseLength;
    public String mPlatform;
    public String mResponseBody;
    public boolean matchesFilter(String filter){
        return false;
    }
    public  boolean isReplayed(){
        return false;
    }
}
