/*
 * Tests the statistics page under Robolectric through MainActivity. Each test seeds vehicles and
 * services through AppTestBase, opens the page from the drawer and waits for both charts and then
 * their data, which arrive asynchronously. It then reads back bar entries, pie slices, the month
 * dialog and any started intent. The default locale is pinned to US around every test so the "$"
 * amounts and M/D/YY dates in the assertions hold; most tests also mark the tutorial as shown so
 * its overlay is not in the way.
 */
package com.mm.motomanager;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.mm.motomanager.data.ModelBase.ModelBaseContract;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.services.ShowExistingServiceFragment;
import com.mm.motomanager.main.services.ShowServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics page: the two charts, the month details dialog, opening a service, the tutorial. */
public class StatisticsTest extends AppTestBase {

    /**
     * The default locale from before the test, put back in restoreLocale so later tests see the
     * JVM's own setting.
     */
    private Locale locale;
    /**
     * Set by openStatistics; barChart(), pieChart() and title() all search this activity's window,
     * so they are valid only after a page was opened.
     */
    private MainActivity main;

    @Before
    public void pinLocale() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Months are passed 1-based and shifted to Calendar's 0-based field; clear() drops the current
     * time so only the given fields count. For example date(2016, 11, 5) gives 5 November 2016 at
     * 12:00, and noon keeps the day unchanged under small time-zone shifts.
     */
    private static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTime();
    }

    private static void tutorialDone() {
        // commit() writes synchronously, so the flag is stored before MainActivity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("KEY_TUTORIAL_SHOWN", true).commit();
    }

    /** Starts the app with this vehicle current and picks Statistics in the drawer. */
    private void openStatistics(Vehicle vehicle) throws Exception {
        introDone(vehicle);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The drawer item is found with the string resource id used as a view id.
        main.findViewById(R.string.drawer_statistics).performClick();
        // This only waits for the chart views to exist; their data loads later, which is why
        // waitForCharts is a separate step.
        waitUntil("the statistics page", () -> barChart() != null && pieChart() != null);
    }

    private void waitForCharts() throws Exception {
        // getData() stays null until the asynchronous queries deliver, so this wait would time out
        // for a vehicle without services.
        waitUntil("the chart data", () -> barChart().getData() != null && pieChart().getData() != null);
    }

    private BarChart barChart() {
        return find(main.getWindow().getDecorView(), BarChart.class);
    }

    private PieChart pieChart() {
        return find(main.getWindow().getDecorView(), PieChart.class);
    }

    private String title() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Depth-first, pre-order search that checks the root itself first and returns the first view
     * of the type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** "label=total" per bar: the x axis label and the height the chart got. */
    private List<String> bars() {
        BarChart chart = barChart();
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        List<String> bars = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            // The label comes from the axis's own formatter, so each entry reads as the chart
            // shows it, e.g. "11/2016=24.0".
            bars.add(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis()) + "=" + e.getY());
        }
        return bars;
    }

    /**
     * Sends a down and an up event at the same point 50 ms apart, which the chart handles as a
     * tap; idle() then runs whatever the tap posted.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the centre of bar i; the stand-in's geometry is described in BarChart and BarLineChartBase. */
    private void tapBar(int i) {
        BarChart chart = barChart();
        float density = chart.getResources().getDisplayMetrics().density;
        // Plot insets in dp scaled by density: 56 left, 16 right, 16 top, 24 bottom.
        float left = 56 * density, right = chart.getWidth() - 16 * density;
        float top = 16 * density, bottom = chart.getHeight() - 24 * density;
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        float max = 0;
        for (int k = 0; k < set.getEntryCount(); k++)
            max = Math.max(max, set.getEntryForIndex(k).getY());
        // The plot is split into one equal slot per entry and x is the slot's centre; with 6 bars,
        // bar 1 lies at left + 1.5 * (right - left) / 6.
        float x = left + (i + 0.5f) * (right - left) / set.getEntryCount();
        // The axis top is taken as 1.15 times the tallest bar, and the point is halfway up the
        // bar: the tallest bar is hit at about 0.43 of the plot height above the bottom, and a
        // zero padding bar is hit right at the bottom.
        float y = bottom - set.getEntryForIndex(i).getY() / (max * 1.15f) * (bottom - top) / 2;
        tap(chart, x, y);
    }

    private static AlertDialog dialog() {
        // Returns null when no dialog has been shown, which
        // emptyMonthsOpenNothingAndAnotherMonthReplacesTheDialog relies on.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static View row(AlertDialog dialog, int i) {
        // getChildAt indexes laid-out rows only, so i must be a row that is currently visible in
        // the dialog's list.
        return ((RecyclerView) dialog.findViewById(R.id.list)).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void chartsSumTheVehiclesCostsPerMonthAndPerLabel() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Vehicle van = addVehicle("Van", 2000);
        addService(bike, "Oil", "", date(2016, 11, 5), 1000, 20, ModelBaseContract.COLOR_RED);
        addService(bike, "Chain", "", date(2016, 11, 28), 1200, 4, ModelBaseContract.COLOR_RED);
        addService(bike, "Tyres", "", date(2017, 2, 10), 1500, 30, ModelBaseContract.COLOR_BLUE);
        addService(bike, "Wash", "", date(2017, 2, 20), 1600, 5.5, 0);
        addService(bike, "Mirror", "", date(2017, 2, 21), 1700, 2, Color.BLACK);
        addService(van, "Brakes", "", date(2017, 1, 15), 3000, 100, ModelBaseContract.COLOR_GREEN);
        tutorialDone();

        openStatistics(bike);
        waitForCharts();

        assertEquals("Bike: statistics", title());
        // the month before the first and the month after the last as padding bars
        assertEquals(Arrays.asList("10/2016=0.0", "11/2016=24.0", "12/2016=0.0", "1/2017=0.0", "2/2017=37.5", "3/2017=0.0"), bars());
        BarChart bar = barChart();
        // The left axis formats values as currency in the pinned US locale.
        assertEquals("$37.50", bar.getAxisLeft().getValueFormatter().getFormattedValue(37.5f, bar.getAxisLeft()));
        IPieDataSet slices = pieChart().getData().getDataSetByIndex(0);
        List<String> pie = new ArrayList<>();
        for (int i = 0; i < slices.getEntryCount(); i++)
            pie.add(slices.getEntryForIndex(i).getY() + "@" + Integer.toHexString(slices.getColor(i)));
        // The pie has one slice per label colour, in the order expected here: red 24, blue 30,
        // then label 0 and black merged into a light gray 5.5 + 2 = 7.5. The centre text shows the
        // total 24 + 30 + 7.5 = 61.5.
        assertEquals(Arrays.asList("24.0@" + Integer.toHexString(ModelBaseContract.COLOR_RED),
                "30.0@" + Integer.toHexString(ModelBaseContract.COLOR_BLUE),
                "7.5@" + Integer.toHexString(Color.LTGRAY)), pie);
        assertEquals("Bike\nTotal: $61.50", pieChart().getCenterText().toString());
    }

    @Test
    public void vehicleWithoutServicesGetsNoChartData() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Vehicle van = addVehicle("Van", 2000);
        addService(van, "Brakes", "", date(2017, 1, 15), 3000, 100, ModelBaseContract.COLOR_GREEN);
        tutorialDone();

        openStatistics(bike);
        Thread.sleep(500); // nothing arrives to wait for: give the io queries time to finish
        idle();

        assertEquals("Bike: statistics", title());
        // A vehicle whose services are all on another vehicle gets no chart data at all, not an
        // empty data set.
        assertNull(barChart().getData());
        assertNull(pieChart().getData());
    }

    @Test
    public void tappingAMonthListsItsServicesAndARowOpensTheServiceReadOnly() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Service oil = addService(bike, "Oil", "", date(2017, 3, 10), 1000, 10, ModelBaseContract.COLOR_RED);
        addService(bike, "Chain", "", date(2017, 3, 20), 1100, 5, 0);
        addService(bike, "Tyres", "", date(2017, 5, 1), 1500, 7, 0);
        tutorialDone();
        openStatistics(bike);
        waitForCharts();

        // Bars are 2/2017 (padding), 3/2017, 4/2017, 5/2017, 6/2017 (padding), so index 1 is
        // March.
        tapBar(1); // 3/2017, after the padding bar

        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        // The title sums the month's services: 10 + 5 = 15.
        assertEquals("3/2017: $15.00", shadowOf(dialog).getTitle().toString());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals("Oil", text(row(dialog, 0), R.id.name));
        // Each row's details give the date, the odometer and the price, separated by " ・ ".
        assertEquals("3/10/17 ・ 1000 km ・ $10.00", text(row(dialog, 0), R.id.details));
        assertEquals("Chain", text(row(dialog, 1), R.id.name));

        tap(row(dialog, 0), 30, 20);
        // Opening the service goes through an asynchronous lookup, so the started intent is polled
        // for rather than read at once.
        waitUntil("the service to open", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShowServiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(oil.id, intent.getIntExtra("EXTRA_SERVICE_ID", 0));
        assertEquals("ReadOnly", intent.getStringExtra("EXTRA_MODE"));
        // Building the started activity from the captured intent checks that the id and mode it
        // carries really load the service.
        ShowServiceActivity shown = Robolectric.buildActivity(ShowServiceActivity.class, intent).setup().get();
        waitUntil("the service shown", () -> shown.findViewById(R.id.name) != null
                && "Oil".equals(((TextView) shown.findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void firstVisitShowsTheTutorialOnce() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        openStatistics(bike);

        TapTargetView tutorial = find(main.getWindow().getDecorView(), TapTargetView.class);
        assertNotNull(tutorial);
        tutorial.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.tutorialView).getVisibility());

        openStatistics(bike);
        assertNull(find(main.getWindow().getDecorView(), TapTargetView.class));
    }

    @Test
    public void monthsRunAcrossYearsWithAPaddingBarBeforeJanuaryAndAfterDecember() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        addService(bike, "Oil", "", date(2016, 1, 1), 1000, 10, 0);
        addService(bike, "Chain", "", date(2017, 12, 31), 1100, 5, 0);
        tutorialDone();

        openStatistics(bike);
        waitForCharts();

        List<String> bars = bars();
        // January 2016 to December 2017 is 24 months, plus one padding bar before and one after;
        // index 0 is 12/2015, so index 13 is 1/2017.
        assertEquals(26, bars.size()); // 24 months and 2 padding bars
        assertEquals(Arrays.asList("12/2015=0.0", "1/2016=10.0", "2/2016=0.0"), bars.subList(0, 3));
        assertEquals("1/2017=0.0", bars.get(13));
        assertEquals(Arrays.asList("11/2017=0.0", "12/2017=5.0", "1/2018=0.0"), bars.subList(23, 26));
    }

    @Test
    public void theSameMonthInTwoYearsStartsTheBarsAtThatMonth() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        addService(bike, "Oil", "", date(2016, 3, 1), 1000, 10, 0);
        addService(bike, "Chain", "", date(2017, 3, 31), 1100, 5, 0);
        tutorialDone();

        openStatistics(bike);
        waitForCharts();

        List<String> bars = bars();
        // The bars start at the first service's month, not at January: 3/2016 to 3/2017 is 13
        // months, plus 2 padding bars, 15 in all.
        assertEquals(15, bars.size()); // 3/2016 to 3/2017 and 2 padding bars
        assertEquals(Arrays.asList("2/2016=0.0", "3/2016=10.0", "4/2016=0.0"), bars.subList(0, 3));
        assertEquals(Arrays.asList("2/2017=0.0", "3/2017=5.0", "4/2017=0.0"), bars.subList(12, 15));
    }

    @Test
    public void emptyMonthsOpenNothingAndAnotherMonthReplacesTheDialog() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        addService(bike, "Oil", "", date(2017, 3, 10), 1000, 10, 0);
        addService(bike, "Tyres", "", date(2017, 5, 1), 1500, 7, 0);
        tutorialDone();
        openStatistics(bike);
        waitForCharts();
        assertEquals(Arrays.asList("2/2017=0.0", "3/2017=10.0", "4/2017=0.0", "5/2017=7.0", "6/2017=0.0"), bars());

        // Neither a padding bar nor an empty month opens a dialog, as the null check below shows.
        tapBar(0); // the padding bar
        tapBar(2); // 4/2017
        idle();
        assertNull(dialog());

        tapBar(1);
        AlertDialog march = dialog();
        tapBar(3);
        // Tapping another month dismisses the March dialog and shows a new one for May.
        assertFalse(march.isShowing());
        assertEquals("5/2017: $7.00", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void serviceDeletedAfterTheChartLoadedShowsItsChartNameAndOpensNothing() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Service oil = addService(bike, "Oil", "", date(2017, 3, 10), 1000, 10, 0);
        addService(bike, "Chain", "", date(2017, 3, 20), 1100, 5, 0);
        tutorialDone();
        openStatistics(bike);
        waitForCharts();
        // Deleting after the charts loaded leaves the stale entry in the chart data, so the dialog
        // still lists it.
        data().deleteService(oil).toBlocking().first();

        tapBar(1); // 3/2017, after the padding bar

        AlertDialog dialog = dialog();
        assertEquals("Oil", text(row(dialog, 0), R.id.name));
        // With the service gone, the row keeps the name from the chart data but its details are
        // empty.
        assertEquals("", text(row(dialog, 0), R.id.details));
        tap(row(dialog, 0), 30, 20);
        // There is no event to wait for, so a fixed pause gives the failed lookup time to finish
        // before the check that nothing was started.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void onATabletARowOpensTheServiceInTheDetailPane() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Service oil = addService(bike, "Oil", "", date(2017, 3, 10), 1000, 10, 0);
        tutorialDone();
        openStatistics(bike);
        waitForCharts();

        tapBar(1);
        tap(row(dialog(), 0), 30, 20);

        waitUntil("the detail pane", () -> main.getFragmentManager().findFragmentByTag("FRAGMENT_DUAL_PANE_TAG") != null);
        assertTrue(main.getFragmentManager().findFragmentByTag("FRAGMENT_DUAL_PANE_TAG") instanceof ShowExistingServiceFragment);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        View pane = main.findViewById(R.id.item_detail_container);
        waitUntil("the service shown", () -> pane.findViewById(R.id.name) != null
                && oil.displayName.equals(text(pane, R.id.name)));
    }

    @Test
    public void switchingVehicleOnTheStatisticsPageShowsTheOtherVehiclesCosts() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Vehicle van = addVehicle("Van", 2000);
        addService(bike, "Oil", "", date(2017, 3, 10), 1000, 10, 0);
        addService(van, "Brakes", "", date(2017, 3, 15), 3000, 100, ModelBaseContract.COLOR_GREEN);
        tutorialDone();
        openStatistics(bike);
        waitForCharts();

        main.findViewById(R.id.material_drawer_account_header_small_first).performClick(); // the Van profile
        waitUntil("the van's statistics", () -> title().equals("Van: statistics")
                && barChart() != null && barChart().getData() != null && pieChart().getData() != null);

        // Index 1 is the month after the leading padding bar, here 3/2017.
        assertEquals("3/2017=100.0", bars().get(1));
        assertEquals("Van\nTotal: $100.00", pieChart().getCenterText().toString());
    }
}
