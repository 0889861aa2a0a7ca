/*
 * Adds one to a tap counter stored under KEY_ITEM_CLICK_COUNT in the default SharedPreferences; a
 * missing value reads as 0, so the first tap stores 1.
 */
package com.chat.goapps.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Counts the taps on statistics rows in the default SharedPreferences. */
public class ClickTracker {
    public static final String KEY_ITEM_CLICK_COUNT = "key_item_click_count";

    public static void onItemClick(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(KEY_ITEM_CLICK_COUNT, preferences.getInt(KEY_ITEM_CLICK_COUNT, 0) + 1).apply();
    }
}
