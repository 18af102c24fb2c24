/*
 * Unlike MPAndroidChart, this stub draws no legend, description or entry labels, runs no
 * animations and handles no touch, so tap highlighting and rotation never happen.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart PieChart: no chart library is served here. A plain View that
 * keeps the data, centre text and settings it is given and draws a ring of arcs, the hole, the
 * centre text and the slice values. No gestures: taps and rotation are only remembered as
 * settings.
 */
public class PieChart extends View {
    private PieData mData;
    private Description mDescription = new Description();
    private Legend mLegend = new Legend();
    private boolean mUsePercentValues = false;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mRotationAngle = 270f;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mRotationEnabled = true;
    /** Entries drawn pushed out of the ring; null when none is highlighted. */
    private List<PieEntry> mHighlighted;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True: slice values are shown as their share of the total (0-100), else as given. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Extra space around the ring, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        invalidate();
    }

    /** Kept as a setting only: the stand-in has no drag gesture. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Hole radius, in percent of the ring's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** Radius of the half-transparent ring around the hole, in percent of the ring's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from the right. */
    public void setRotationAngle(float angle) {
        // The angle is kept as given, whereas MPAndroidChart normalises it into 0-360 before
        // getRotationAngle returns it.
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Text drawn in the hole; spans (e.g. RelativeSizeSpan) and line breaks are kept. */
    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    /** Replaces the data; any highlight on the previous data is dropped. */
    public void setData(PieData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    /** Pushes the given slices out of the ring; null clears every highlight. */
    public void highlightValues(PieEntry[] entries) {
        // MPAndroidChart takes Highlight objects here; this stub takes the entries themselves.
        mHighlighted = entries == null ? null : Arrays.asList(entries);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart writes its no-data text.
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        if (entries.isEmpty() || total <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + mOffsetLeft * density;
        float top = getPaddingTop() + mOffsetTop * density;
        float right = getWidth() - getPaddingRight() - mOffsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - mOffsetBottom * density;
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        float shift = set.getSelectionShift() * density;
        float radius = Math.min(right - left, bottom - top) / 2 - shift;
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        if (outside && set.isDrawValuesEnabled()) {
            // Leaves room for the value lines and texts around the ring.
            radius = radius / (1 + set.getValueLinePart1Length() + set.getValueLinePart2Length());
        }
        if (radius <= 0) {
            return;
        }

        // Slices
        List<Integer> colors = set.getColors();
        float gap = entries.size() > 1 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0;
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float dx = 0, dy = 0;
            // Here a highlighted slice is moved outward along its middle; MPAndroidChart instead
            // draws it with its radius grown by the selection shift.
            if (mHighlighted != null && mHighlighted.contains(e)) {
                dx = (float) Math.cos(mid) * shift;
                dy = (float) Math.sin(mid) * shift;
            }
            mPaint.setColor(colors.isEmpty() ? Color.LTGRAY : colors.get(i % colors.size()));
            mRect.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            if (sweep > gap) {
                canvas.drawArc(mRect, angle + gap / 2, sweep - gap, true, mPaint);
            }
            angle += sweep;
        }

        // Hole and the half-transparent ring around it
        if (mDrawHole) {
            // Here the half-transparent ring takes the hole colour at alpha 100, whereas
            // MPAndroidChart has separate transparent-circle colour and alpha settings.
            mPaint.setColor(mHoleColor);
            mPaint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }

        // Centre text
        if (mDrawCenterText && mCenterText.length() > 0) {
            int width = (int) (radius * (mDrawHole ? mHoleRadius / 100f : 1f) * 2 * 0.9f);
            if (width > 0) {
                mTextPaint.setColor(Color.BLACK);
                mTextPaint.setTextSize(12 * density);
                StaticLayout layout = new StaticLayout(mCenterText, mTextPaint, width,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                canvas.save();
                canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
                layout.draw(canvas);
                canvas.restore();
            }
        }

        // Slice values
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        List<Integer> textColors = set.getValueTextColors();
        mTextPaint.setTextSize(mData.getValueTextSize() * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            float value = mUsePercentValues ? e.getValue() / total * 100f : e.getValue();
            String text = mData.getValueFormatter() != null
                    ? mData.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            int color = textColors == null || textColors.isEmpty()
                    ? mData.getValueTextColor() : textColors.get(i % textColors.size());
            mTextPaint.setColor(color);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            if (outside) {
                float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r2 = radius * (1 + set.getValueLinePart1Length());
                float x2 = cx + cos * r2;
                float y2 = cy + sin * r2;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                mPaint.setColor(color);
                canvas.drawLine(cx + cos * r1, cy + sin * r1, x2, y2, mPaint);
                canvas.drawLine(x2, y2, x3, y2, mPaint);
                mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, x3 + (cos >= 0 ? 2 : -2) * density, y2 + mTextPaint.getTextSize() / 3, mTextPaint);
            } else {
                float inner = mDrawHole ? radius * mHoleRadius / 100f : 0;
                float r = (inner + radius) / 2;
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + cos * r, cy + sin * r + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }
}
