/*
 * Shows spending statistics for one vehicle on two swipeable pages: a bar chart of monthly totals
 * and a pie chart of per-item totals. onCreateView reads the vehicle id, gets the presenter from
 * the app component through a StatsModule that wraps this fragment, and builds both charts before
 * the pager that hosts them; onStart then passes the id to the presenter and starts it. Chart data
 * arrives through setBarChartData and setPieChartData from StatsContract.View. Bar items are
 * grouped by year and month and expanded into an unbroken run of months with an empty month at
 * each end; each month's position is its x value and its label key. Tapping a bar opens a dialog
 * listing that month's items, and the dialog is closed again when the view is destroyed.
 */
package com.mm.motomanager.main.statistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.statistics.chart.AggregatedChartItem;
import com.mm.motomanager.main.statistics.chart.BarChartItem;
import com.mm.motomanager.main.statistics.chart.MyAxisValueFormatter;
import com.mm.motomanager.main.statistics.chart.MyMarkerView;
import com.mm.motomanager.main.statistics.chart.PieChartItem;
import com.mm.motomanager.main.statistics.chart.PriceValueFormatter;
import com.mm.motomanager.util.FirebaseHelper;
import com.mm.motomanager.util.OsUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves both as the view given to the presenter and as the bar chart's value-selection listener.
 */
public class StatsFragment extends Fragment implements OnChartValueSelectedListener, StatsContract.View {
    public static final int CHART_ANIMATION_DURATION_MS = 1000;
    private PieChart pieChart;
    private BarChart barChart;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private StatsContract.Presenter presenter;
    private AlertDialog detailsDialog;
    private FirebaseHelper firebaseHelper;
    private View adPlaceholder;
    private static final String ARG_VEHICLE_ID = "ARG_VEHICLE_ID";
    /**
     * Integer.MIN_VALUE when the fragment arguments carry no id.
     */
    private int vehicleId;

    /**
     * The id goes into the arguments bundle, which Android restores when it recreates the
     * fragment, so onCreateView can always read it back from there.
     */
    public static StatsFragment newInstance(int vehicleId) {
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields outlive configuration changes, but the views and charts are
        // rebuilt in onCreateView each time.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These objects are created again on every view creation, so they always belong to the
        // current view.
        firebaseHelper = new FirebaseHelper(inflater.getContext());
        // Arguments are expected to come from newInstance.
        vehicleId = getArguments().getInt(ARG_VEHICLE_ID, Integer.MIN_VALUE);
        presenter = MotoManagerApplication
                .get(getActivity())
                .getAppComponent()
                .plus(new StatsModule(this))
                .getStatsPresenter();

        // Not attached here; the fragment manager adds the returned view to the container itself.
        View view = inflater.inflate(R.layout.statistics_frag, container, false);
        // Kept so that setAdViewBannerHeight can resize it after the banner has been measured.
        adPlaceholder = view.findViewById(R.id.bottomMarginPlaceholder);

        // Both charts must exist before setUpViewPager, because the pager adapter adds these chart
        // instances as its pages.
        setUpBarChart();
        setUpPieChart();
        setUpViewPager(inflater, view);
        // Only the presence of the key is checked, and it is written right after the tutorial
        // starts, so the tutorial appears once per install.
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(container.getContext());
        if (!defaultSharedPreferences.contains("KEY_TUTORIAL_SHOWN")) {
            showTutorial(view);
            defaultSharedPreferences.edit().putBoolean("KEY_TUTORIAL_SHOWN", true).apply();
        }
        return view;
    }

    private void showTutorial(final View rootView) {
        // An anchor view that the tutorial highlights without covering; it is hidden once the
        // tutorial is dismissed.
        final View tutorialView = rootView.findViewById(R.id.tutorialView);
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(tutorialView, getString(R.string.tutorial_stats_title), getString(R.string.tutorial_stats_subtitle))
                        .transparentTarget(true), new TapTargetView.Listener() {
                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        super.onTargetDismissed(view, userInitiated);
                        tutorialView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The id is set before start so the presenter loads data for the current vehicle; every
        // onStart repeats both calls.
        presenter.setVehicleId(vehicleId);
        presenter.start();
    }

    @Override
    public StatsContract.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Returns the host activity, which is null while the fragment is detached; chart setup, colors
     * and formatters all use it.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    public void setCurrentVehicleId(int vehicleId) {
        // Kept for onStart, which hands the id to the presenter again. Calls made before
        // onCreateView has built the presenter are ignored.
        this.vehicleId = vehicleId;
        if (presenter != null)
            presenter.setVehicleId(vehicleId);
    }

    /**
     * Example: items dated in Nov 2016 and Feb 2017 give six bars at x 0 to 5, labelled 10/2016,
     * 11/2016, 12/2016, 1/2017, 2/2017 and 3/2017, where the first and last are empty padding
     * months and Dec and Jan are empty gap months.
     */
    @Override
    public void setBarChartData(List<BarChartItem> barChartItems) {
        // Null or empty input leaves the chart as it was; returning here also keeps
        // getAllMonthsInRange from being called with an empty map.
        if (barChartItems == null || barChartItems.size() == 0)
            return;

        // Records the chart view together with its item count.
        firebaseHelper.logUserViewsItemList("barChart with " + barChartItems.size() + " items");

        HashMap<Integer, HashMap<Integer, List<BarChartItem>>> allItems = getItemGroups(barChartItems);
        List<AggregatedChartItem> items = getAllMonthsInRange(allItems);

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        final HashMap<Integer, String> labels = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            AggregatedChartItem item = items.get(i);
            // Labels are keyed by the same index used as the bar's x value, so the axis formatter
            // can look them up.
            labels.put(i, item.getMonth() + "/" + item.getYear());
            // The aggregated month is attached as entry data; onValueSelected reads it back to
            // build the details dialog.
            barEntries.add(new BarEntry(i, item.getChartYValue(), item));
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setColor(OsUtil.getColor(getContext(), R.color.colorAccentDark));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);

        // Each axis value is cast to an int index and looked up in labels; the error is logged and
        // an empty label is shown if the lookup throws.
        barChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = "";
                try {
                    label = labels.get((int) value);
                } catch (Exception e) {
                    Log.e("StatsFragment", "error while getting barChart label", e);
                }
                return label;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        barChart.setData(data);
        // A width of 0.9 on the 1.0 spacing between indices leaves a small gap between
        // neighbouring bars.
        barChart.getBarData().setBarWidth(0.9f);
        barChart.invalidate();
        int size = barEntries.size();
        // Above twelve bars the x axis is zoomed so that about twelve are visible, centred on the
        // last entry; for example, 30 bars give an x scale of 30 / 12 = 2.5.
        if (size > 12) {
            barChart.zoomAndCenter(size / 12f, 1, size - 1, 0, YAxis.AxisDependency.RIGHT);
        }
        barChart.animateY(CHART_ANIMATION_DURATION_MS);
    }

    /**
     * Only items with a nonzero total become slices, and the colors list grows in step with the
     * entries, so each slice keeps its own item's color. Example: totals 120, 0 and 80 give two
     * slices and a centre total of 200.
     */
    @Override
    public void setPieChartData(List<PieChartItem> pieChartItems) {
        if (pieChartItems == null || pieChartItems.size() == 0)
            return;

        float sum = 0f;
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (PieChartItem item :  pieChartItems) {
            double totalCost = item.getTotalCost();
            // An exact zero is skipped for both the entry and the color, which keeps the two lists
            // aligned.
            if (totalCost != 0f) {
                entries.add(new PieEntry((float) totalCost, ""));
                colors.add(item.getColor());
                sum += totalCost;
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setColors(colors);
        dataSet.setSliceSpace(3f);
        dataSet.setValueLinePart1OffsetPercentage(70f); // line goes from center a little out of the slice
        dataSet.setValueLinePart1Length(0.2f); // line height is 0.2f*radius
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PriceValueFormatter(getContext()));
        data.setValueTextSize(12f);
        data.setValueTextColor(OsUtil.getColor(getContext(), R.color.primary_text));
        // The centre text combines the vehicle name from the presenter with the sum of the drawn
        // slices, formatted as currency in the default locale.
        pieChart.setCenterText(getString(R.string.stats_pie_chart_center_text,
                presenter.getVehicleName(),
                NumberFormat.getCurrencyInstance(Locale.getDefault()).format(sum)));
        pieChart.setData(data);
        // Clears any highlight left over from earlier data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Forwards only when the host is a MainActivity and does nothing otherwise; the touch
     * coordinates are truncated to ints.
     */
    @Override
    public void showItem(ModelBase item, View sharedElement, float x, float y) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).showItem(item, sharedElement, (int) x, (int) y);
        }
    }

    /**
     * Builds one chronological entry per month from the earliest to the latest month present, plus
     * an empty entry for the month before and the month after. Months without data get a zero
     * value and no items. allItems must not be empty; the caller returns early on empty input.
     */
    private List<AggregatedChartItem> getAllMonthsInRange(HashMap<Integer, HashMap<Integer, List<BarChartItem>>> allItems) {
        // Sentinels above every real year and month, so the first year compared always replaces
        // them.
        final int emptyYear = Integer.MAX_VALUE;
        final int emptyMonth = Integer.MAX_VALUE;
        Integer firstYear = emptyYear;
        Integer firstMonth = emptyMonth;

        for (Integer year : allItems.keySet()) {
            // firstMonth is reset whenever an earlier year is found, so it ends as the smallest
            // month of the earliest year; with keys 2017{1} and 2016{11, 12} the result is 2016
            // and 11.
            if (year < firstYear) {
                firstYear = year;
                firstMonth = emptyMonth;
                for (Integer month : allItems.get(year).keySet()) {
                    if (month < firstMonth)
                        firstMonth = month;
                }
            }
        }

        final Integer initialYear = Integer.MIN_VALUE;
        final Integer initialMonth = Integer.MIN_VALUE;
        Integer lastYear = initialYear;
        Integer lastMonth = initialMonth;

        // Mirrors the search above using MIN_VALUE sentinels, giving the largest month of the
        // latest year.
        for (Integer year : allItems.keySet()) {
            if (year > lastYear) {
                lastYear = year;
                lastMonth = initialMonth;
                for (Integer month : allItems.get(year).keySet()) {
                    if (month > lastMonth)
                        lastMonth = month;
                }
            }
        }

        List<AggregatedChartItem> resultAllItems = new ArrayList<>();
        // yearIndex is an int, so comparing it with the Integer bounds unboxes them and compares
        // values. A span from Nov 2015 to Feb 2017 yields 2 + 12 + 2 = 16 months.
        for (int yearIndex = firstYear; yearIndex <= lastYear; yearIndex++) {
            if (yearIndex == firstYear) {
                // A single year runs from its first to its last month. equals compares values; ==
                // on Integer objects would compare references.
                if (firstYear.equals(lastYear)) {
                    for (int monthIndex = firstMonth; monthIndex <= lastMonth; monthIndex++) {
                        resultAllItems.add(addTotalPrice(allItems, yearIndex, monthIndex));
                    }
                } else {
                    for (int monthIndex = firstMonth; monthIndex <= 12; monthIndex++) {
                        resultAllItems.add(addTotalPrice(allItems, yearIndex, monthIndex));
                    }
                }
            } else if (yearIndex == lastYear) {
                for (int monthIndex = 1; monthIndex <= lastMonth; monthIndex++) {
                    resultAllItems.add(addTotalPrice(allItems, yearIndex, monthIndex));
                }
            } else {
                for (int monthIndex = 1; monthIndex <= 12; monthIndex++) {
                    resultAllItems.add(addTotalPrice(allItems, yearIndex, monthIndex));
                }
            }
        }

        //Add dummy items
        //To the beginning
        AggregatedChartItem dummyFirstItem = new AggregatedChartItem();
        // The leading padding entry is the month before the first one; before January it is
        // December of the year before.
        if (firstMonth == 1) {
            firstMonth = 12;
            firstYear = firstYear - 1;
        } else {
            firstMonth = firstMonth - 1;
        }
        dummyFirstItem.setMonth(firstMonth);
        dummyFirstItem.setYear(firstYear);
        // Inserted at index 0, which shifts every real month one position to the right.
        resultAllItems.add(0, dummyFirstItem);
        //To the end
        AggregatedChartItem dummyLastItem = new AggregatedChartItem();
        // The trailing padding entry is the month after the last one; after December it is
        // January of the following year.
        if (lastMonth == 12) {
            lastMonth = 1;
            lastYear = lastYear + 1;
        } else {
            lastMonth = lastMonth + 1;
        }
        dummyLastItem.setMonth(lastMonth);
        dummyLastItem.setYear(lastYear);
        // Adding at the current size appends the padding month after all the others.
        resultAllItems.add(resultAllItems.size(), dummyLastItem);

        return resultAllItems;
    }

    /**
     * Builds one month's aggregate, whose y value is the sum of that month's item prices; for
     * example, prices 40 and 25.5 give 65.5. A month missing from the map returns with no items
     * and its initial y value.
     */
    private AggregatedChartItem addTotalPrice(
            HashMap<Integer, HashMap<Integer, List<BarChartItem>>> allItems, int yearIndex, int monthIndex) {
        AggregatedChartItem item = new AggregatedChartItem();
        item.setYear(yearIndex);
        item.setMonth(monthIndex);
        // Both levels are checked so that gap months inside a present year, and whole missing
        // years, return empty.
        if (allItems.containsKey(yearIndex) && allItems.get(yearIndex).containsKey(monthIndex)) {
            List<BarChartItem> items = allItems.get(yearIndex).get(monthIndex);
            for (BarChartItem groupedItem : items) {
                // Each item is stamped with the year and month it was grouped under.
                groupedItem.setYear(yearIndex);
                groupedItem.setMonth(monthIndex);
                item.getItems().add(groupedItem);
                item.setChartYValue(item.getChartYValue() + groupedItem.getPrice());
            }
        }
        return item;
    }

    /**
     * Groups items into a map from year to a map from month (1 to 12) to the items, keeping their
     * input order.
     */
    private HashMap<Integer, HashMap<Integer, List<BarChartItem>>> getItemGroups(List<BarChartItem> items) {
        HashMap<Integer, HashMap<Integer, List<BarChartItem>>> groups = new HashMap<>();
        for (BarChartItem item : items) {
            // Calendar.getInstance uses the device's default time zone, so that zone decides which
            // month a date falls into.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(item.getDate());
            Integer year = calendar.get(Calendar.YEAR);
            Integer month = calendar.get(Calendar.MONTH) + 1; // JANUARY is 0

            HashMap<Integer, List<BarChartItem>> yearItems;
            if (groups.containsKey(year))
                yearItems = groups.get(year);
            else {
                yearItems = new HashMap<>(1);
                groups.put(year, yearItems);
            }
            if (yearItems.containsKey(month)) {
                yearItems.get(month).add(item);
            } else {
                List<BarChartItem> monthItems = new ArrayList<>(1);
                monthItems.add(item);
                yearItems.put(month, monthItems);
            }
        }
        return groups;
    }

    /**
     * The chart is built in code rather than in the layout; ViewPagerAdapter inserts this instance
     * as page 0.
     */
    private void setUpBarChart() {
        barChart = new BarChart(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin is in pixels.
        params.bottomMargin = 5;
        barChart.setLayoutParams(params);

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDescription(null);
        // A limit of zero keeps value labels from being drawn above the bars; the marker view
        // shows values instead.
        barChart.setMaxVisibleValueCount(0);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setNoDataText(getString(R.string.no_chart_data_available_text));

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 puts x labels only on whole indices, which are the only keys that
        // labels holds.
        xAxis.setGranularity(1.0f);
        xAxis.setLabelCount(5);
        AxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Fixing the minimum at zero keeps bar heights proportional to the monthly totals.
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false); // no right axis

        Legend l = barChart.getLegend();
        l.setEnabled(false);

        // The marker is drawn at the highlighted bar when one is selected.
        MyMarkerView mv = new MyMarkerView(this.getContext(), R.layout.custom_marker_view);
        barChart.setMarkerView(mv);

        // Bar selections are routed to onValueSelected, which opens the details dialog.
        barChart.setOnChartValueSelectedListener(this);
    }

    /**
     * Built in code like the bar chart and inserted by ViewPagerAdapter as page 1.
     */
    private void setUpPieChart() {
        pieChart = new PieChart(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = 5;
        pieChart.setLayoutParams(params);

        // enable hole and configure
        pieChart.setUsePercentValues(false);
        pieChart.setDescription(null);
        // The side offsets leave room for the value lines and labels drawn outside the slices.
        pieChart.setExtraOffsets(30.f, 0.f, 30.f, 0.f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(50f);
        pieChart.setHoleColor(OsUtil.getColor(getContext(), R.color.appBackgroundColor));
        pieChart.setTransparentCircleColor(OsUtil.getColor(getContext(), R.color.appBackgroundColor));
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setTransparentCircleRadius(55f);
        pieChart.setDrawCenterText(true);
        pieChart.setNoDataText(getString(R.string.no_chart_data_available_text));

        // enable rotation of the chart by touch
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        // Tapping a slice highlights nothing; no selection listener is set on this chart.
        pieChart.setHighlightPerTapEnabled(false);

        pieChart.setCenterTextSize(16);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist when the custom
     * views are set just below.
     */
    private void setUpViewPager(LayoutInflater inflater, View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets its own inflated view with a text and an icon.
        View tabView = inflater.inflate(R.layout.tab_layout_item, null, false);
        ((TextView)tabView.findViewById(R.id.text)).setText(R.string.stats_tab_services_by_date);
        ((ImageView)tabView.findViewById(R.id.image)).setImageResource(R.drawable.ic_date_range_white_24dp);
        tabLayout.getTabAt(0).setCustomView(tabView);

        tabView = inflater.inflate(R.layout.tab_layout_item, null, false);
        ((TextView)tabView.findViewById(R.id.text)).setText(R.string.stats_tab_services_by_category);
        ((ImageView)tabView.findViewById(R.id.image)).setImageResource(R.drawable.ic_label_outline_white_24dp);
        tabLayout.getTabAt(1).setCustomView(tabView);

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        try {
            // Bar entries carry an AggregatedChartItem as data; any failure here, including a cast
            // to another type, is logged instead of thrown.
            AggregatedChartItem data = (AggregatedChartItem) e.getData();
            showItemDetailsDialog(data);
            firebaseHelper.logUserSelectContent("barChart item details dialog");
        } catch (Exception ex) {
            Log.e("StatsFragment", "Error while showing details dialog", ex);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Serves two fixed pages, and the page object is the chart view itself.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // The page object and its view are the same chart instance, so identity decides.
            return view == object;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Only detaches the chart; the fields keep the instance, and instantiateItem adds the
            // same chart again later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Chart result = null;
            if (position == 0) {
                container.addView(barChart);
                result = barChart;
            } else if (position == 1) {
                container.addView(pieChart);
                result = pieChart;
            }

            return result;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Page 0 gets a text with three leading spaces, the first of which is drawn as an icon.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = "";
            if (position == 0) {
                Drawable myDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_btn_speak_now);
                myDrawable.setBounds(0, 0, myDrawable.getIntrinsicWidth(), myDrawable.getIntrinsicHeight());
                String prefix = "   ";
                SpannableString tabText = new SpannableString(prefix + getString(R.string.stats_tab_services_by_date));
                ImageSpan imageSpan = new ImageSpan(myDrawable, ImageSpan.ALIGN_BASELINE);
                // The span covers only index 0, the first of the three prefix spaces.
                tabText.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                title = tabText;
            } else if (position == 1) {
                title = getString(R.string.stats_tab_services_by_category);
            }
            return title;
        }
    }

    /**
     * Closes any open dialog first, so at most one dialog is shown.
     */
    private void showItemDetailsDialog(AggregatedChartItem item) {
        hideItemDetailsDialog();

        // Padding months and gap months have no items, so tapping them opens nothing.
        if (item.getItems() == null || item.getItems().isEmpty())
            return;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.statistics_items_details_dialog, null, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.Adapter adapter = new ChartItemsAdapter(getContext(), presenter, item.getItems());
        recyclerView.setAdapter(adapter);

        // The title shows month, year and the month's total, formatted as currency in the default
        // locale.
        detailsDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.stats_items_details_dialog_message, item.getMonth(), item.getYear(),
                        NumberFormat.getCurrencyInstance(Locale.getDefault()).format(item.getChartYValue())))
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onDestroyView() {
        // The retained fragment outlives its activity, so the dialog is closed with the view.
        hideItemDetailsDialog();
        super.onDestroyView();
    }

    /**
     * The reference is cleared whether or not the dialog was showing.
     */
    private void hideItemDetailsDialog() {
        if (detailsDialog != null && detailsDialog.isShowing())
            detailsDialog.dismiss();
        detailsDialog = null;
    }

    /**
     * Sets the placeholder's height, in pixels, to the measured banner height and redraws both
     * charts. It does nothing before the view exists, and failures such as missing layout params
     * are logged instead of thrown.
     */
    public void setAdViewBannerHeight(int adViewMeasuredHeight) {
        if (adPlaceholder != null) {
            try {
                ViewGroup.LayoutParams layoutParams = adPlaceholder.getLayoutParams();
                layoutParams.height = adViewMeasuredHeight;
                adPlaceholder.setLayoutParams(layoutParams);
                barChart.invalidate();
                pieChart.invalidate();
            } catch (Exception e) {
                Log.w("StatsFragment", "Error while setting ad margin", e);
            }
        }
    }
}
