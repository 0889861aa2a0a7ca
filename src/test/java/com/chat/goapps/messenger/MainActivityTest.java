/*
 * Checks that a launcher start shows a pager whose first child is a tab strip and three pages
 * titled Apps, Statistics and About in that order, each holding its expected view.
 */
package com.chat.goapps.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsThreeTitledPagesEachWithItsViews() {
        MainActivity activity = AppStart.fromLauncher().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertTrue(pager.getChildAt(0) instanceof PagerTabStrip);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Apps", pager.getAdapter().getPageTitle(0));
        assertEquals("Statistics", pager.getAdapter().getPageTitle(1));
        assertEquals("About", pager.getAdapter().getPageTitle(2));

        // The apps page's root has the grid as its first child; the statistics page has the list
        // and the about page the version text.
        assertTrue(((ViewGroup) AppStart.page(activity, 0)).getChildAt(0) instanceof GridView);
        assertNotNull(AppStart.page(activity, 1).findViewById(R.id.recycle_view));
        assertNotNull(AppStart.page(activity, 2).findViewById(R.id.tv_verson_number));
    }
}
