/*
 * Wraps a chart view and a title text in a frame layout inflated from one layout resource, and
 * forwards each chart call (clear, start, stop, interval, data source) to that chart view. Both
 * constructors run initView first, and every other method depends on the two views it looks up.
 * The performance type is only stored here and is never passed to the chart.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.memoryleakmonitor.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A view that contains a real-time chart, a title
 */
public class CardiogramPanel extends FrameLayout {

    /**
     * Static redirect hook checked at the top of each guarded method: when PatchProxy.isSupport
     * matches, the call goes to accessDispatch and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int getPerformanceType() {
        return performanceType;
    }

    public void setPerformanceType(int performanceType) {
        this.performanceType = performanceType;
    }

    /**
     * Plain integer tag, read and written only through the two accessors above; nothing else in
     * this class uses it.
     */
    private int performanceType;

    private TextView titleView;
    private CardiogramView chartView;

    public CardiogramPanel(@NonNull Context context) {
        super(context);
        // When the call is dispatched here, initView is skipped, so both view fields stay null
        // unless the dispatched code sets them.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9aded75cee2ecbe905de20460067c0ca", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9aded75cee2ecbe905de20460067c0ca");
            return;
        }
        initView(context);
    }

    public CardiogramPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c7e8520600eb225e66b22549638ac522", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c7e8520600eb225e66b22549638ac522");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7ac8d4ac51337ee58980fb8e4ab3d4e2", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7ac8d4ac51337ee58980fb8e4ab3d4e2");
            return;
        }
        // Inflating with this panel as root attaches the layout's children to it, so the lookups
        // below search those new children. A layout without tv_title, or without a CardiogramView
        // at line_chart_view, would leave a field null or fail the cast.
        inflate(context, R.layout.memleak_layout_line_chart, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        chartView = (CardiogramView) findViewById(R.id.line_chart_view);
    }

    /**
     * Set the title for current panel
     */
    public void setTitle(String title) {
        if(PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "463a46da798e6e67e9ddba18316844c8", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "463a46da798e6e67e9ddba18316844c8");
            return;
        }
        // Relies on initView having set titleView; if it was skipped, titleView is null and this
        // call throws.
        titleView.setText(title);
    }

    /**
     * Clear the line chart
     */
    public void clear() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6797466b85bd170b7e6d14b47d8699c7", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6797466b85bd170b7e6d14b47d8699c7");
            return;
        }
        // Clearing and starting are left entirely to the chart view; the panel tracks no running
        // state of its own.
        chartView.clear();
    }

    /**
     * Start to draw the line chart
     */
    public void start() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2b99093b15910d478eb795ab7a9a7b0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2b99093b15910d478eb795ab7a9a7b0");
            return;
        }
        chartView.start();
    }

    /**
     * Stop drawing the line chart
     */
    public void stop() {
        chartView.stop();
    }

    /**
     * Set Cardiogram inner interval
     */
    public void setInterval(int interval) {
        if(PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, false, "0d6ae0980d4cc4bc26fb7d3b4d9d583c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, false, "0d6ae0980d4cc4bc26fb7d3b4d9d583c");
            return;
        }
        // The interval is passed through unchanged, with no range check in the panel.
        chartView.setInterval(interval);
    }

    /**
     * Set data provider for Cardiogram
     */
    public void setDataSource(@NonNull CardiogramView.DataSource dataSource) {
        if(PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, "21753f29b196004f12c603f829067f45", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, "21753f29b196004f12c603f829067f45");
            return;
        }
        // The panel keeps no copy of the data source; only the chart view holds it.
        chartView.setDataSource(dataSource);
    }
}
