/*
 * One article as the lists show it and as the bookmarks table stores it, with images kept there as
 * JSON.
 */
package com.talverio.xembao24h.entries;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable {
    public String id;
    public String title;
    public String body;
    /**
     * Seconds or milliseconds since the epoch.
     */
    public long datetime;
    public List<Images> images;
    /**
     * "site:cat"
     */
    public String source;
    public String newsurl;
}
