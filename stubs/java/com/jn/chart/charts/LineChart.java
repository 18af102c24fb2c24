/*
 * Both onDraw and onTouchEvent place points through the same mapping: xCount takes the larger of
 * the x-label count and the highest entry x-index plus one, xPos spreads those indexes evenly
 * across the padded content area, and yRange with yPos scales values between the left axis's ends.
 * Because of this, a tap lands on the point as it was drawn.
 */
package com.jn.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jn.chart.components.Legend;
import com.jn.chart.components.MarkerView;
import com.jn.chart.components.XAxis;
import com.jn.chart.components.YAxis;
import com.jn.chart.data.Entry;
import com.jn.chart.data.LineData;
import com.jn.chart.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the com.jn.chart LineChart: no chart library is served here. A plain View that
 * keeps the data, axes and settings it is given and draws each data set as a polyline (filled
 * below when asked) against the x labels, in the left axis's range. With touch on, a tap picks
 * the nearest point and the marker view is drawn above it. No zoom or drag.
 */
public class LineChart extends View {
    private LineData mData;
    private String mDescription = "";
    private Legend mLegend = new Legend();
    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    private boolean mTouchEnabled = true;
    private boolean mScaleEnabled = true;
    private MarkerView mMarkerView;
    /** The tapped point the marker is shown for; null when none. */
    private Entry mHighlighted;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text drawn in the bottom-right corner; "" draws none. */
    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /** Kept as a setting only: the stand-in has no zoom gesture. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Replaces the data; a marker shown for the previous data is dropped. */
    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float contentLeft() {
        return getPaddingLeft() + dp(mAxisLeft.isEnabled() ? 30 : 10);
    }

    private float contentRight() {
        return getWidth() - getPaddingRight() - dp(mAxisRight.isEnabled() ? 30 : 10);
    }

    private float contentTop() {
        boolean labels = mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        return getPaddingTop() + dp(labels ? 20 : 10);
    }

    private float contentBottom() {
        boolean labels = mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        return getHeight() - getPaddingBottom() - dp(labels ? 20 : 10);
    }

    private int xCount() {
        int count = mData.getXVals() == null ? 0 : mData.getXVals().size();
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    private float xPos(int index, int count) {
        float left = contentLeft();
        float right = contentRight();
        if (count <= 1) {
            return (left + right) / 2;
        }
        return left + index * (right - left) / (count - 1);
    }

    /** The left axis's fixed ends, or the data's lowest/highest value for an unset end. */
    private float[] yRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (!Float.isNaN(mAxisLeft.getAxisMinValue())) {
            min = mAxisLeft.getAxisMinValue();
        }
        if (!Float.isNaN(mAxisLeft.getAxisMaxValue())) {
            max = mAxisLeft.getAxisMaxValue();
        }
        if (max <= min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    private float yPos(float value, float[] range) {
        float top = contentTop();
        float bottom = contentBottom();
        return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Picks the point whose x is nearest the tap, over every data set.
            int count = xCount();
            Entry nearest = null;
            float best = Float.MAX_VALUE;
            for (ILineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    float d = Math.abs(xPos(e.getXIndex(), count) - event.getX());
                    if (d < best) {
                        best = d;
                        nearest = e;
                    }
                }
            }
            mHighlighted = nearest;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        int count = xCount();
        float[] range = yRange();
        float left = contentLeft();
        float right = contentRight();
        float top = contentTop();
        float bottom = contentBottom();
        mTextPaint.setTextSize(dp(10));

        // X axis: line, labels and grid lines
        List<String> xVals = mData.getXVals();
        if (mXAxis.isEnabled()) {
            boolean atBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float axisY = atBottom ? bottom : top;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            canvas.drawLine(left, axisY, right, axisY, mPaint);
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            int step = Math.max(1, mXAxis.getSpaceBetweenLabels());
            for (int i = 0; xVals != null && i < xVals.size(); i += step) {
                float x = xPos(i, count);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setStrokeWidth(dp(0.5f));
                    canvas.drawLine(x, top, x, bottom, mPaint);
                }
                float textY = atBottom ? bottom + dp(14) : top - dp(6);
                canvas.drawText(xVals.get(i), x, textY, mTextPaint);
            }
        }

        // Y axes: the range's ends and middle, on each enabled side
        mTextPaint.setColor(Color.DKGRAY);
        for (int side = 0; side < 2; side++) {
            YAxis axis = side == 0 ? mAxisLeft : mAxisRight;
            if (!axis.isEnabled()) {
                continue;
            }
            mTextPaint.setTextAlign(side == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = side == 0 ? left - dp(4) : right + dp(4);
            for (int i = 0; i <= 2; i++) {
                float value = range[0] + (range[1] - range[0]) * i / 2f;
                canvas.drawText(String.valueOf(value), x, yPos(value, range) + dp(3), mTextPaint);
            }
        }

        // Lines, kept inside the content area
        canvas.save();
        canvas.clipRect(left, top - dp(6), right, bottom);
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            mPath.reset();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = xPos(e.getXIndex(), count);
                float y = yPos(e.getVal(), range);
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mPath);
                fill.lineTo(xPos(entries.get(entries.size() - 1).getXIndex(), count), bottom);
                fill.lineTo(xPos(entries.get(0).getXIndex(), count), bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1.5f));
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            mTextPaint.setColor(set.getColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float x = xPos(e.getXIndex(), count);
                float y = yPos(e.getVal(), range);
                canvas.drawCircle(x, y, dp(3), mPaint);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.valueOf(e.getVal()), x, y - dp(6), mTextPaint);
                }
            }
        }
        canvas.restore();

        // Description
        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(4),
                    getHeight() - getPaddingBottom() - dp(4), mTextPaint);
        }

        // Marker above the tapped point
        if (mHighlighted != null && mMarkerView != null) {
            mMarkerView.refreshContent(mHighlighted);
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mMarkerView.measure(spec, spec);
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            float x = xPos(mHighlighted.getXIndex(), count);
            float y = yPos(mHighlighted.getVal(), range);
            canvas.save();
            canvas.translate(x - mMarkerView.getWidth() / 2f, y - mMarkerView.getHeight());
            mMarkerView.draw(canvas);
            canvas.restore();
        }
    }
}
