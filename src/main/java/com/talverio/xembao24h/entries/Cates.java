/*
 * A category of a news site: its key and the title its tab shows.
 */
package com.talverio.xembao24h.entries;

import java.io.Serializable;

public class Cates implements Serializable {
    public String key;
    public String title;
}
