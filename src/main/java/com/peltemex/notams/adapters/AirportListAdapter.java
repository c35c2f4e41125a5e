/*
 * Array adapter that shows Airport rows in the station search list, reusing recycled rows through
 * a ViewHolder kept in each row's tag. Each row is filled with the airport's name and ICAO code.
 */
package com.peltemex.notams.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.notams.R;
import com.peltemex.notams.entity.Airport;

import java.util.List;

public class AirportListAdapter extends ArrayAdapter<Airport> {

    List<Airport> airports;
    private Context context;

    public AirportListAdapter(Context context, int resource, List<Airport> objects) {
        super(context, resource, objects);
        this.context = context;
        airports = objects;
    }

    /**
     * Caches a row's child views so that a recycled row skips repeated findViewById lookups.
     */
    public static class ViewHolder {

        public ImageView imgItem;
        public TextView lblIcao;
        public TextView lblName;
        public TextView lblCountry;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // holder pattern
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.airport_list_item, parent,
                    false);
            holder = new ViewHolder();
            holder.imgItem = convertView
                    .findViewById(R.id.imgAirport);
            holder.lblIcao = convertView
                    .findViewById(R.id.txtAirportCode);
            holder.lblName = convertView
                    .findViewById(R.id.txtAirportName);
            holder.lblCountry = convertView
                    .findViewById(R.id.txtAirportCountry);

            convertView.setTag(holder);
        } else {

            // Every row handed back for recycling was created in the branch above, so its tag is a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem reads from the list passed to the constructor, the same one kept in airports.
        Airport item = getItem(position);
        holder.lblName.setText(item.getName());
        holder.lblIcao.setText(item.getIcao());

        return convertView;
    }
}
