/*
 * Robolectric tests of the about page, reached after a launcher start. One flips the notification
 * switch twice and checks, after each tap, the switch image, the stored "key_notification_state"
 * flag and the count of posted notifications. Another stores the flag as off before start and
 * expects no notification and the off image. The last checks the shown version name and the
 * intents that the feedback and privacy rows start.
 */
package com.chat.goapps.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private static int shownImage(ImageView view) {
        // Gives the drawable resource the image was created from, so the switch state is checked
        // by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private boolean stored() {
        // Defaults to true as MainActivity does, so an absent key reads as on.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_notification_state", true);
    }

    @Test
    public void switchTurnsTheNotificationOffAndOn() {
        MainActivity activity = AppStart.fromLauncher().get();
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        // setOngoing(true) sets FLAG_ONGOING_EVENT; this bit test confirms the notification can't
        // be swiped away.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        ImageView toggle = AppStart.page(activity, 2).findViewById(R.id.notification_switch);
        assertEquals(R.mipmap.switch_on, shownImage(toggle));
        toggle.performClick();
        assertEquals(R.mipmap.switch_off, shownImage(toggle));
        assertFalse(stored());
        assertEquals(0, notifications.size());
        toggle.performClick();
        assertEquals(R.mipmap.switch_on, shownImage(toggle));
        assertTrue(stored());
        assertEquals(1, notifications.size());
    }

    @Test
    public void storedOffShowsNoNotificationAtStart() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_notification_state", false).apply();
        MainActivity activity = AppStart.fromLauncher().get();
        assertEquals(0, notifications.size());
        assertEquals(R.mipmap.switch_off, shownImage(
                AppStart.page(activity, 2).findViewById(R.id.notification_switch)));
    }

    @Test
    public void aboutShowsVersionAndOpensFeedbackAndPrivacy() throws Exception {
        MainActivity activity = AppStart.fromLauncher().get();
        View about = AppStart.page(activity, 2);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.tv_verson_number)).getText().toString());

        about.findViewById(R.id.rl_feedback).performClick();
        // Each getNextStartedActivity takes the oldest started intent off the queue, so the next
        // call sees the privacy intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the email intent in EXTRA_INTENT, so the recipients are read from
        // that inner intent.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"feedback@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        about.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://policy.example/privacy.html"), privacy.getData());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no registered activity resolves and records no start. The test expects the tap to end
        // without a crash and with nothing started.
        shadowOf(app).checkActivities(true);
        about.findViewById(R.id.rl_privacy).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
