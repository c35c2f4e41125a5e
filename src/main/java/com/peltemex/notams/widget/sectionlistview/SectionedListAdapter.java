package com.peltemex.notams.widget.sectionlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * A list adapter whose rows fall into sections. Subclasses build each row in getAmazingView and
 * show the section header on the first row of each section in bindSectionHeader.
 */
public abstract class SectionedListAdapter extends BaseAdapter implements SectionIndexer {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getAmazingView(position, convertView, parent);
        int section = getSectionForPosition(position);
        bindSectionHeader(view, position, section >= 0 && getPositionForSection(section) == position);
        return view;
    }

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    public abstract void configurePinnedHeader(View header, int position, int alpha);

    protected abstract void onNextPageRequested(int page);
}
