/*
 * Tests two things. First, the settings checkboxes save 0 or 1 ints that a later article screen
 * applies to image loading and orientation. Second, the ad code fills the main screen's ad
 * container, counts article openings modulo 3, and changes what it shows when admob_id_1 is
 * "noads" or ads_num is -1. Shared app info is changed in place, and fresh MainActivity instances
 * are built so that they read the changed values.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.talverio.xembao24h.helper.AdsView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsAndAdsTest extends AppTestBase {

    @Test
    public void settingsScreenKeepsImagesOn3gAndOrientationLockThatTheArticleHonours() {
        MainActivity main = startApp();
        menu(main).performIdentifierAction(R.id.menu_item_setting, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        CheckBox images = (CheckBox) settings.findViewById(R.id.check_allow_images_3g);
        CheckBox lock = (CheckBox) settings.findViewById(R.id.check_lock_orientation);
        // By default, images on 3G are checked and the orientation lock is not.
        assertTrue(images.isChecked());
        assertFalse(lock.isChecked());
        images.performClick();
        lock.performClick();
        // The -1 default tells a missing key apart from a stored 0.
        assertEquals(0, UILApplication.getInstance().getMySharePrefernces().getInt("setting_allow_images_3g", -1));
        assertEquals(1, UILApplication.getInstance().getMySharePrefernces().getInt("setting_lock_orientation", -1));

        NewsViewActivity article = NewsViewTest.openArticle(null, 0);
        // The article opened after the change must honour both settings: no automatic image
        // loading, and portrait orientation.
        assertFalse(find(NewsViewTest.page(article).getView(), WebView.class).getSettings().getLoadsImagesAutomatically());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, article.getRequestedOrientation());
    }

    @Test
    public void bannersFallBackAndInterstitialCountsArticleOpenings() {
        MainActivity main = startApp();
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.container_ads);
        // Waits for three slots, in the order AdView, Banner, AdView. AdView.loadAd here always
        // reports ERROR_CODE_NO_FILL, so only the placed views are checked.
        waitFor(() -> ads.getChildCount() == 3);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertTrue(ads.getChildAt(1) instanceof Banner);
        assertTrue(ads.getChildAt(2) instanceof AdView);

        for (int opening = 1; opening <= 3; opening++) {
            NewsViewTest.openArticle(null, 0);
            // Openings 1, 2 and 3 store 1, 2 and 0, so the counter wraps every third opening.
            assertEquals(opening % 3, UILApplication.getInstance().getMySharePrefernces().getInt("ads_count", -1));
        }

        // With a null container, the test expects a new ViewGroup whose first child is an AdView,
        // appended as the last child of android.R.id.content.
        new AdsView(main).addAdsView(AdsView.POSITION.ADS_TOP, null);
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0) instanceof AdView);

        // With admob_id_1 set to "noads", the first slot of a new main screen holds a Banner
        // instead of an AdView.
        UILApplication.getInstance().getAppInfo().admob_id_1 = "noads";
        MainActivity noAdmob = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        assertTrue(((ViewGroup) noAdmob.findViewById(R.id.container_ads)).getChildAt(0) instanceof Banner);

        // With ads_num at -1, the container stays empty.
        UILApplication.getInstance().getAppInfo().ads_num = -1;
        MainActivity noAds = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        assertEquals(0, ((ViewGroup) noAds.findViewById(R.id.container_ads)).getChildCount());
    }
}
