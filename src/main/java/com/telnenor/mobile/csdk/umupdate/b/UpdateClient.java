package com.telnenor.mobile.csdk.umupdate.b;

import com.telnenor.mobile.csdk.umupdate.a.UpdateHeaders;

import java.util.HashMap;

import update.RequestClient;

/*
 * 依次尝试各个地址，直到取得带数据的响应
 */
public final class UpdateClient extends RequestClient {
    public final UpdateCheckResponse check(UpdateCheckRequest request) {
        UpdateCheckResponse response = null;
        // Tries each entry of UpdateServers.urls in order and stops at the first response with a
        // non-null update. If none has one, the last response is returned, and null when there
        // are no addresses.
        for (int i = 0; i < UpdateServers.urls.length; i++) {
            request.setBaseUrl(UpdateServers.urls[i]);
            if (UpdateHeaders.headers == null || UpdateHeaders.headers.size() <= 0) {  //加上http 头
                (UpdateHeaders.headers = new HashMap<>()).put("Accept-Encoding", "gzip");
            }
            response = setHeader(UpdateHeaders.headers).execute(request, UpdateCheckResponse.class); //執行更新檢查數據

            if (response == null || response.update == null) {
                continue;
            }
            break;
        }
        return response;
    }
}
