/*
 * Feeds a sectioned list with pinned headers from a list of (section name, stations) pairs,
 * treating all stations as one flat sequence in section order. getCount, getItem,
 * getSectionForPosition and getPositionForSection each walk the pairs and sum the station list
 * sizes to map between a flat position and a section. Rows show the station name, an icon chosen
 * from the section and station type, and a count of active NOTAMs. bindSectionHeader and
 * configurePinnedHeader take their titles from getSections, indexed by getSectionForPosition.
 */
package com.peltemex.notams.adapters;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.notams.R;
import com.peltemex.notams.businessobjects.NotamStation;
import com.peltemex.notams.utils.Constants;
import com.peltemex.notams.widget.sectionlistview.SectionedListAdapter;

import java.util.List;

public class SectionListAdapter extends SectionedListAdapter {
    private static final String LOG_TAG = "SectionListAdapter";
    /**
     * In each pair, first is the section title and second holds the stations in it, and the list
     * order is the display order.
     */
    List<Pair<String, List<NotamStation>>> scList;
    private Context context;
    private LayoutInflater inflater;

    public SectionListAdapter(Context context, List<Pair<String, List<NotamStation>>> scList) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.scList = scList;

    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        if (displaySectionHeader) {
            view.findViewById(R.id.txtSectionHeader).setVisibility(View.VISIBLE);
            TextView lSectionTitle = view.findViewById(R.id.txtSectionHeader);
            String str = getSections()[getSectionForPosition(position)];

            lSectionTitle.setText(str);
        } else {
            view.findViewById(R.id.txtSectionHeader).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent and reused as is once recycled, so the icon below must be
            // reset for each station.
            convertView = inflater.inflate(R.layout.section_list_item, null);
        }

        NotamStation lItem = getItem(position);

        ImageView vImgItemIcon = convertView.findViewById(R.id.imgItemIcon);
        // Cleared first so that a recycled row does not keep the previous station's icon when this
        // station's types match no case.
        vImgItemIcon.setImageDrawable(null);
        // The departure and arrival section chooses the icon by station type, where the two
        // alternates share one icon. Other types get a fixed icon per section, and unlisted values
        // leave no icon.
        switch (lItem.getSectionType()) {
            case Constants.SECTION_TYPE_DEP_ARRL:
                switch (lItem.getStationType()) {
                    case Constants.AIRPORT_FROM:
                        vImgItemIcon.setImageResource(R.drawable.departing);
                        break;
                    case Constants.AIRPORT_TO:
                        vImgItemIcon.setImageResource(R.drawable.landing);
                        break;
                    case Constants.AIRPORT_ALTERNATE:
                    case Constants.SECOND_ALTERNATE:
                        vImgItemIcon.setImageResource(R.drawable.alternate);
                        break;
                    case Constants.DEPARTURE_ALTERNATE:
                        vImgItemIcon.setImageResource(R.drawable.departure_alternate);
                        break;
                }
                break;
            case Constants.SECTION_TYPE_ENROUTE:
                vImgItemIcon.setImageResource(R.drawable.airportsymbol);
                break;
            case Constants.SECTION_TYPE_ARTCC_FIR:

                vImgItemIcon.setImageResource(R.drawable.radar);
                break;
        }


        ((TextView) convertView.findViewById(R.id.txtItemName)).setText(lItem.getStationName());

        String lNotamItems = "No active NOTAMs for this location";

        // A null or empty NOTAM list both give the "No active NOTAMs" text, while 3 NOTAMs give "3
        // active notams".
        if (lItem.getNotamList() != null && lItem.getNotamList().size() > 0) {
            lNotamItems = lItem.getNotamList().size() + " active notams";
        }

        ((TextView) convertView.findViewById(R.id.txtItemCount)).setText(lNotamItems);


        // Tapping the header only logs the row position and the header text.
        convertView.findViewById(R.id.txtSectionHeader).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e(LOG_TAG, position +" : Clicked section header : "+ ((TextView)(view)).getText().toString());

            }
        });

        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The pinned header view must be a TextView, and it takes the title of the section that
        // holds this position.
        String str = getSections()[getSectionForPosition(position)];
        ((TextView) header).setText(str);
    }

    @Override
    protected void onNextPageRequested(int page) {
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // based on position for section getters method
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last one; with an empty scList,
        // section becomes -1, the loop never runs, and 0 is returned.
        if (section < 0)
            section = 0;
        if (section >= scList.size())
            section = scList.size() - 1;
        int pos = 0;
        // Returns the total size of all earlier sections, so sizes 2, 3, 4 put the start of
        // section 2 at position 5.
        for (int i = 0; i < scList.size(); i++) {
            if (section == i)
                return pos;
            pos = pos + scList.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int pos = 0;
        for (int i = 0; i < scList.size(); i++) {
            // Example: sizes 2, 3, 4 put position 4 in section 1 (range 2 to 4), while position 9
            // falls in none and gives -1.
            if (position >= pos && position < (pos + scList.get(i).second.size())) {
                return i;
            }
            pos = pos + scList.get(i).second.size();
        }

        return -1;
    }

    @Override
    public String[] getSections() {
        // Titles are indexed like scList, so getSections()[getSectionForPosition(p)] needs p
        // inside the list, because -1 is not a valid index.
        String[] sectionNames = new String[scList.size()];
        for (int i = 0; i < scList.size(); i++) {
            sectionNames[i] = scList.get(i).first;
        }
        return sectionNames;


    }

    @Override
    public int getCount() {
        // A null station list counts as empty, and getItem skips it in the same way.
        int c = 0;

        if (scList != null) {
            for (int i = 0; i < scList.size(); i++) {
                if (scList.get(i).second != null) {
                    c = c + scList.get(i).second.size();
                }
            }
        }
        return c;
    }

    @Override
    public NotamStation getItem(int position) {
        if (scList != null) {
            int iteratorPosition = 0;
            for (int i = 0; i < scList.size(); i++) {
                if (scList.get(i).second != null) {
                    // This is the same walk as getSectionForPosition: with sizes 2 and 3, position
                    // 3 maps to index 1 of the second section, and positions past the end give
                    // null.
                    if (position >= iteratorPosition && position < (iteratorPosition + scList.get(i).second.size())) {
                        return scList.get(i).second.get(position - iteratorPosition);
                    }
                    iteratorPosition = iteratorPosition + scList.get(i).second.size();
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the id, so an item's id changes whenever items are added or
        // removed before it.
        return position;
    }
}
