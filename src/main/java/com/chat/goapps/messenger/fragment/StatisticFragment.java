/*
 * Lists apps with their launch counts, their share of all launches and their last launch time, and
 * lets a row start that app. Each onResume reloads all LaunchRecord rows from DbCoordinator into
 * StatisticAdapter, which keeps the list and the sum of launch counts so each StatisticHolder can
 * show its share as a percentage. Tapping a row goes through ClickTracker and AdCacheService.a
 * with 8 and a callback. launchApp then starts the package's launcher activity and records the
 * launch through DbCoordinator, so the counts grow on the next resume. The screen passes 29 and
 * adContainer to AdCacheService, while the calls with 8 are split between onCreate/onDestroy and
 * the row-click callback.
 */
package com.chat.goapps.messenger.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.goapps.messenger.ClickTracker;
import com.chat.goapps.messenger.DbCoordinator;
import com.chat.goapps.messenger.LaunchRecord;
import com.chat.goapps.messenger.R;
import com.zastra.dc.internal.e.c.b.b_2;
import com.zastra.dc.internal.service.AdCacheService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticFragment extends Fragment {

    private RecyclerView recyclerView;
    private View rootView;
    private StatisticAdapter adapter;
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdCacheService.a(29);
        AdCacheService.a(8);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistic, null);
        initViews();
        return rootView;
    }

    private void initViews(){
        // adContainer and adapter stay null until this runs; refreshData and the AdCacheService
        // calls depend on that.
        adContainer = rootView.findViewById(R.id.ad_container);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StatisticAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void refreshData(){
        // adapter is null before the view exists. After that, each call replaces the whole list,
        // clearing first so that addItems' total covers only the freshly loaded rows.
        if(adapter != null){
            adapter.clearItems();
            adapter.addItems(loadStatistics());
            adapter.notifyDataSetChanged();
        }
    }

    private List<LaunchRecord> loadStatistics(){
        // Rows are shown in the order queryLaunchRecords returns them; the adapter does not sort
        // them.
        return new DbCoordinator(getContext()).queryLaunchRecords();
    }

    public static Fragment newInstance(){
        return new StatisticFragment();
    }

    /**
     * Launch app with package name
     */
    public static void launchApp(Context context,String name){
        // Stays null when the package is not installed: getPackageInfo then throws
        // NameNotFoundException, which is logged, and the method ends with nothing started or
        // recorded.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo != null){
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageInfo.packageName);
            // Asks only for launcher activities inside that one package; the first result is the
            // one opened.
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
            try {
                // On an empty result next() throws NoSuchElementException, which the catch below
                // absorbs, so nothing is started or recorded.
                ResolveInfo launchable = apps.iterator().next();
                if (launchable != null) {
                    String packageName = launchable.activityInfo.packageName;
                    String className = launchable.activityInfo.name;
                    // Create the component from package and target class
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName componentName = new ComponentName(packageName, className);
                    i.setComponent(componentName);
                    // Needed because context may be any Context, not only an Activity, and
                    // starting an activity from outside an Activity requires a new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    // Recorded only after startActivity returns without throwing, so a failed
                    // start leaves the count unchanged.
                    new DbCoordinator(context).recordLaunch(packageName);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AdCacheService.a(29, adContainer);
        } else {
            AdCacheService.b(29);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up launches recorded while another app was in front.
        refreshData();
        AdCacheService.a(29, adContainer);
    }

    @Override
    public void onDestroy() {
        AdCacheService.b(29);
        AdCacheService.b(8);
        super.onDestroy();
    }

    private static class StatisticAdapter extends RecyclerView.Adapter<StatisticHolder> {
        /**
         * items and totalLaunches are read together when binding, so totalLaunches must be
         * recomputed whenever items changes.
         */
        List<LaunchRecord> items = new ArrayList<>();
        int totalLaunches;

        public void addItems(List<LaunchRecord> launchRecords){
            items.addAll(launchRecords);
            // Summed over the whole list after appending, not only over launchRecords. clearItems
            // does not reset it, so callers clear and then add together, as refreshData does.
            totalLaunches = 0;
            for (LaunchRecord record : items){
                totalLaunches += record.getLaunchCount();
            }
        }

        public void clearItems(){
            items.clear();
        }

        @Override
        public StatisticHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic, null);
            return new StatisticHolder(view);
        }

        @Override
        public void onBindViewHolder(StatisticHolder holder, final int position) {
            // Passing the total lets each row work out its own percentage without another pass
            // over the list.
            holder.bind(items.get(position),totalLaunches);
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The package is looked up when the row is tapped, using the position captured
                    // when the row was bound.
                    final String packageName = items.get(position).getPackageName();

                    ClickTracker.onItemClick(v.getContext());

                    // launch from the ad callback, or directly when the ad call returns false
                    if(!AdCacheService.a(8, v.getContext(), new b_2(){

                        @Override
                        public void a() {
                            // Inside the callback the app is launched first, then
                            // AdCacheService.b(8) and AdCacheService.a(8) run in that order, the
                            // same pair used in onDestroy and onCreate.
                            launchApp(v.getContext(),packageName);
                            AdCacheService.b(8);
                            AdCacheService.a(8);
                        }
                    })){
                        // Reached only when AdCacheService.a returned false; when it returns true,
                        // launching is left to the callback above.
                        launchApp(v.getContext(),packageName);
                    };
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class StatisticHolder extends RecyclerView.ViewHolder {
        View rowView;
        ImageView logo;
        TextView appName;
        TextView launchPercent;
        TextView launchTime;
        TextView launchCount;
        /**
         * One formatter per holder; it formats with the default locale and time zone.
         */
        private final SimpleDateFormat dateFormat;
        private final PackageManager packageManager;

        public StatisticHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            packageManager =  itemView.getContext().getPackageManager();
            logo  = itemView.findViewById(R.id.logo);
            appName  = itemView.findViewById(R.id.app_name);
            launchPercent  = itemView.findViewById(R.id.launch_percent);
            launchTime  = itemView.findViewById(R.id.launch_time);
            launchCount  = itemView.findViewById(R.id.launch_count);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        void bind(LaunchRecord launchRecord, int totalLaunches){
            try {
                // Label and icon come from the installed package; if that package is not
                // installed, the catch falls back to the raw package name.
                ApplicationInfo ai = packageManager.getApplicationInfo(launchRecord.getPackageName(), PackageManager.GET_META_DATA);
                String label = packageManager.getApplicationLabel(ai).toString();
                appName.setText(label);
                Drawable icon = packageManager.getApplicationIcon(ai);
                logo.setImageDrawable(icon);
            }catch (PackageManager.NameNotFoundException e){
                appName.setText(launchRecord.getPackageName());
                // Clears the icon so a recycled holder does not keep the previous row's logo.
                logo.setImageDrawable(null);
                e.printStackTrace();
            }

            // 0 means no recorded launch time and is shown as an empty field instead of the epoch
            // date.
            if(launchRecord.getLastLaunchTime() == 0){
                launchTime.setText("");
            }else
                launchTime.setText(dateFormat.format(new Date(launchRecord.getLastLaunchTime())));
            // Integer arithmetic truncates: 3 launches out of 7 gives 300/7 = 42, so the shown
            // percentages can add up to less than 100. A zero total would divide by zero, so that
            // case shows 0%.
            if(totalLaunches != 0)
                launchPercent.setText((launchRecord.getLaunchCount()*100/totalLaunches) + "%");
            else
                launchPercent.setText("0%");
            launchCount.setText(launchRecord.getLaunchCount() + "");
        }
    }
}
