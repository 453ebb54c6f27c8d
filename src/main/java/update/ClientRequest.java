package update;

import org.json.JSONObject;

/**
 * A request to one server address: the address is set before each try and the path is the
 * request's own.
 */
public abstract class ClientRequest {
    protected String baseUrl;
    protected final String path;

    protected ClientRequest(String path) {
        this.path = path;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUrl() {
        return baseUrl + path;
    }

    public abstract JSONObject toJson();
}
