/*
 * Builds a ViewPager with one page per category of a site, each page made by createTab, and paints
 * the action bar and tab strip in the site's colour. The site and an optional keyword travel in
 * the arguments Bundle, which onCreate reads back, so onCreateView relies on onCreate having run
 * first. onCreateView resets MainActivity.tabFragmentTags to one null slot per category. When a
 * page is selected, it is looked up by its tag and handed to onTabSelected; subclasses override
 * both the page type and that hook.
 */
package com.talverio.xembao24h.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talverio.xembao24h.MainActivity;
import com.talverio.xembao24h.R;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.Sites;

/**
 * One tab of news for each category of a site, in the site's colour; the up button opens the
 * drawer.
 */
public class MainNewsFragment extends Fragment {

    protected Sites site;
    protected String keyword;

    public MainNewsFragment() {
    }

    @SuppressLint("ValidFragment")
    public MainNewsFragment(Sites site, String keyword) {
        Bundle args = new Bundle();
        args.putSerializable("site", site);
        args.putString("keyword", keyword);
        setArguments(args);
    }

    /**
     * Reads the site from the arguments, which the system keeps when it recreates the fragment
     * through the empty constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        site = (Sites) getArguments().getSerializable("site");
        keyword = getArguments().getString("keyword");
    }

    protected Fragment createTab(Cates cate, int index) {
        return new TabNewsFragment(site, cate, index, keyword);
    }

    /**
     * A tab that was not shown first loads when it is selected.
     */
    protected void onTabSelected(Fragment tab) {
        if (tab instanceof TabNewsFragment) ((TabNewsFragment) tab).loadFirstData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        setHasOptionsMenu(true);
        // The array is static on MainActivity and replaced on each view creation, so its length
        // matches this site's categories; a slot stays null until a tag is stored in it.
        MainActivity.tabFragmentTags = new String[site.listCate.size()];

        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // anything it cannot read, so site.color must hold a readable colour.
        int color = Color.parseColor(site.color);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }

        TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
        tabs.setBackgroundColor(color);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when the child manager has no fragment for that
        // position, so createTab runs once per page while those fragments live.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createTab(site.listCate.get(position), position);
            }

            @Override
            public int getCount() {
                return site.listCate.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return site.listCate.get(position).title;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page whose tag was never stored passes null, which the default onTabSelected
                // ignores because null is not a TabNewsFragment.
                String tag = MainActivity.tabFragmentTags[position];
                onTabSelected(tag == null ? null : getChildFragmentManager().findFragmentByTag(tag));
            }
        });
        // This runs after the adapter is set, so the tab strip is filled with the titles from
        // getPageTitle.
        tabs.setupWithViewPager(pager);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ((MainActivity) getActivity()).openMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
