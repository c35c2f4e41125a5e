/*
 * RecyclerView adapter that shows one row per NotamSection, labelled with the section name. A tap
 * on a row's container is passed to the listener given at construction, together with the row's
 * position, which is also the section's index in nsList.
 */
package com.peltemex.notams.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.notams.R;
import com.peltemex.notams.businessobjects.NotamSection;

import java.util.List;

public class NotamsListsAdapter extends RecyclerView.Adapter<NotamsListsAdapter.ViewHolder> {
    public static final String TAG = "NotamsListsAdapter";
    private Context context;
    private mItemClickListener mItemClickListener;
    /**
     * Each adapter keeps the list it was constructed with.
     */
    List<NotamSection> nsList;

    /**
     * Callback for row taps, where the int is the index of the tapped section in nsList.
     */
    public interface mItemClickListener {
        public void mClick(int Position);
    }


    /**
     * The list is raw-typed, so every element must be a NotamSection or the getSectionName call in
     * onBindViewHolder fails with a ClassCastException.
     */
    public NotamsListsAdapter(Context context, List mNsList, mItemClickListener mItemClickListener) {
        this.context = context;
        nsList = mNsList;
        this.mItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public NotamsListsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notams_all_lists, parent, false);
        return new NotamsListsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotamsListsAdapter.ViewHolder holder, final int position) {
        String vNotamSection = nsList.get(position).getSectionName();

        holder.notamsText.setText(vNotamSection);
        Log.d(TAG, "onBindViewHolder: "+nsList.get(position).getSectionName());

        // A new listener is set on each bind and captures that bind's position, so a rebound
        // holder reports its newest position.
        holder.rlnotamsValueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown by the listener is printed and dropped, so a failing
                // callback does not end the tap handling with a crash.
                try {
                    mItemClickListener.mClick(position);
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return nsList.size();
    }

    /**
     * Holds the name label and the clickable container of one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView notamsText;
        RelativeLayout rlnotamsValueContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            notamsText = itemView.findViewById(R.id.notamsText);
            rlnotamsValueContainer = itemView.findViewById(R.id.rlnotamsValueContainer);
        }
    }
}
