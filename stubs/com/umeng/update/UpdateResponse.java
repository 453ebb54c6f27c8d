// Stand-in for Umeng's update SDK (not served): the newer release that the server described.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    public String version;
    /** The release file's size in bytes. */
    public String size;
    public String updateLog;
    /** Where the release file is downloaded from. */
    public String path;
}
