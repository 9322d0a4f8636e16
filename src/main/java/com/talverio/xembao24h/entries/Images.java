/*
 * One image of an article; only its url is kept.
 */
package com.talverio.xembao24h.entries;

import java.io.Serializable;

public class Images implements Serializable {
    public String url;
}
