/*
 * Lists NOTAMs with native ad rows mixed in, the first at position 14 and then one every
 * AD_POSITION_INTERVAL rows. getCount adds the ad rows to the NOTAM count. getView decides by
 * position whether a row is an ad container or a NOTAM row, and getItem maps a list position back
 * to a NOTAM index by subtracting the ads before it, so all three must follow the same spacing
 * rule. A NOTAM row shows either the decoded report or the stripped text, depending on a stored
 * preference.
 */
package com.peltemex.notams.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.notams.R;
import com.peltemex.notams.entity.Notam;
import com.peltemex.notams.utils.AppPreference;
import com.peltemex.notams.utils.ads.AdUtils;

import java.util.List;

public class NotamListAdapter extends ArrayAdapter<Notam> {
    private static final String LOG_TAG = "NotamListAdapter";
    Context context;
    List<Notam> notamList;
    AppPreference preference;
    private final int AD_START_INDEX = 14;
    /**
     * Not final because the constructor may raise it, and it is never below 14.
     */
    private int AD_POSITION_INTERVAL = 14;

    public NotamListAdapter(Context context, int resId, List<Notam> objects) {
        super(context, resId, objects);
        this.context = context;
        notamList = objects;

        preference = AppPreference.getInstance(context);

        // AdUtils.advInterval takes effect only when it is larger than 14, and smaller or equal
        // values keep the default spacing.
        if (AdUtils.advInterval > AD_POSITION_INTERVAL) {
            AD_POSITION_INTERVAL = AdUtils.advInterval;
        }
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {

        if (position == AD_START_INDEX
                || (position > AD_START_INDEX && (position - AD_START_INDEX) % AD_POSITION_INTERVAL == 0)) {
            // Ad rows are built new each time and never recycled, and the long-click listener
            // consumes long presses on them.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLongClickable(true);
            frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            AdUtils.addNativeExpressBanner(frameLayout);
            convertView = frameLayout;
        } else {
            ViewHolder holder;
            // A recycled FrameLayout is an ad row with no ViewHolder tag, so it cannot hold a
            // NOTAM and a fresh row is inflated instead.
            if (convertView == null || convertView instanceof FrameLayout) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.notam_list_item, parent,
                        false);

                holder = new ViewHolder();
                holder.txtNotamText = convertView.findViewById(R.id.txtNotamText);
                holder.imgNotamMap = convertView.findViewById(R.id.imgNotamMap);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            Notam item = getItem(position);

            if (preference.getBooleanFromPreference(context.getResources().getString(R.string.pref_key_show_notam_report))){
                holder.txtNotamText.setText(item.getDecoded().trim());
            }else {
                holder.txtNotamText.setText(item.getStrippedText());
            }

            // The map icon shows only when the NOTAM has at least one map position.
            if (item.getMapPositions().size() > 0) {
                holder.imgNotamMap.setVisibility(View.VISIBLE);
            }else{
                holder.imgNotamMap.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    @Override
    public Notam getItem(int position) {
        if(position<AD_START_INDEX){
            return super.getItem(position);
        }else{
            // Skip the ads placed at or before this position
            int adAt = (position - AD_START_INDEX) / AD_POSITION_INTERVAL + 1;
            // Example with interval 14: positions 0 to 13 are NOTAMs 0 to 13, 14 is an ad, and
            // position 29 gives adAt = 15/14 + 1 = 2 and NOTAM index 27.
            int nextItemIndex = position - adAt;
            Log.d(LOG_TAG, " item "+nextItemIndex+" "+super.getItem(nextItemIndex));

            // An index outside the backing list gives null rather than an item.
            return (nextItemIndex<super.getCount() && nextItemIndex>=0)?super.getItem(nextItemIndex):null;
        }
    }

    @Override
    public int getCount() {
        return super.getCount() + getAdCount();
    }

    /**
     * For example, 30 NOTAMs give (30 - 14)/13 + 1 = 2 ads, at positions 14 and 28, for 32 rows in
     * total. With exactly 14 NOTAMs, a single ad becomes the last row.
     */
    private int getAdCount() {
        // One ad at AD_START_INDEX, then one every AD_POSITION_INTERVAL rows, which is after
        // every AD_POSITION_INTERVAL - 1 items
        int count = super.getCount();
        if (count >= AD_START_INDEX) {
            return (count - AD_START_INDEX) / (AD_POSITION_INTERVAL - 1) + 1;
        }
        // Here count is below 14 and the interval is at least 14, so the result is 0 and short
        // lists carry no ads.
        return super.getCount() / AD_POSITION_INTERVAL;
    }

    private static class ViewHolder {
        TextView txtNotamText;
        ImageView imgNotamMap;
    }
}
