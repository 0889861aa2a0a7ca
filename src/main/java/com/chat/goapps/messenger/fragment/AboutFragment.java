/*
 * Shows an about screen with the app's version name, a notification on/off switch, and two rows:
 * one opens the privacy policy page and one opens an email chooser for feedback. The switch state
 * is kept in default shared preferences under key_notification_state and is read again on every
 * tap, so the stored flag, not the image, decides whether MainActivity enables or disables
 * notifications. adContainer is set in bindViews and then passed to AdCacheService.a along with 32
 * on every resume and whenever the fragment becomes visible. AdCacheService.b gets the same 32
 * when the fragment is hidden or destroyed, and onCreate first calls AdCacheService.a(32).
 */
package com.chat.goapps.messenger.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.goapps.messenger.MainActivity;
import com.chat.goapps.messenger.R;
import com.zastra.dc.internal.service.AdCacheService;

public class AboutFragment extends Fragment implements View.OnClickListener {
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdCacheService.a(32);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // Kept in a field because the visibility and resume callbacks pass it on; it stays null
        // until this runs.
        adContainer = view.findViewById(R.id.ad_container);
        RelativeLayout rlFeedback = view.findViewById(R.id.rl_feedback);
        rlFeedback.setOnClickListener(this);
        RelativeLayout rlPrivacy = view.findViewById(R.id.rl_privacy);
        rlPrivacy.setOnClickListener(this);
        TextView tvVersionNumber = view.findViewById(R.id.tv_verson_number);
        // getVersionName needs getActivity(), which is attached by the time onCreateView calls
        // this; an unknown package gives an empty label.
        tvVersionNumber.setText(getVersionName());

        final ImageView switchView = view.findViewById(R.id.notification_switch);

        int src = R.mipmap.switch_on;
        // A missing key counts as enabled, so on a first launch the switch shows switch_on.
        boolean isCheck = PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean(
                "key_notification_state", true);
        if (isCheck) {
            src = R.mipmap.switch_on;
        } else {
            src = R.mipmap.switch_off;
        }

        switchView.setImageResource(src);

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again here rather than taken from the outer isCheck, which would be stale
                // after the first tap.
                boolean isCheck = PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean(
                        "key_notification_state", true);

                // The stored flag is inverted in three places that must agree: the MainActivity
                // call, the image, and the saved value. Example: stored true (or absent) disables
                // notifications, shows switch_off and saves false; the next tap reverses all
                // three.
                if (!isCheck) {
                    MainActivity.enableNotification(v.getContext());
                } else {
                    MainActivity.disableNotification(v.getContext());
                }
                int src = isCheck ? R.mipmap.switch_off : R.mipmap.switch_on;
                switchView.setImageResource(src);

                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so the next tap already reads the new value.
                PreferenceManager.getDefaultSharedPreferences(v.getContext())
                        .edit().putBoolean("key_notification_state", !isCheck).apply();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before bindViews has run, adContainer is still null and is passed as such.
        if (isVisibleToUser) {
            AdCacheService.a(32, adContainer);
        } else {
            AdCacheService.b(32);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as from setUserVisibleHint, so AdCacheService.a(32, ...)
        // can be called more than once in one visible period.
        AdCacheService.a(32, adContainer);
    }

    @Override
    public void onDestroy() {
        AdCacheService.b(32);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_privacy:
                try{
                // Any failure to start a viewer, such as no app handling the URL, is caught and
                // only logged, and the screen stays as it was.
                startActivity(new Intent(
                                        Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html")));
                System.gc();
                }catch (Exception e){
                 e.printStackTrace();
                }

                break;

            case R.id.rl_feedback :
                Intent email = new Intent(Intent.ACTION_SEND);

                email.putExtra(Intent.EXTRA_EMAIL,"feedback@app.example");
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_CC, new String[] { "feedback@app.example" });

                // The recipient is given as a String array, the form ACTION_SEND mail clients read
                // for EXTRA_EMAIL; the same address is also set as CC.
                email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
                email.putExtra(Intent.EXTRA_TEXT, "");

                // The message/rfc822 type limits the chooser to apps that handle email messages.
                email.setType("message/rfc822");

                // createChooser shows the system picker with a localized title instead of going
                // straight to a default mail app.
                startActivity(Intent.createChooser(email, getString(R.string.chose_the_software_to_send_email)));
                break;

            default:break;
        }

    }

    public static Fragment newInstance(){
        return new AboutFragment();
    }

    /**
     * Reads versionName from the PackageManager record for this app's own package; on
     * NameNotFoundException it logs and returns the empty string it started with. It uses
     * getActivity(), so it must only be called while the fragment is attached.
     */
    public String getVersionName(){
        PackageManager pm = getActivity().getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
