package com.talverio.xembao24h;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start example: Robolectric is the device. It opens the launcher against the news
 * server (started by the README's command), waits until the main screen shows the first site's
 * news, prints what the screen shows and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppTestBase.startApp();
        RecyclerView list = AppTestBase.newsList(main, 0);
        System.out.println("Screen: " + main.getTitle());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("Tab: " + tabs.getTabAt(i).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.news_title)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.news_time)).getText());
        }
        // the drawer opens on the very first start; close it, as a tap beside it does
        ((DrawerLayout) main.findViewById(R.id.nav_drawer)).closeDrawer(Gravity.START, false);
        AppTestBase.waitFor(() -> !((DrawerLayout) main.findViewById(R.id.nav_drawer)).isDrawerVisible(Gravity.START));
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
