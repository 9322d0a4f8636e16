/*
 * Pages through a list of news items passed in the launching Intent, one fragment per item, with a
 * menu that acts on the page in view. onCreate reads the start index, list and category from the
 * extras, finishes at once on an empty list, then sets up ads, the pager, the background skin and
 * the action bar for the start page. Each page selection updates currentPosition and the action
 * bar, and the share, browser and bookmark actions find the current page's fragment through the
 * tag kept in tagFragments. Skin and font size changes go out as broadcasts, while the skin, an ad
 * counter and the orientation lock live in shared preferences.
 */
package com.talverio.xembao24h;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.achep.header2actionbar.FadingActionBarHelper;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.talverio.xembao24h.entries.AppInfo;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.News;
import com.talverio.xembao24h.entries.Sites;
import com.talverio.xembao24h.fragments.NewsViewItemFragment;
import com.talverio.xembao24h.helper.AdsView;
import com.talverio.xembao24h.utils.Utilitys;
import com.talverio.xembao24h.utils.Utils;

import java.util.List;

import vk.utils.lib.MySharePreferences;
import vk.utils.toast.MyToast;

public class NewsViewActivity extends AppCompatActivity {
    
    /**
     * Intent extra keys: the start index, the Serializable Cates handed to each page, and the
     * Serializable list of News.
     */
    public static final String TAG_NEWS_INDEX_VIEW = "NEWS_INDEX_VIEW";
    public static final String TAG_NEWS_CATE_VIEW = "NEWS_CATE_VIEW";
    public static final String TAG_LIST_NEWS_VIEW = "LIST_NEWS_VIEW";
    public static final String TAG_NEWS_SITE_VIEW = "NEWS_SITE_VIEW";
    
    private MySharePreferences preferences = UILApplication.getInstance().getMySharePrefernces();
    private ViewPager viewPager;
    /**
     * Index of the page in view; starts from the extra, is kept in step by the pager listener, and
     * is used by every menu action.
     */
    private int currentPosition = 0;
    
    private List<News> newsList;
    private Cates cates;
    private FadingActionBarHelper actionBarHelper;
    
    private ActionBar actionBar;
    
    private StartAppAd startAppAd;
    private AdsView adsView;
    
   
    /**
     * Stays null until onCreate or setTagFragments allocates it, whichever runs first.
     */
    private String[] tagFragments = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_view);
        
        // Defaults to the first page when the extra is absent.
        currentPosition = getIntent().getIntExtra(TAG_NEWS_INDEX_VIEW,0);
        newsList = (List<News>) getIntent().getSerializableExtra(TAG_LIST_NEWS_VIEW);
        cates = (Cates) getIntent().getSerializableExtra(TAG_NEWS_CATE_VIEW);
        
        // A missing or empty list finishes the activity before the pager and action bar are built,
        // so later code can assume at least one item.
        if(newsList ==null || newsList.size()==0){
            finish();
            return;
        }

        // One slot per page. Pages record their fragment tag through setTagFragments, and the menu
        // actions use it to find the fragment of the current page. Pages that the system restores
        // have recorded theirs already, during super.onCreate.
        if (tagFragments == null) tagFragments = new String[newsList.size()];
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
        }
        
        // changeActionBarInfo swaps this helper's background drawable on each page, and pages can
        // reach it through getFadingActionBarHelper.
        actionBarHelper = new FadingActionBarHelper(actionBar, getResources().getDrawable(R.drawable.actionbar_bg));
        
        /** Here we set up a view pager which will allow us to switch between the news */
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        
        // setupAds runs before setupViewPager, which reads adsView to decide the pager padding.
        setupAds();
        setupViewPager();
        applySkinBackground();
        // The start page never reaches onPageSelected, so its title and colour are set here.
        changeActionBarInfo(currentPosition);
    }
    
    private void setupAds() {
        final AppInfo appInfo = UILApplication.getInstance().getAppInfo();
        
        adsView = new AdsView(this);
        
        if (adsView.getAllowed()) {
            final RelativeLayout adsContainer = (RelativeLayout) findViewById(R.id.container_ads);
            
            if (appInfo.admob_id_1.startsWith("noads")) {
                if (!appInfo.startapp_id.startsWith("noads")) {
                    adsView.addAdsViewStartApp(adsContainer, AdsView.POSITION.ADS_BOTTOM);
                }
            } else {
                adsView.addAdsView(adsContainer, AdsView.POSITION.ADS_BOTTOM, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (!appInfo.startapp_id.startsWith("noads")) {
                            adsView.addAdsViewStartApp(adsContainer, AdsView.POSITION.ADS_BOTTOM);
                        }
                    }
                });
            }
            
            // ads_count in preferences counts openings modulo adsView.ADS_NO, and the interstitial
            // runs only when it wraps to 0. With ADS_NO of 3 the stored value goes 1, 2, then
            // 2+1=3 resets to 0 and an interstitial is tried on that third opening; an ADS_NO of 1
            // or less gives one on every opening.
            int ads_count = preferences.getInt("ads_count", 0);
            ads_count++;
            if (ads_count >= adsView.ADS_NO) {
                ads_count = 0;
            }
            preferences.setInt("ads_count", ads_count);
            // Committed before any ad loads, so the count advances even when the interstitial
            // later fails.
            preferences.commit();
            if (ads_count == 0) {
                // Same fallback as the banner: an AdMob interstitial with StartApp on failure, or
                // StartApp straight away when admob_id_2 starts with "noads"; "OFFERWALL" in
                // startapp_admode picks the offer wall mode.
                if (!appInfo.admob_id_2.startsWith("noads")) {
                    adsView.displayInterstitialAd(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            if (!appInfo.startapp_id.startsWith("noads")) {
                                startAppAd = new StartAppAd(NewsViewActivity.this);
                                StartAppAd.AdMode adMode = StartAppAd.AdMode.AUTOMATIC;
                                if (appInfo.startapp_admode.equals("OFFERWALL")) {
                                    adMode = StartAppAd.AdMode.OFFERWALL;
                                }
                                startAppAd.loadAd(adMode, new AdEventListener() {
                                    @Override
                                    public void onReceiveAd(Ad ad) {
                                        if (ad.isReady()) {
                                            ad.show();
                                        }
                                    }

                                    @Override
                                    public void onFailedToReceiveAd(Ad ad) {
                                    }
                                });
                            }
                        }
                    });
                } else {
                    if (!appInfo.startapp_id.startsWith("noads")) {
                        startAppAd = new StartAppAd(this);
                        StartAppAd.AdMode adMode = StartAppAd.AdMode.AUTOMATIC;
                        if (appInfo.startapp_admode.equals("OFFERWALL")) {
                            adMode = StartAppAd.AdMode.OFFERWALL;
                        }
                        startAppAd.loadAd(adMode, new AdEventListener() {
                            @Override
                            public void onReceiveAd(Ad ad) {
                                if (ad.isReady()) {
                                    ad.show();
                                }
                            }

                            @Override
                            public void onFailedToReceiveAd(Ad ad) {
                            }
                        });
                    }
                }
            }
        }
    }
    
    void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setCurrentItem runs before the listener is attached, so selecting the start page does
        // not call onPageSelected.
        viewPager.setCurrentItem(currentPosition);
        
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                
                super.onPageSelected(position);
                NewsViewActivity.this.currentPosition = position;
                changeActionBarInfo(position);
            }
        });

        // With ads allowed the left, top and right padding are cleared and the layout's bottom
        // padding is kept; otherwise all padding is cleared.
        if(adsView.getAllowed()){
            int paddingBottom = viewPager.getPaddingBottom();
            viewPager.setPadding(0,0,0,paddingBottom);
        }else{
            viewPager.setPadding(0,0,0,0);
        }

    }
    
    public void changeActionBarInfo(int position) {
        // Positions past the end of the list are ignored.
        if(position<newsList.size()){

            News news = newsList.get(position);
            // The site is looked up from the item's source; a known site gives its title and
            // colour, which Color.parseColor must accept, while an unknown one gives an empty
            // title and primary_500.
            Sites sites = Utils.getSiteByKey(Utils.getSiteKeyFromSource(news.source));
            if(sites !=null){
                actionBar.setTitle(sites.title);
                actionBarHelper.setActionBarBackgroundDrawable(new ColorDrawable(Color.parseColor(sites.color)));
            }else{
                actionBar.setTitle("");
                actionBarHelper.setActionBarBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_500)));
            }
            // The bar is shown again on every page change.
            actionBar.show();
        }
    }
    
    public void setTagFragments(int position,String tagFragment){
        // The length comes straight from the Intent extra because newsList is not yet assigned
        // when this first runs.
        if (tagFragments == null)
            tagFragments = new String[((List<News>) getIntent().getSerializableExtra(TAG_LIST_NEWS_VIEW)).size()];
        // Positions outside the array are dropped without notice.
        if(position<tagFragments.length)
            tagFragments[position] = tagFragment ;
    }



    private void openInBrowser() {
        // Depends on the current page's fragment having recorded its tag and still being held by
        // the fragment manager.
        NewsViewItemFragment viewItemFragment = (NewsViewItemFragment) getSupportFragmentManager().findFragmentByTag(tagFragments[currentPosition]);
        String url = viewItemFragment.getNews().newsurl;

        // Only http and https URLs are handed to an ACTION_VIEW intent; anything else shows an
        // error toast.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse(url));
            startActivity(in);
        }else{
            MyToast.show(this,getString(R.string.error_url_web));
        }
    }
    
    private void applySkinBackground() {
        // Any value other than "dark", including the "light" default, gives the light background.
        String skin = preferences.getStrings("browser_skin", "light");
        if (skin.equals("dark")) {
            viewPager.setBackgroundColor(getResources().getColor(R.color.bg_webview_dark));
        }
        else {
            viewPager.setBackgroundColor(getResources().getColor(R.color.bg_webview_light));
        }
    }
    
    public void changeBrowserSkin(String skin) {
        // The preference is committed before the broadcast goes out, so a receiver that reads
        // browser_skin sees the new value.
        preferences.setString("browser_skin", skin);
        preferences.commit();
        // Broadcast on the package name plus ".ACTION_BROADCAST_CHANGE_SKIN", with "change_skin"
        // in the action_broadcast_skin extra; the activity then repaints its own background.
        Intent intent = new Intent(getPackageName() + ".ACTION_BROADCAST_CHANGE_SKIN");
        intent.putExtra("action_broadcast_skin", "change_skin");
        sendBroadcast(intent);
        applySkinBackground();
    }
    
    private void changeFontSize(boolean isFontSizeUp) {
        // Uses the same action as the skin change and tells the two apart by the
        // action_broadcast_skin extra; no size is stored in preferences here.
        Intent intent = new Intent(getPackageName() + ".ACTION_BROADCAST_CHANGE_SKIN");
        if (isFontSizeUp) {
            intent.putExtra("action_broadcast_skin", "change_size_up");
        } else {
            intent.putExtra("action_broadcast_skin", "change_size_down");
        }
        
        sendBroadcast(intent);
    }
    
    private void shareNews() {
        NewsViewItemFragment fragment = (NewsViewItemFragment) getSupportFragmentManager().findFragmentByTag(tagFragments[currentPosition]);
        News news = fragment.getNews();
        String newsUrl = news.newsurl;
        // A web URL is shared with the item's title; otherwise a fixed text with the app's market
        // URL is shared instead.
        if (newsUrl.startsWith("http://") || newsUrl.startsWith("https://")) {
            Utilitys.shareTextUrl(this, news.title, newsUrl,getString(R.string.text_news_title_share));
        } else {
            AppInfo appInfo = UILApplication.getInstance().getAppInfo();
            Utilitys.shareTextUrl(NewsViewActivity.this,
                    getString(R.string.text_news_share), appInfo.url_market, getString(R.string.text_news_title_share));
        }
    }
    
    private void addBookmark() {
        News news = ((NewsViewItemFragment) getSupportFragmentManager().findFragmentByTag(tagFragments[currentPosition])).getNews();
        // The boolean from the database's addBookmark picks the success or error toast.
        if (UILApplication.getInstance().getDatabase().addBookmark(news)) {
            MyToast.show(this, getString(R.string.success_addfav));
        } else {
            MyToast.show(this, getString(R.string.error_addfav));
        }
    }
    
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(final int position) {
            // FragmentPagerAdapter calls this only for positions that have no fragment in the
            // manager yet; each page gets the shared category, its own item and its index.
            return new NewsViewItemFragment(cates, newsList.get(position),position);
        }
        
        @Override
        public int getCount() {
            return newsList.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return newsList.get(position).title;
        }
    }
    
    public FadingActionBarHelper getFadingActionBarHelper() {
        return actionBarHelper;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        // Devices below KitKat get the v4 menu, the rest the v5 menu.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getMenuInflater().inflate(R.menu.second_menu_v4, menu);
        } else {
            getMenuInflater().inflate(R.menu.second_menu_v5, menu);
        }

        MenuItem menuItem = menu.findItem(R.id.menu_item_skin);
        // The skin item is looked up with a null check and, when found, shows checked for the dark
        // skin.
        if (menuItem != null) {
            String skin = preferences.getStrings("browser_skin", "light");
            menuItem.setChecked(skin.equals("dark"));
        }
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_skin:
                // Checkable menu items do not toggle on their own, so the old checked state picks
                // the new skin and the check is flipped by hand.
                if (item.isChecked()) {
                    changeBrowserSkin("light");
                    item.setChecked(false);
                } else {
                    changeBrowserSkin("dark");
                    item.setChecked(true);
                }
                break;
            
            case R.id.menu_item_share:
                shareNews();
                break;
            case R.id.menu_item_internet:
            // Both browser ids run the same action.
            case R.id.menu_item_internet2:
                openInBrowser();
                break;
            case R.id.menu_item_fav:
                addBookmark();
                break;
            case R.id.menu_item_font_size_up:
                changeFontSize(true);
                break;
            case R.id.menu_item_font_size_down:
                changeFontSize(false);
                break;
        }
        // Every item, handled or not, also goes on to super.
        return super.onOptionsItemSelected(item);
    }

    public void setOrientation(){
        int lockOrientation = preferences.getInt("setting_lock_orientation", 0);
        // A setting of 0 leaves rotation free; any other value locks the screen to whichever of
        // portrait or landscape it is in now.
        boolean rotationFree = lockOrientation == 0;

        if (!rotationFree) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so a lock set in settings applies on return to this screen.
        setOrientation();

        if (adsView != null) adsView.resume();
        if (startAppAd != null) startAppAd.onResume();


    }
    
    
    @Override
    protected void onPause() {

        if (adsView != null) adsView.pause();
        if (startAppAd != null) startAppAd.onPause();
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        if (adsView != null) adsView.destroy();
        super.onDestroy();
 
    }
    
}
