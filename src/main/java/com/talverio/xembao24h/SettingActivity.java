/*
 * Shows two checkboxes that mirror integer preferences, where 1 means on and 0 means off. Each
 * change is written and committed at once, so code that reads these keys elsewhere sees the new
 * value; the home button closes the screen.
 */
package com.talverio.xembao24h;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import vk.utils.lib.MySharePreferences;

/**
 * The settings that are read elsewhere, kept as 1 (on) or 0 (off): images on mobile data (on by
 * default) and the orientation lock (off by default).
 */
public class SettingActivity extends AppCompatActivity {

    private MySharePreferences preferences = UILApplication.getInstance().getMySharePrefernces();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(getString(R.string.title_setting));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bind((CheckBox) findViewById(R.id.check_allow_images_3g), "setting_allow_images_3g", 1);
        bind((CheckBox) findViewById(R.id.check_lock_orientation), "setting_lock_orientation", 0);
    }

    /**
     * Any stored value other than 1 shows as unchecked. The listener is set after setChecked, so
     * showing the stored state does not write it back. For example, with nothing stored, the lock
     * box reads the default 0 and starts unchecked.
     */
    private void bind(CheckBox checkBox, final String key, int defaultValue) {
        checkBox.setChecked(preferences.getInt(key, defaultValue) == 1);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setInt(key, isChecked ? 1 : 0);
                preferences.commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
