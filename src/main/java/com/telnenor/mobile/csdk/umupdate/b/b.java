package com.telnenor.mobile.csdk.umupdate.b;

import com.telnenor.mobile.csdk.umupdate.a.r;

import java.util.HashMap;

import update.RequestClient;

/*
 * 依次尝试各个地址，直到取得带数据的响应
 */
public final class b extends RequestClient {
    public final g a(f request) {
        g response = null;
        // Tries each entry of a.a in order and stops at the first response with a non-null b. If
        // none has one, the last response is returned, and null when a.a is empty.
        for (int i = 0; i < a.a.length; i++) {
            request.setBaseUrl(a.a[i]);
            if (r.a == null || r.a.size() <= 0) {  //加上http 头
                (r.a = new HashMap<>()).put("Accept-Encoding", "gzip");
            }
            response = setHeader(r.a).execute(request, g.class); //執行更新檢查數據

            if (response == null || response.b == null) {
                continue;
            }
            break;
        }
        return response;
    }
}
