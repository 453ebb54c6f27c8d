/*
 * Each execute call opens one HttpURLConnection and sends the request's JSON as a UTF-8 POST
 * (setDoOutput makes it a POST) with the stored headers. A 200 body is read in full, gunzipped
 * when the server reports gzip, and parsed into a JSONObject. That object goes to the response
 * class's JSONObject constructor, found by reflection. A non-200 status gives null, and so does
 * any exception, which is logged with the url.
 */
package update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * Posts a request's JSON to its url with the set headers and builds the response class from the
 * JSON answer. Any failure gives null.
 */
public class RequestClient {
    private static final String tag = RequestClient.class.getName();
    private Map<String, String> headers = new HashMap<String, String>();

    /**
     * Replaces the header map rather than merging into it, and returns this so the call can chain
     * into execute. Only a reference is stored, so changes made to the map later are still sent.
     */
    public RequestClient setHeader(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public <T extends ClientResponse> T execute(ClientRequest request, Class<T> responseClass) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(request.toJson().toString().getBytes("UTF-8"));
            out.close();
            // Only 200 counts. Any other code, including other 2xx codes, returns null without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equals(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The response class needs a public constructor taking a JSONObject. Otherwise
            // getConstructor throws and execute returns null.
            Constructor<T> constructor = responseClass.getConstructor(JSONObject.class);
            return constructor.newInstance(new JSONObject(body.toString("UTF-8")));
        } catch (Exception exception) {
            Logger.error(tag, request.getUrl(), exception);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
