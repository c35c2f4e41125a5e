/*
 * Adds nothing to ListView; the (Context, AttributeSet) constructor is the one that layout
 * inflation calls when the view is declared in XML.
 */
package com.peltemex.notams.widget.sectionlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that shows a SectionedListAdapter.
 */
public class SectionedListView extends ListView {

    public SectionedListView(Context context) {
        super(context);
    }

    public SectionedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
