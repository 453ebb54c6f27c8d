package update;

import org.json.JSONObject;

/**
 * A server's JSON answer; its "status" field tells success from failure.
 */
public class ClientResponse {
    public enum Status {
        SUCCESS, FAIL
    }

    public final Status status;

    public ClientResponse(JSONObject json) {
        status = "ok".equals(json.optString("status")) ? Status.SUCCESS : Status.FAIL;
    }
}
