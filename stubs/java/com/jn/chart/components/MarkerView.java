package com.jn.chart.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jn.chart.data.Entry;

/**
 * Stand-in for the com.jn.chart marker view: no chart library is served here. Base class for the
 * pop-up a LineChart shows over a tapped point: it inflates the given layout into itself, and
 * the chart calls refreshContent with the tapped entry before drawing it centred above the
 * point. Subclasses override refreshContent to fill their views.
 */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called with the tapped entry just before the marker is measured and drawn. */
    public void refreshContent(Entry e) {
    }
}
