/*
 * Builds the main screen as a ViewPager of three fragments (watched apps, launch statistics,
 * about) titled from PAGE_TITLES, and posts or cancels an ongoing notification. enableNotification
 * and disableNotification are static and take a Context, so they can be called without this
 * activity. Both use NOTIFICATION_ID, so a cancel removes the notification that enable posted and
 * a repeated enable replaces it rather than adding another. onCreate posts it when the stored
 * switch is on or was never set.
 */
package com.chat.goapps.messenger;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;

import com.chat.goapps.messenger.fragment.AboutFragment;
import com.chat.goapps.messenger.fragment.StatisticFragment;
import com.chat.goapps.messenger.fragment.WatchedAppsFragment;

/**
 * The launcher: a pager of the watched apps, the launch statistics and the about page. Also shows
 * and removes the app's ongoing notification.
 */
public class MainActivity extends FragmentActivity {
    private static final String CHANNEL_ID = "app_notification";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Titles by page position; getCount uses this array's length, so a page added to getItem needs
     * a title here as well.
     */
    private static final int[] PAGE_TITLES = {
            R.string.title_watched_apps, R.string.title_statistic, R.string.title_about};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 get their own fragments; any other position, here only 2, gets
                // the about page.
                switch (position) {
                    case 0:
                        return WatchedAppsFragment.newInstance();
                    case 1:
                        return StatisticFragment.newInstance();
                    default:
                        return AboutFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });

        // A missing preference counts as on, as AboutFragment reads it.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_notification_state", true)) {
            enableNotification(this);
        }
    }

    public static void enableNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getString(R.string.app_name);
        // From Android O on, a notification is shown only on a channel that exists, so the channel
        // is created first; creating it again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification opens this activity.
        PendingIntent openApp = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // An ongoing notification can't be swiped away, so only disableNotification removes it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName)
                .setContentIntent(openApp)
                .setOngoing(true)
                .build());
    }

    public static void disableNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
