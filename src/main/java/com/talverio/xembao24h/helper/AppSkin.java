/*
 * Holds the colours and list-selector drawable for the dark or light theme and saves the chosen
 * theme name in shared preferences. One instance is kept through getInstance, and setAppSkin
 * switches it in place.
 */
package com.talverio.xembao24h.helper;

import android.content.Context;
import android.content.res.Resources;

import com.talverio.xembao24h.R;
import com.talverio.xembao24h.UILApplication;

import vk.utils.lib.MySharePreferences;

public class AppSkin {
    private Context context;
    public int bg_main_color;
    public int bg_item_list;
    public int text_title_item_list_color;
    public int text_description_item_list_color;
    public int list_selected;

    public enum SKIN {
        DARK,
        LIGHT
    }

    public SKIN mSkin;
    private static AppSkin instance;

    /**
     * Only the first call's context and skin are used; later calls return the same instance
     * unchanged, so switching themes must go through setAppSkin.
     */
    public static AppSkin getInstance(Context context, SKIN mSkin) {
        if (instance == null) {
            instance = new AppSkin(context, mSkin);
        }
        return instance;
    }

    /**
     * Public, so calling it directly makes a separate instance beside the shared one.
     */
    public AppSkin(Context context, SKIN mSkin) {
        this.context = context;
        this.mSkin = mSkin;
        setAppSkin(mSkin);
    }

    /**
     * DARK picks the dark resources and saves "dark"; any other value, null included, picks the
     * light ones and saves "light". Colours are resolved to ints here, while list_selected keeps a
     * drawable resource id.
     */
    public void setAppSkin(SKIN mSkin) {
        this.mSkin = mSkin;
        Resources r = context.getResources();
        MySharePreferences pref = UILApplication.getInstance().getMySharePrefernces();
        if (mSkin == SKIN.DARK) {
            list_selected = R.drawable.recycleview_selected_dark;
            bg_main_color = r.getColor(R.color.bg_dark);
            bg_item_list = r.getColor(R.color.bg_list_item_dark);
            text_title_item_list_color = r.getColor(R.color.text_title_dark);
            text_description_item_list_color = r.getColor(R.color.text_description_dark);
            pref.setString("skin", "dark");

        } else {
            list_selected = R.drawable.recycleview_selected_light;
            bg_main_color = r.getColor(R.color.bg_light);
            bg_item_list = r.getColor(R.color.bg_list_item_light);
            text_title_item_list_color = r.getColor(R.color.text_title_light);
            text_description_item_list_color = r.getColor(R.color.text_description_light);
            pref.setString("skin", "light");
        }
        pref.commit();
    }
}
