/*
 * Lists the NOTAMs of one station passed in as the "notamstation" extra, with the station name as
 * the title. Tapping a NOTAM that has map positions opens NotamMapActivity with it as
 * "selectedNotam". Two buttons switch between raw and decoded display: each writes the boolean
 * show-report preference, restyles both buttons and asks the adapter to redraw its rows.
 */
package com.peltemex.notams;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.notams.adapters.NotamListAdapter;
import com.peltemex.notams.businessobjects.NotamStation;
import com.peltemex.notams.entity.Notam;
import com.peltemex.notams.utils.AppPreference;

import java.util.List;

public class NotamListActivity extends AdActivity {
    private static final String LOG_TAG = "NotamListActivity";
    AppPreference preference;
    NotamStation notamStation;
    TextView txtEmptyView;
    ListView lstNotamList;

    NotamListAdapter nAdapter;
    Button btnRaw, btnDecoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notam_list);

        // A missing extra yields null here, and the code below then skips both the title and the
        // adapter.
        notamStation = (NotamStation) getIntent().getSerializableExtra("notamstation");
        preference = AppPreference.getInstance(this);
        lstNotamList = findViewById(R.id.lstNotamList);
        txtEmptyView = findViewById(R.id.txtEmptyView);
        // The empty view shows while the list has no adapter or an empty one, which also covers a
        // missing station.
        lstNotamList.setEmptyView(txtEmptyView);
        lstNotamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // nAdapter is set only when a station arrived; without it the list has no rows to
                // tap.
                Notam selectedNotam = nAdapter.getItem(position);
                if (selectedNotam != null) {
                    // A tap on a NOTAM whose position list is null or empty does nothing.
                    if (selectedNotam.getMapPositions() != null
                            && selectedNotam.getMapPositions().size() > 0) {
                        Intent routeIntent = new Intent(NotamListActivity.this, NotamMapActivity.class);
                        routeIntent.putExtra("selectedNotam", selectedNotam);
                        startActivity(routeIntent);
                    }
                }
            }
        });

        if (notamStation != null) {
            setTitle(notamStation.getStationName());
            List<Notam> nList = notamStation.getNotamList();
            nAdapter = new NotamListAdapter(this,
                    R.layout.notam_list_item, nList);
            lstNotamList.setAdapter(nAdapter);
        }

        btnRaw = findViewById(R.id.btnRaw);
        btnDecoded = findViewById(R.id.btnDecoded);

        // The stored flag picks the starting button: true selects Decoded, any other value selects
        // Raw, and only the selected button gets setSelected(true) here.
        if (preference.getBooleanFromPreference(getString(R.string.pref_key_show_notam_report))) {
            btnDecoded.setSelected(true);
            btnRaw.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
            btnDecoded.setBackgroundResource(R.drawable.curved_right_button_selected_background);
        } else {
            btnRaw.setSelected(true);
            btnRaw.setBackgroundResource(R.drawable.curved_left_button_selected_background);
            btnDecoded.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
        }

        btnRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRaw.setSelected(true);
                btnDecoded.setSelected(false);
                btnRaw.setBackgroundResource(R.drawable.curved_left_button_selected_background);
                btnDecoded.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
                // false stores the raw choice and the decoded button below stores true, so after
                // any click the preference and the highlighted button agree.
                preference.setPreference(getString(R.string.pref_key_show_notam_report), false);

                // notifyDataSetChanged rebinds the visible rows so they can pick up the new
                // preference; the null check covers the case where no station was passed.
                if (nAdapter != null)
                    nAdapter.notifyDataSetChanged();
            }
        });

        btnDecoded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRaw.setSelected(false);
                btnDecoded.setSelected(true);
                btnRaw.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
                btnDecoded.setBackgroundResource(R.drawable.curved_right_button_selected_background);
                preference.setPreference(getString(R.string.pref_key_show_notam_report), true);

                if (nAdapter != null)
                    nAdapter.notifyDataSetChanged();
            }
        });
    }
}
