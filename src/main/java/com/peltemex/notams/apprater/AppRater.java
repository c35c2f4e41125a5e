/*
 * Counts app launches in preferences and, on every fifth launch once three days have passed since
 * the first recorded launch, shows a rate-the-app dialog. init does the bookkeeping and calls
 * showRateDialog. The Rate now and No buttons set an opt-out flag that makes later init calls
 * return at once, while Later only dismisses. The static dialog and preference fields are set here
 * and read by the button listeners.
 */
package com.peltemex.notams.apprater;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.notams.R;
import com.peltemex.notams.utils.AppPreference;

public class AppRater {

    /**
     * Holds the most recently built dialog so the click listeners can dismiss it.
     */
    static Dialog dialog;
    static AppPreference preference;
    /**
     * Modulus for the launch count: the dialog can appear only on launches 5, 10, 15 and so on.
     */
    static int LAUNCH_TIMES = 5;
    static int DAYS_USED = 3;

    /**
     * Each call adds one to the stored launch count, so it belongs once per launch. The context
     * must be an Activity whenever the dialog is due, since showRateDialog casts it.
     */
    public static void init(final Context context) {
        preference = AppPreference.getInstance(context);
        boolean dontShow = preference.getBooleanFromPreference(context.getString(R.string.pref_key_dont_show_app_rater));
        if (dontShow) {
            return;
        }

        Long launchCount = preference.getLongFromPreference(context.getString(R.string.pref_key_launch_count));
        launchCount = launchCount + 1;
        preference.setPreference(context.getString(R.string.pref_key_launch_count), launchCount);

        Long firstLaunchDate = preference.getLongFromPreference(context.getString(R.string.pref_key_first_launch_date));
        // A stored value of 0 means no first launch date yet, so the current time becomes it.
        if (firstLaunchDate == 0) {
            firstLaunchDate = System.currentTimeMillis();
            preference.setPreference(context.getString(R.string.pref_key_first_launch_date), firstLaunchDate);
        }
        
        // The day offset is int arithmetic: 3 days gives 259,200,000 ms, inside int range.
        // Example: if launch 5 comes two days after the first, nothing shows and the next chance
        // is launch 10.
        if (launchCount % LAUNCH_TIMES == 0 && System.currentTimeMillis() >= (firstLaunchDate + (DAYS_USED * 24 * 60 * 60 * 1000))) {
            showRateDialog(context);
        }
    }


    private static void showRateDialog(final Context context) {
        String appName = context.getString(R.string.app_name);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.app_rate_dialog, null);

        ((TextView) view.findViewById(R.id.dialog_title)).setText("Rate " + appName);
        ((TextView) view.findViewById(R.id.dialog_text)).setText(context.getString(R.string.msg_rate_app));


        view.findViewById(R.id.btnRateNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No app-store app is installed; the flag below is saved all the same.
                }
                preference.setPreference(context.getString(R.string.pref_key_dont_show_app_rater), true);
                dialog.dismiss();
            }
        });

        // Leaves the opt-out flag unset, so the dialog returns at the next due launch.
        view.findViewById(R.id.btnLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setPreference(context.getString(R.string.pref_key_dont_show_app_rater), true);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Back and outside taps do nothing, so the user must pick one of the three buttons.
        dialog.setCancelable(false);
        dialog.show();

    }

}
