/*
 * Shows a three-column grid of apps. Their labels, URLs and logo resources are loaded in onCreate
 * from the app_labels, app_urls and app_logos resource arrays into static arrays matched by index.
 * Tapping a cell opens MmAppActivity with that index's URL, label and logo, either through the
 * AdCacheService.a(8, ...) callback or directly when that call returns false. The grid sits in a
 * FrameLayout with adContainer laid over its bottom edge. AdCacheService.a gets 31 and adContainer
 * on resume and whenever the fragment becomes visible, and AdCacheService.b gets 31 when it is
 * hidden or destroyed.
 */
package com.chat.goapps.messenger.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.goapps.messenger.MmAppActivity;
import com.chat.goapps.messenger.R;
import com.zastra.dc.internal.e.c.b.b_2;
import com.zastra.dc.internal.service.AdCacheService;

public class WatchedAppsFragment extends Fragment {
    /**
     * Parallel arrays indexed by grid position. They are static, so each new instance's onCreate
     * overwrites them for every reader. getCount uses appLabels.length, so app_urls and app_logos
     * need at least as many entries.
     */
    public static String[] appLabels;
    public static String[] appUrls;
    public static int[] appLogos;

    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdCacheService.a(31);
        appLabels = this.getContext().getResources().getStringArray(R.array.app_labels);
        appUrls = this.getContext().getResources().getStringArray(R.array.app_urls);
        TypedArray array = this.getContext().getResources().obtainTypedArray(R.array.app_logos);
        appLogos = new int[array.length()];

        for (int i = 0; i < array.length(); i++) {
            // getResourceId returns the fp_facebook fallback for any entry that is not a resource
            // reference, so appLogos keeps one slot per array entry.
            appLogos[i] = array.getResourceId(i, R.mipmap.fp_facebook);
        }
        // A TypedArray must be recycled after use; the ids have already been copied into appLogos.
        array.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(container.getContext());
        gridView.setNumColumns(3);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return appLabels.length;
            }

            @Override
            public Object getItem(int position) {
                return appLabels[position];
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, since items have no other identity.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the GridView offers one; the image, text and
                // listener below are all set again so a reused cell shows its new position.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_add_watched_app, parent, false);
                }
                final View view = convertView;
                ImageView imageView = view.findViewById(R.id.logo);
                TextView textView = view.findViewById(R.id.app_name);
                imageView.setImageResource(appLogos[position]);
                textView.setText(appLabels[position]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // open the app from the ad callback, or directly when the ad call returns false
                        if(!AdCacheService.a(8, v.getContext(), new b_2(){

                            @Override
                            public void a() {
                                // In the callback MmAppActivity is opened first, then
                                // AdCacheService.b(8) and AdCacheService.a(8) run in that order.
                                MmAppActivity.start(v.getContext(),appUrls[position],appLabels[position],appLogos[position]);
                                AdCacheService.b(8);
                                AdCacheService.a(8);
                            }
                        })){
                            MmAppActivity.start(v.getContext(),appUrls[position],appLabels[position],appLogos[position]);
                        };

                    }
                });
                return convertView;
            }
        });

        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.addView(gridView);
        // Created in code rather than found in a layout. It is null until onCreateView runs, and
        // the visibility and resume calls pass whatever it holds.
        adContainer = new FrameLayout(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity.BOTTOM with a WRAP_CONTENT height keeps the container over the lower edge of the
        // grid instead of filling the frame.
        layoutParams.gravity = Gravity.BOTTOM;
        frameLayout.addView(adContainer, layoutParams);
        return frameLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AdCacheService.a(31, adContainer);
        } else {
            AdCacheService.b(31);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdCacheService.a(31, adContainer);
    }

    @Override
    public void onDestroy() {
        AdCacheService.b(31);
        super.onDestroy();
    }

    public static Fragment newInstance(){
        return new WatchedAppsFragment();
    }

}
