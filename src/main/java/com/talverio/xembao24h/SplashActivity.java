/*
 * Shows a spinner while it downloads the app info from Config.APP_INFO_URL. A reply that parses is
 * stored under "app_info" and used. A failed request or an unparsable reply falls back to the last
 * stored reply; if that does not parse either, the user sees an error toast and the activity
 * closes. In both cases openMain publishes the AppInfo on the application before it starts
 * MainActivity.
 */
package com.talverio.xembao24h;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talverio.xembao24h.entries.AppInfo;
import com.talverio.xembao24h.utils.Config;
import com.talverio.xembao24h.utils.JsonUtility;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import vk.utils.lib.MySharePreferences;
import vk.utils.toast.MyToast;

/**
 * The launcher: fetches the app info, keeps it and opens the main screen; without the server it
 * opens with the kept copy.
 */
public class SplashActivity extends Activity {

    private MySharePreferences preferences = UILApplication.getInstance().getMySharePrefernces();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));

        AsyncHttpClient client = new AsyncHttpClient();
        client.setLoggingEnabled(Config.DEBUG);
        client.get(Config.APP_INFO_URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AppInfo appInfo = parseAppInfo(responseString);
                if (appInfo == null) {
                    openWithKeptAppInfo();
                } else {
                    // The raw text is kept, not the parsed object, so the fallback parses it again
                    // with the same rules.
                    preferences.setString("app_info", responseString);
                    preferences.commit();
                    openMain(appInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                openWithKeptAppInfo();
            }
        });
    }

    private void openWithKeptAppInfo() {
        // The stored reply goes through the same check as a fresh one; null ends in the toast and
        // finish.
        AppInfo appInfo = parseAppInfo(preferences.getStrings("app_info", ""));
        if (appInfo == null) {
            MyToast.show(this, getString(R.string.text_error_app_info));
            finish();
        } else {
            openMain(appInfo);
        }
    }

    /**
     * The reply is {"status":"1","data":{...}}; anything else gives null.
     */
    static AppInfo parseAppInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Any status other than "1" rejects the reply; the catch also turns malformed JSON, a
            // missing data key and Gson failures into null.
            if (!JsonUtility.JsonToString(object, "status").equals("1")) return null;
            return new Gson().fromJson(object.getString("data"), AppInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void openMain(AppInfo appInfo) {
        UILApplication.getInstance().setAppInfo(appInfo);
        // finish drops the launcher, so going back from the main screen does not return to the
        // spinner.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
