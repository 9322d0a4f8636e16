/*
 * Reads and stages string and int values in one private preferences file through a single Editor.
 */
package vk.utils.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file; values set are kept once commit is called.
 */
public class MySharePreferences {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public MySharePreferences(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// One editor is reused by every setter, and getters read the stored file, so a staged
		// value is not seen until commit.
		editor = preferences.edit();
	}

	public String getStrings(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void setInt(String key, int value) {
		editor.putInt(key, value);
	}

	public void commit() {
		// commit writes synchronously; its success result is dropped.
		editor.commit();
	}
}
