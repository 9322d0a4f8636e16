package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void startFetchesAppInfoAndShowsFirstSitesNews() {
        MainActivity main = startApp();
        assertEquals("http://127.0.0.1:18624/img/", UILApplication.getInstance().getAppInfo().url_icons);
        assertEquals("VnExpress", main.getTitle().toString());
        RecyclerView list = newsList(main, 0);
        assertEquals(20, list.getAdapter().getItemCount());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.news_title);
        assertEquals("Hà Nội mở thêm tuyến xe buýt điện", title.getText().toString());
        assertNotNull(UILApplication.getInstance().getMySharePrefernces().getStrings("app_info", null));
    }
}
