/*
 * Generic one-method callback; IpLookupTask passes it an IpInfo or null.
 */
package com.leon.assistivetouch.main.misc;

public interface ResultListener<T> {
    void onResult(T result);
}
