/*
 * A news site: the colour of its tabs, its place among the sites and the categories that getSites
 * loads in order.
 */
package com.talverio.xembao24h.entries;

import java.io.Serializable;
import java.util.List;

public class Sites implements Serializable {
    public String key;
    public String title;
    public String color;
    public String url;
    public int sort;
    public List<Cates> listCate;

    public List<Cates> getListCate() {
        return listCate;
    }
}
