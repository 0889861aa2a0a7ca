/*
 * Robolectric tests of the statistics page. Before each test, three packages are installed in the
 * shadow package manager, two with a launcher activity and one without. Each test then seeds
 * launches through DbCoordinator, starts the app from the launcher and finds rows by their name
 * text. One test checks counts, percentages and time text, and that a tap starts the app and bumps
 * ClickTracker. The other taps rows whose app can't be launched.
 */
package com.chat.goapps.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        install("org.example.one", "One", true);
        install("org.example.two", "Two", true);
        install("org.example.nolauncher", "No launcher", false);
    }

    private void install(String packageName, String label, boolean launcher) {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        // Only a MAIN/LAUNCHER filter makes the package match queryLaunchRecords' launcher query
        // and gives a tap a component to start.
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }

    /** The row that shows the label; the row of an app that is gone shows its package name. */
    private static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_name);
            if (label.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowLaunchesAndATapLaunchesAndCountsTheApp() {
        // Two calls leave one row with count 2; each DbCoordinator closes itself after writing.
        new DbCoordinator(app).recordLaunch("org.example.one");
        new DbCoordinator(app).recordLaunch("org.example.one");
        ActivityController<MainActivity> controller = AppStart.fromLauncher();
        RecyclerView list = AppStart.page(controller.get(), 1).findViewById(R.id.recycle_view);

        View one = row(list, "One");
        assertEquals("2", text(one, R.id.launch_count));
        // Share of all launches: One has 2 of 2, so 100%, and Two has 0 of 2, so 0%; a
        // never-launched app shows empty time text.
        assertEquals("100%", text(one, R.id.launch_percent));
        assertNotNull(((ImageView) one.findViewById(R.id.logo)).getDrawable());
        View two = row(list, "Two");
        assertEquals("0", text(two, R.id.launch_count));
        assertEquals("0%", text(two, R.id.launch_percent));
        assertEquals("", text(two, R.id.launch_time));
        // The app under test has its own launcher activity, so it gets a zero-count row; the
        // package without a launcher and without stored launches gets none.
        assertNotNull(row(list, app.getString(R.string.app_name)));
        assertNull(row(list, "No launcher"));

        two.performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.two", "org.example.two.Main"), started.getComponent());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(ClickTracker.KEY_ITEM_CLICK_COUNT, 0));

        // Pausing and resuming reloads the records, and the tap on Two counted as a launch. That
        // gives 3 in all: One has 2/3, shown as 66% because the fraction is cut off rather than
        // rounded to 67, and Two has 1/3, shown as 33%.
        controller.pause().resume();
        AppStart.idle();
        assertEquals("66%", text(row(list, "One"), R.id.launch_percent));
        two = row(list, "Two");
        assertEquals("1", text(two, R.id.launch_count));
        assertEquals("33%", text(two, R.id.launch_percent));
        // Only the length of the time text is checked, since its value depends on the clock at the
        // tap.
        assertEquals(16, text(two, R.id.launch_time).length());
    }

    @Test
    public void tappingAnAppThatIsGoneOrHasNoLauncherDoesNothing() {
        // One stored package has no installed app and one has no launcher activity; both still get
        // rows because every stored record is listed.
        new DbCoordinator(app).recordLaunch("org.example.gone");
        new DbCoordinator(app).recordLaunch("org.example.nolauncher");
        ActivityController<MainActivity> controller = AppStart.fromLauncher();
        RecyclerView list = AppStart.page(controller.get(), 1).findViewById(R.id.recycle_view);

        row(list, "No launcher").performClick();
        row(list, "org.example.gone").performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().resume();
        AppStart.idle();
        // After the reload both counts are still 1, so a tap that starts nothing records no
        // launch.
        assertEquals("1", text(row(list, "No launcher"), R.id.launch_count));
        assertEquals("1", text(row(list, "org.example.gone"), R.id.launch_count));
    }
}
