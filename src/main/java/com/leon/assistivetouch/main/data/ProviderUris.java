/*
 * Content URIs for the provider's config and component paths, shared by any class that implements
 * this interface.
 */
package com.leon.assistivetouch.main.data;

import android.net.Uri;

public interface ProviderUris {
    Uri configUri = Uri.parse("content://com.leon.assistivetouch.main.db.AssistiveContentProvider/config");
    Uri componentUri = Uri.parse("content://com.leon.assistivetouch.main.db.AssistiveContentProvider/component");
}
