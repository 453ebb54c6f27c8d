/*
 * Fetches region data for the device's IP on a background thread and hands the parsed result to a
 * ResultListener on the main thread. doInBackground returns the raw JSON body, or null after an
 * I/O error or a non-OK status; onPostExecute then turns the body into an IpInfo. The listener
 * receives null whenever the request fails or the body is not a JSON object, so callers must
 * handle both outcomes.
 */
package com.leon.assistivetouch.main.misc;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class IpLookupTask extends AsyncTask {

    final ResultListener callback;

    public IpLookupTask(ResultListener listener) {
        callback = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchIpInfo();
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground's return value arrives here, so it is either the body string or null.
        String json = (String) result;
        if (json == null) {
            Logger.log("请求地区失败!");
            callback.onResult(null);
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (Logger.debug) {
                Logger.log("ip地区:" + object.toString());
            }
            IpInfo ipInfo = new IpInfo();
            // optInt gives 0 and optString gives an empty string for a missing key, so absent
            // fields never throw. Only an unparsable body reaches the catch.
            ipInfo.retCode = object.optInt("ret");
            ipInfo.rangeStart = object.optString("start");
            ipInfo.rangeEnd = object.optString("end");
            ipInfo.country = object.optString("country");
            ipInfo.province = object.optString("province");
            ipInfo.city = object.optString("city");
            ipInfo.district = object.optString("district");
            ipInfo.isp = object.optString("isp");
            ipInfo.type = object.optString("type");
            ipInfo.description = object.optString("desc");
            callback.onResult(ipInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(null);
        }
    }

    private static String fetchIpInfo() {
        String result = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // Socket reads and connection attempts each give up after 10000 ms (10 s), so a
            // stalled server ends in an IOException and a null result.
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
                    10000);
            // The system property assistivetouch.ip.url can point the lookup at another server.
            HttpGet request = new HttpGet(System.getProperty("assistivetouch.ip.url",
                    "http://int.dpool.sina.com.cn") + "/iplookup/iplookup.php?format=json");
            HttpResponse response = httpClient.execute(request);
            // Only an OK status returns a body. Any other status returns null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the client's connections, whatever the answer.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
}
