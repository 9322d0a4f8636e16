/*
 * Hosts the news screen: a drag-sortable drawer of sites and a content frame that shows a
 * MainNewsFragment for the chosen site, a search or the bookmarks. selectedPosition is the shared
 * index into the static sites list loaded from the database. Drawer clicks, saved state, search
 * and bookmarks set it, and showSelectedSite reads it. Every content change goes through
 * startFragment, which tags each fragment by its class, the search state and selectedPosition. The
 * options menu drives site editing, bookmarks, skin, orientation lock and search, and resume
 * re-applies the skin and the orientation preference.
 */
package com.talverio.xembao24h;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.talverio.xembao24h.entries.AppInfo;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.Sites;
import com.talverio.xembao24h.fragments.MainNewsFragment;
import com.talverio.xembao24h.fragments.MainNewsFragmentBookmark;
import com.talverio.xembao24h.helper.AdsView;
import com.talverio.xembao24h.helper.AppSkin;
import com.talverio.xembao24h.helper.MyDatabase;
import com.talverio.xembao24h.helper.dragdrop.DragSortController;
import com.talverio.xembao24h.helper.dragdrop.DragSortListView;
import com.talverio.xembao24h.utils.Utilitys;
import com.talverio.xembao24h.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vk.utils.dialog.MyDialog;
import vk.utils.lib.MySharePreferences;
import vk.utils.toast.MyToast;

public class MainActivity extends AppCompatActivity {

    private AdsView adsView;
    private StartAppAd startAppAd;
    private DrawerLayout drawerLayout;
    private DragSortListView drawerList;
    /**
     * Wraps the static sites list itself, so removing or moving rows through it also changes what
     * showSelectedSite and getListSite see.
     */
    private DrawerItemAdapter drawerAdapter;
    private FrameLayout contentFrame;
    /**
     * Index into sites of the content being shown; search, bookmarks and resetSearch set it back
     * to 0.
     */
    private int selectedPosition;
    /**
     * Persisted flag that stays false until the drawer has been opened automatically once.
     */
    private boolean drawerLearned;
    private boolean hasSavedState;
    /**
     * True when a drawer click's delayed swap found the fragment state already saved; onResume
     * then performs the swap.
     */
    private boolean siteShowPending;
    /**
     * Static, so it outlives this activity instance and is what getListSite returns; setupDrawer
     * replaces it with a fresh database read on each onCreate.
     */
    private static List<Sites> sites = null;
    /**
     * Non-null only while a search is active; it changes the fragment tag, and resetSearch clears
     * it.
     */
    private String searchQuery = null;
    /**
     * Mirrors the setting_lock_orientation preference: true when the stored value is 0.
     */
    private boolean rotationFree = true;
    /**
     * These two are held so onResume can sync their checked states; both stay null until the
     * options menu is created.
     */
    MenuItem skinItem;
    MenuItem lockOrientationItem;
    /**
     * Field initializers run at construction, before onCreate, so the application object must
     * already be set up.
     */
    private MyDatabase database = UILApplication.getInstance().getDatabase();
    private AppSkin appSkin = UILApplication.getInstance().getAppSkin();

    public static String[] tabFragmentTags = null;

    private DragSortController dragController;
    /**
     * These settings are read by buildController and setupDrawer when the drawer is built in
     * onCreate.
     */
    public int dragStartMode = 0;
    public boolean removeEnabled = false;
    public int removeMode = 0;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        drawerList = (DragSortListView) findViewById(R.id.listview_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        contentFrame = (FrameLayout) findViewById(R.id.nav_contentframe);
        // The flag is stored as a string; Boolean.valueOf treats anything except "true" (ignoring
        // case) as false.
        drawerLearned = Boolean.valueOf(readSharedSetting(this, "navigation_drawer_learned", "false"));

        //Lấy giá trị về tab được hiển thị lần trước
        if (savedInstanceState != null) {
            // After a recreation the saved index replaces 0, so showSelectedSite below reopens the
            // same site.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            hasSavedState = true;
        }

        setupDrawerListener();
        // Must run before showSelectedSite, which indexes the sites list that this call loads from
        // the database.
        setupDrawer();

        //hiển thị trang đầu tiên
        showSelectedSite();

        // Header height is the action bar plus the tab height, plus the status bar only on
        // Lollipop and later; for example 168 + 72 + 144 = 384 px.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_drawer_header);
        if (frameLayout != null) {
            int actionBarHeight = Utils.getActionBarHeight(this);
            int statusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarHeight = Utils.getStatusBarHeight(this);
            }
            int tabHeight = (int) getResources().getDimension(R.dimen.tab_height);
            frameLayout.getLayoutParams().height = actionBarHeight + statusBarHeight + tabHeight;
        }

        initAds();
    }

    /**
     * Runs only when adsView allows ads. The banner uses AdMob unless admob_id_1 starts with
     * "noads", and falls back to a StartApp banner if AdMob fails to load. StartApp alone is used
     * when the AdMob id is "noads" and the StartApp id is not. Unless the StartApp id is "noads",
     * a StartApp ad is then loaded in AUTOMATIC or OFFERWALL mode and shown as soon as it arrives
     * ready.
     */
    private void initAds() {
        final AppInfo appInfo = UILApplication.getInstance().getAppInfo();
        StartAppSDK.init(this, appInfo.startapp_id, false);

        adsView = new AdsView(this);
        if (adsView.getAllowed()) {

            //hiển thị bằng đơn vị admob
            final RelativeLayout container = (RelativeLayout) findViewById(R.id.container_ads);

            if (appInfo.admob_id_1.startsWith("noads")) {
                if (!appInfo.startapp_id.startsWith("noads")) {
                    adsView.addAdsViewStartApp(container, AdsView.POSITION.ADS_BOTTOM);
                }
            } else {
                adsView.addAdsView(container, AdsView.POSITION.ADS_BOTTOM, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (!appInfo.startapp_id.startsWith("noads")) {
                            adsView.addAdsViewStartApp(container, AdsView.POSITION.ADS_BOTTOM);
                        }
                    }
                });
            }
            // Returning here leaves startAppAd null, and the lifecycle and back-press code check
            // for that before using it.
            if (appInfo.startapp_id.startsWith("noads")) return;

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

    /**
     * Called by a row's remove button with the position the row was bound to. On YES the site
     * leaves the adapter, and so the shared sites list, and disableSite is called with its key.
     */
    public void onRemoveDrawerListItem(final int position) {

        MyDialog.comfirm(this,
                getString(R.string.confirm_remove_site_item),
                "YES", "NO", new Runnable() {
                    @Override
                    public void run() {
                        // The item is read before the removal, because removing shifts later rows
                        // down.
                        final Sites item = drawerAdapter.getItem(position);
                        drawerAdapter.remove(position);
                        database.disableSite(item.key, false);
                    }
                });

    }

    /**
     * Uses the drag_handle and click_remove ids that DrawerItemAdapter's rows contain, with the
     * public fields above as the drag and remove settings.
     */
    public DragSortController buildController(DragSortListView dslv) {

        DragSortController ret = new DragSortController(dslv);
        ret.setDragHandleId(R.id.drag_handle);
        ret.setClickRemoveId(R.id.click_remove);
        ret.setRemoveEnabled(removeEnabled);
        ret.setSortEnabled(sortEnabled);
        ret.setDragInitMode(dragStartMode);
        ret.setRemoveMode(removeMode);
        return ret;
    }

    /**
     * Lưu tab được hiển thị
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate and onRestoreInstanceState read back.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
        if (startAppAd != null)
            startAppAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (startAppAd != null)
            startAppAd.onRestoreInstanceState(savedInstanceState);

        super.onRestoreInstanceState(savedInstanceState);

        // Defaults to 0 if the key is absent, and marks that row checked so the drawer highlights
        // the site shown.
        selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position", 0);
        drawerList.setItemChecked(selectedPosition, true);
    }

    private void setupDrawer() {
        // One controller serves as both the float-view manager and the touch listener, so drags
        // start from its touch handling.
        dragController = buildController(drawerList);
        drawerList.setFloatViewManager(dragController);
        drawerList.setOnTouchListener(dragController);
        drawerList.setDragEnabled(dragEnabled);
        drawerList.setDropListener(dropListener);
        drawerList.setRemoveListener(removeListener);

        // The adapter is null on the first call in each instance, so the site list is reloaded
        // from the database every time the activity is created.
        if (drawerAdapter == null) {
            sites = database.getSites();
            drawerAdapter = new DrawerItemAdapter(this, R.layout.drawer_item_list, sites);
            drawerList.setAdapter(drawerAdapter);
        } else {
            drawerAdapter.notifyDataSetChanged();
        }

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Lưu lại tab được nhấn
                selectedPosition = position;
                drawerLayout.closeDrawers();

                Handler handler = new Handler();
                // The fragment swap runs 300 ms after closeDrawers rather than inside the click
                // event. If the screen was left and its state saved by then, it waits for onResume.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment commit after the state has been saved throws
                        // IllegalStateException, so the swap is deferred instead.
                        siteShowPending = getSupportFragmentManager().isStateSaved();
                        if (!siteShowPending) showSelectedSite();
                    }
                }, 300);
            }
        });
    }

    /**
     * Hiển thị thế loại đang hoạt động
     */
    private synchronized void showSelectedSite() {
        // An index past the end, for example after rows were removed, shows nothing and leaves the
        // title unchanged.
        if (selectedPosition < sites.size()) {
            Sites site = sites.get(selectedPosition);
            setTitle(site.title);
            startFragment(new MainNewsFragment(site, null));
        }
    }

    /**
     * Hiển thị kết quả tìm kiếm
     */
    private void showSearchResults() {

        // Builds a one-category pseudo-site keyed "search" whose category title carries the query;
        // for the query "abc" that title is "Tìm kiếm:abc". Position 0 becomes part of the
        // fragment tag.
        selectedPosition = 0;
        Sites site = new Sites();
        site.key = "search";
        site.title = "Tìm kiếm";
        site.color = getString(R.string.color_default);
        site.url = UILApplication.getInstance().getAppInfo().url_home;
        Cates cates = new Cates();
        cates.key = "search";
        cates.title = "Tìm kiếm:" + searchQuery;
        List<Cates> listCates = new ArrayList<>();
        listCates.add(cates);
        site.listCate = listCates;
        setTitle(site.title);

        startFragment(new MainNewsFragment(site, searchQuery));
    }

    /**
     * Đặt lại về kết quả trước khi tìm
     */
    private void resetSearch() {
        // Clearing searchQuery first drops the search part from the tag, so the site at row 0 is
        // looked up by its plain tag.
        selectedPosition = 0;
        searchQuery = null;
        showSelectedSite();
    }

    /**
     * Xứ lý sự kiện mở và đóng DrawerLayout
     */
    private void setupDrawerListener() {
        // Opens the drawer once and stores the flag, so later launches start with it closed.
        if (!drawerLearned) {
            drawerLayout.openDrawer(Gravity.START);
            drawerLearned = true;
            saveSharedSetting(this, "navigation_drawer_learned", "true");
        }

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            boolean closed = false;

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                closed = false;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer by any means ends editing and hides the drag handles and
                // remove buttons.
                closed = true;

                // Drawer is closed
                if (drawerAdapter.IsEditing()) {
                    drawerAdapter.endEditing();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (closed && newState == DrawerLayout.STATE_DRAGGING) {
                }
            }
        });

    }

    /**
     * Lưu lại thông tin vào share preference
     */
    public static void saveSharedSetting(Context context, String preferenceName, String preferenceValue) {
        // Writes through the application-wide preference store and commits at once.
        MySharePreferences pref = UILApplication.getInstance().getMySharePrefernces();
        pref.setString(preferenceName, preferenceValue);
        pref.commit();
    }

    /**
     * Đọc lại thông tin từ share preference
     */
    public static String readSharedSetting(Context context, String preferenceName, String defaultValue) {
        MySharePreferences pref = UILApplication.getInstance().getMySharePrefernces();
        return pref.getStrings(preferenceName, defaultValue);
    }

    /**
     * Bắt đầu add fragment vào lớp
     */
    public void startFragment(Fragment fragment) {
        // If a back-stack entry has this tag, it is popped back to; if a fragment with this tag is
        // already added, nothing changes; otherwise the content frame is replaced. The transaction
        // is not added to the back stack.
        String tag = buildFragmentTag(fragment);

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.popBackStackImmediate(tag, 0))
            return;

        Fragment alreadyAddedFragmentWithSameTag = fragmentManager.findFragmentByTag(tag);

        // Selecting the site that is already shown returns here, so its fragment is not recreated.
        if (alreadyAddedFragmentWithSameTag != null)
            return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.nav_contentframe, fragment, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.commit();
    }

    /**
     * Tạo lại chuỗi xác định fragment
     */
    private String buildFragmentTag(Fragment fragment) {
        // For row 2 with no search the tag is com.talverio.xembao24h.fragments.MainNewsFragment.2.
        // With a search it becomes …MainNewsFragment.search.417.0, a random 0–998 part, so a
        // repeated search usually gets a new tag instead of matching the old one.
        String tag = fragment.getClass().getName();
        if (searchQuery != null) {
            tag += ".search." + new Random().nextInt(999);
        }
        tag += "." + selectedPosition;
        return tag;
    }

    /**
     * Hiển thị menu thế loại
     */
    public void openMenu() {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Returns the same list the drawer adapter edits, so callers see its reorderings and removals.
     */
    public static List<Sites> getListSite() {
        return sites;
    }


    /**
     * Hiển thị chế độ quản lý trang tin
     */
    private void toggleSiteManager() {
        //kiểm tra xem drawerLayout có đang mở không
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {

            drawerLayout.openDrawer(Gravity.START);
            // Editing is switched on only here; the drawer's close callback switches it off.
            drawerAdapter.startEditing();
            MyToast.show(this, getString(R.string.message_manager_sites), 3000);
        } else {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Hiển thị reading list
     */
    private void showBookmarks() {
        // Bookmarks use a pseudo-site keyed "bookmark", and index 0 makes the tag end in ".0".
        selectedPosition = 0;
        Sites site = new Sites();
        site.key = "bookmark";
        site.title = "Trang đánh dấu";
        site.color = getString(R.string.color_default);
        site.url = UILApplication.getInstance().getAppInfo().url_home;
        Cates cates = new Cates();
        cates.key = "bookmark";
        cates.title = "Trang đánh dấu";
        List<Cates> listCates = new ArrayList<>();
        listCates.add(cates);
        site.listCate = listCates;
        setTitle(site.title);

        Snackbar.make(contentFrame, getString(R.string.text_help_bookmark_delete), Snackbar.LENGTH_LONG).show();

        startFragment(new MainNewsFragmentBookmark(site));
    }

    /* Thay đổi màu của app */
    public void changeAppColor() {
        // After a one-second delay the shared skin's background is applied, and a broadcast goes
        // out whose action is the package name plus .ACTION_BROADCAST_CHANGE_COLOR.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentFrame.setBackgroundColor(appSkin.bg_main_color);
                sendBroadcast(new Intent(getPackageName() + ".ACTION_BROADCAST_CHANGE_COLOR"));
            }
        }, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        skinItem = menu.findItem(R.id.menu_item_skin);
        lockOrientationItem = menu.findItem(R.id.menu_item_lock_orientation);
        if (skinItem != null) {
            // Checked means the dark skin is active.
            skinItem.setChecked(appSkin.mSkin == AppSkin.SKIN.DARK);
        }
        if (lockOrientationItem != null) {
            // Checked means the orientation is pinned, i.e. rotation is not free.
            lockOrientationItem.setChecked(!rotationFree);
        }

        // Associate searchable configuration with the SearchView
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView also run its default handling of the submitted
                // query.
                searchQuery = query;
                showSearchResults();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        //Xự lý đóng tìm kiếm
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search returns to the site at row 0, not to the one shown before the
                // search.
                resetSearch();
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.menu_item_manager_sites:
                toggleSiteManager();
                break;

            case R.id.menu_item_manager_bookmark:
                showBookmarks();
                break;

            case R.id.menu_item_skin:
                // The item's current checked state reflects the old skin: checked (dark) switches
                // to light and unchecked switches to dark, and changeAppColor applies the change
                // after its delay.
                if (item.isChecked()) {
                    appSkin.setAppSkin(AppSkin.SKIN.LIGHT);
                    changeAppColor();
                    item.setChecked(false);
                } else {
                    appSkin.setAppSkin(AppSkin.SKIN.DARK);
                    changeAppColor();
                    item.setChecked(true);
                }
                break;

            case R.id.menu_item_lock_orientation:
                // Toggles the lock; an unchecked item calls setLockOrientation(true), which stores
                // 1 and pins the current orientation.
                boolean isChecked = item.isChecked();
                setLockOrientation(!isChecked);
                item.setChecked(!isChecked);
                break;

            case R.id.menu_item_setting:
                Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(settingIntent);
                break;

            case R.id.menu_item_rating:
                Utilitys.launchMarket(this);
                break;

            case R.id.menu_item_share:
                Utilitys.shareTextUrl(this, getString(R.string.text_app_share),
                        UILApplication.getInstance().getAppInfo().url_market,
                        getString(R.string.sharing));
                break;

            case R.id.menu_item_more_app:
                Intent more = new Intent(this, MoreAppsActivity.class);
                startActivity(more);
                break;
        }

        // Delegates to super even after handling the item, so the result is always super's.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adsView != null)
            adsView.resume();
        // Performs the fragment swap that a drawer click deferred because the state was already
        // saved.
        if (siteShowPending) {
            siteShowPending = false;
            showSelectedSite();
        }
        // Preference 0 means rotation is free. It is re-read on every resume so a value
        // written elsewhere under this key takes effect on return.
        rotationFree = UILApplication.getInstance().getMySharePrefernces().getInt("setting_lock_orientation", 0) == 0;
        setOrientation();

        // Re-applied on each resume from the shared appSkin, together with the menu's checked
        // states.
        contentFrame.setBackgroundColor(appSkin.bg_main_color);
        if (skinItem != null) {
            skinItem.setChecked(appSkin.mSkin == AppSkin.SKIN.DARK);
        }
        if (lockOrientationItem != null) {
            lockOrientationItem.setChecked(!rotationFree);
        }
    }

    @Override
    protected void onPause() {
        if (adsView != null)
            adsView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adsView != null)
            adsView.destroy();
        super.onDestroy();
    }

    /**
     * Khóa xoay màn hình
     */
    public void setLockOrientation(boolean lock) {
        // lock = true stores 1 and pins the current orientation; lock = false stores 0 and lets
        // the screen rotate.
        rotationFree = !lock;
        // setOrientation reads only rotationFree, so it can run before the preference is written.
        setOrientation();
        MySharePreferences sharePreferences = UILApplication.getInstance().getMySharePrefernces();
        sharePreferences.setInt("setting_lock_orientation", lock ? 1 : 0);
        sharePreferences.commit();
    }

    /**
     * Đặt màn hình dọc hoặc ngang
     */
    public void setOrientation() {
        // Free rotation leaves orientation unspecified; otherwise whichever orientation is current
        // is pinned.
        if (rotationFree) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // Pinning uses the configuration at call time, so a device held in landscape when the
            // lock is turned on stays in landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Thực hiện sắp xếp lại sites trên drawerLayout
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(final int from, final int to) {
            // Moves the row by taking it out and putting it back. For from 1 to 3 in [A,B,C,D,E],
            // removing B gives [A,C,D,E] and inserting at 3 gives [A,C,D,B,E], so B ends at index
            // 3.
            if (from != to) {
                final Sites item = drawerAdapter.getItem(from);
                drawerAdapter.remove(from);
                drawerAdapter.insert(item, to);
                drawerAdapter.notifyDataSetChanged();

                Handler handler = new Handler();
                // Posted so the database move (key, old sort value, new index) and the
                // checked-state move run after the current drop event has finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        database.moveSite(item.key, item.sort, to);
                        drawerList.moveCheckState(from, to);
                    }
                });

            }
        }
    };

    /**
     * Sử lý xóa site ra khỏi drawerLayout
     */
    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which, DragSortListView.RemoveResultListener callback) {
        }
    };

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the toast.
     */
    long lastBackPressTime = 0;

    //Thoát ứng dụng
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit, and the absolute value also handles a clock set
        // backwards. For presses at 10000 and 11500 the gap is 1500, so the second press exits.
        if (Math.abs(lastBackPressTime - currentTime) > 2000) {
            lastBackPressTime = currentTime;
            MyToast.show(this, getString(R.string.text_exit_back_again));
        } else {
            if (startAppAd != null)
                startAppAd.onBackPressed();
            super.onBackPressed();
        }
    }
}
