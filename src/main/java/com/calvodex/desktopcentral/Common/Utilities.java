/*
 * Static and instance helpers used across the app's screens. They cover time and size formatting,
 * pie-chart setup, mapping filter labels to codes, server build and API-version checks, API scope
 * assembly, security and rating dialogs, and one-time analytics events. Most persistent state is
 * in the named SharedPreferences file: methods read it directly with getSharedPreferences and
 * write it through SharedPrefHelper. Those flags and timestamps decide whether an event or dialog
 * fires again on later launches. The rating path goes from checkAndShowInAppRating through a
 * two-day date gate and a three-second timer to either the Play review flow or a plain rate-us
 * dialog, and success clears that action's flag.
 */
package com.calvodex.desktopcentral.Common;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.calvodex.desktopcentral.Common.AlertDialog.AlertMessageBuilder;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.AlertObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.EditionType;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.supportandsettings.Settings;
import com.calvodex.remoteaccessplus.R;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.squareup.picasso.Picasso;
import com.zoho.zanalytics.ZAEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Declares no fields. Static helpers take their state from arguments or preferences. The filter
 * convertors, graphConversion, PercentageCalculator, CancelButtonForFilter, NoData and
 * clearFilterPopupSelection are instance methods, so callers create an instance even though no
 * instance state is used.
 */
public class Utilities {

    /**
     * When the demo server is set up, tracking is forced off whatever isTrackingEnabled says.
     * Otherwise the flag is passed through unchanged.
     */
    public static void janalyticsInit(Application application, boolean isTrackingEnabled) {
        if (DemoServerHelper.checkIfDemoServerSetup(application.getApplicationContext())) {
            TrackingService.INSTANCE.setTrackingServiceState(false, application);
        } else {
            TrackingService.INSTANCE.setTrackingServiceState(isTrackingEnabled, application);
        }
    }

    /**
     * Reports only the largest non-zero unit, and each unit is taken modulo the next larger one.
     * Days are taken modulo 30 days (2592000 s), so 90061 seconds gives "1 days" while exactly
     * 2592000 seconds gives "-". Anything under 60 seconds also gives "-".
     */
    public static String shortTimeAgo(long seconds) {
        long min = (seconds % 3600) / 60;
        long hrs = (seconds % 86400) / 3600;
        long days = (seconds % 2592000) / 86400;
        if (days > 0) {
            return days + " days";
        } else if (hrs > 0) {
            return hrs + " hours";
        } else if (min > 0) {
            return min + " minutes";
        } else {
            return "-";
        }
    }

    /**
     * Inputs are epoch milliseconds, and an end of 0 or below gives "-". Hours are not wrapped at
     * 24 and fields are not zero-padded, so a span of 3,725,000 ms gives 3725 s and the text
     * "1:2:5".
     */
    public static String timeDifference(long start, long end) {
        if (end > 0) {
            long total_secs = (end - start) / 1000;
            long sec = total_secs % 60;
            long min = (total_secs % 3600) / 60;
            long hrs = total_secs / 3600;
            return hrs + ":" + min + ":" + sec;
        } else
            return "-";
    }

    /**
     * Picks the single largest unit: whole hours, else minutes, else seconds. Hours and minutes
     * get singular labels at exactly 1, but seconds always read "Secs". A zero span falls through
     * to the "h:m:s" form and gives "0:0:0"; a negative span reaches the same branch with negative
     * fields.
     */
    public static String shortTimeDifference(long start, long end) {
        long total_secs = (end - start) / 1000;
        long sec = total_secs % 60;
        long min = (total_secs % 3600) / 60;
        long hrs = total_secs / 3600;
        if (hrs > 0) {
            if (hrs == 1)
                return hrs + " Hr";
            else
                return hrs + " Hrs";
        } else if (min > 0) {
            if (min == 1)
                return min + " Min";
            else
                return min + " Mins";
        } else if (sec > 0) {
            return sec + " Secs";
        } else {
            return hrs + ":" + min + ":" + sec;
        }
    }

    /**
     * Past 50 seconds all three units are always shown, with days taken modulo 30 days as in
     * shortTimeAgo. For example, 3700 seconds gives "0 days, 1 hours, 1 mins". A value of 50 or
     * less gives "-".
     */
    public static String longTimeAgo(long seconds) {
        if (seconds > 50) {
            long min = (seconds % 3600) / 60;
            long hrs = (seconds % 86400) / 3600;
            long days = (seconds % 2592000) / 86400;
            return days + " days" + ", " + hrs + " hours" + ", " + min + " mins";
        } else {
            return "-";
        }
    }

    /**
     * The value is epoch milliseconds; 1000 or less gives "-".
     */
    public static String timeStampConversion(long millis) {
        Date UploadedDate = new java.util.Date(millis);
        String date;
        if (millis > 1000) {
            // The pattern gives a two-digit day, a three-letter US month abbreviation, a
            // four-digit year and 12-hour time with an AM/PM marker. It is rendered in the
            // device's default time zone, and Locale.US keeps month names in English.
            SimpleDateFormat format_day = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.US);
            date = format_day.format(UploadedDate);
        } else {
            date = "-";
        }
        return date;
    }

    /**
     * Returns "-" unless the whole string parses as a long. A numeric string of 1000 or less also
     * gives "-", through timeStampConversion's own cutoff.
     */
    public static String convertStringToTimeStamp(String string) {
        String date = "-";
        try {
            if (isParsableLong(string)) {
                date = Utilities.timeStampConversion(Long.parseLong(string));
            }
        } catch (Exception ignore) {
        }
        return date;
    }

    /**
     * The string is a byte count, and integer division truncates it to whole mebibytes. So
     * "5242879" gives "4 MB", and anything under 1048576 gives "0 MB". Only the exact text "--"
     * gives "-"; any other non-integer text makes Integer.parseInt throw NumberFormatException.
     */
    public static String patchSize(String string) {
        String value;
        if (!string.equals("--")) {
            value = Integer.parseInt(string) / (1024 * 1024) + " MB";
        } else {
            value = "-";
        }
        return value;
    }

    /**
     * Same cutoff as timeStampConversion (1000 ms or less gives "-"), but it formats only the date
     * in the default time zone.
     */
    public static String dateStamp(long millis) {
        Date UploadedDate = new java.util.Date(millis);
        String date;
        if (millis > 1000) {
            SimpleDateFormat format_day = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            date = format_day.format(UploadedDate);
        } else {
            date = "-";
        }
        return date;
    }

    /**
     * Builds the empty-state ring for an MPAndroidChart pie: a slice of 100 in light grey and a
     * slice of 0 in the given colour, with "0" in the centre, so the whole ring shows grey. The
     * centre text still uses the given colour. The color string must be valid for
     * Color.parseColor, or it throws IllegalArgumentException.
     */
    public static PieChart dummyGraphConversion(PieChart chart, String color) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> pieEntryLabels = new ArrayList<String>();
        List<Integer> chartColors = new ArrayList<Integer>();
        // Colours pair with entries by index: index 0 (value 100) is grey and index 1 (value 0)
        // takes the caller's colour. graphConversion uses the reverse order.
        chartColors.add(Color.parseColor("#F5F5F2"));
        chartColors.add(Color.parseColor(color));
        chart.getLegend().setEnabled(false);
        chart.setUsePercentValues(true);
        chart.setDrawCenterText(true);
        // An 85 percent hole leaves a thin ring. The summary variant uses 70 for a thicker one.
        chart.setHoleRadius(85f);
        chart.setDescription("");
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setCenterText("0");
        chart.setCenterTextColor(Color.parseColor(color));
        chart.setCenterTextSize(25f);
        chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        entries.add(new Entry((100), 0));
        entries.add(new Entry(0, 1));
        // PieData in this chart API takes one x-label per entry, so two blank labels match the two
        // entries while showing nothing.
        pieEntryLabels.add(" ");
        pieEntryLabels.add(" ");
        PieDataSet dataset = new PieDataSet(entries, "");
        dataset.setDrawValues(false);
        PieData data = new PieData(pieEntryLabels, dataset);
        dataset.setColors(chartColors);
        chart.setData(data);
        return chart;
    }

    /**
     * Same grey placeholder ring as dummyGraphConversion but with a 70 percent hole. Unlike that
     * method it does not turn off highlight-on-tap, so the chart keeps its own setting for that.
     */
    public static PieChart summaryDummyGraphConversion(PieChart chart, String color) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> pieEntryLabels = new ArrayList<String>();
        List<Integer> chartColors = new ArrayList<Integer>();
        chartColors.add(Color.parseColor("#F5F5F2"));
        chartColors.add(Color.parseColor(color));
        chart.getLegend().setEnabled(false);
        chart.setUsePercentValues(true);
        chart.setDrawCenterText(true);
        chart.setHoleRadius(70f);
        chart.setDescription("");
        chart.setRotationEnabled(false);
        chart.setRotationEnabled(false);
        chart.setCenterText("0");
        chart.setCenterTextColor(Color.parseColor(color));
        chart.setCenterTextSize(25f);
        chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        entries.add(new Entry((100), 0));
        entries.add(new Entry(0, 1));
        pieEntryLabels.add(" ");
        pieEntryLabels.add(" ");
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setDrawValues(false);
        PieData pieData = new PieData(pieEntryLabels, pieDataSet);
        pieDataSet.setColors(chartColors);
        chart.setData(pieData);
        return chart;

    }

    /**
     * The same placeholder ring for a ZChart pie, for a summary card with nothing to show.
     */
    public static com.zoho.charts.plot.container.ChartContainer summaryDummyGraphConversion(com.zoho.charts.plot.container.ChartContainer chart, String color) {
        ArrayList<com.zoho.charts.model.data.Entry> entries = new ArrayList<>();
        // As in the MPAndroidChart variant, a 100 entry and a 0 entry, coloured grey and then the
        // given colour, make the ring appear fully grey.
        entries.add(new com.zoho.charts.model.data.Entry("", 100.0));
        entries.add(new com.zoho.charts.model.data.Entry("", 0.0));
        com.zoho.charts.model.data.DataSet dataSet = new com.zoho.charts.model.data.DataSet(entries, "", com.zoho.charts.plot.charts.ZChart.ChartType.PIE);
        dataSet.setDrawValues(false);
        ArrayList<Integer> chartColors = new ArrayList<>();
        chartColors.add(Color.parseColor("#F5F5F2"));
        chartColors.add(Color.parseColor(color));
        dataSet.setColors(chartColors);
        chart.instantiate().setData(new com.zoho.charts.model.data.ChartData(dataSet), true);
        return chart;
    }

    /**
     * Shows value out of total as a two-slice ring, with value as the centre text; legend is the
     * colour string, not label text. A value of 0 uses the static grey placeholder instead, so no
     * animation runs. For total 40 and value 10 the slices are 10 and 30, so a quarter of the ring
     * takes the given colour and "10" is shown.
     */
    public PieChart graphConversion(PieChart chart, int total, String legend, int value) {
        if (value == 0) {
            chart = dummyGraphConversion(chart, legend);
        } else {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            ArrayList<String> pieEntryLabels = new ArrayList<String>();
            List<Integer> chartColors = new ArrayList<Integer>();
            // Colour order is the reverse of the placeholder: the first entry (value) takes the
            // given colour and the remainder takes grey.
            chartColors.add(Color.parseColor(legend));
            chartColors.add(Color.parseColor("#F5F5F2"));
            chart.getLegend().setEnabled(false);
            chart.setUsePercentValues(true);
            chart.setDrawCenterText(true);
            chart.setHoleRadius(85f);
            // The 1500 ms Y-axis animation runs only on this non-zero branch.
            chart.animateY(1500);
            chart.setHighlightPerTapEnabled(false);
            chart.setRotationEnabled(false);
            chart.setCenterText("" + value);
            chart.setCenterTextColor(Color.parseColor(legend));
            chart.setCenterTextSize(25f);
            chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            entries.add(new Entry(value, 0));
            // The second slice is total minus value, so the two slices sum to total and the
            // coloured arc covers value/total of the circle.
            entries.add(new Entry((total - value), 1));
            pieEntryLabels.add(" ");
            pieEntryLabels.add(" ");
            PieDataSet dataset = new PieDataSet(entries, "");
            dataset.setDrawValues(false);
            PieData data = new PieData(pieEntryLabels, dataset);
            dataset.setColors(chartColors);
            chart.setData(data);
        }
        return chart;
    }

    /**
     * Maps a shown compliance label to its code string, with case-sensitive matching. Two labels
     * both map to "2", and any label not listed gives an empty string.
     */
    public String ComplianceStatusFilterConvertor(String string) {
        String value;
        if (string.equals("Under licensed")) {
            value = "0";
        } else if (string.equals("Over licensed")) {
            value = "1";
        } else if (string.equals("In Compliance") || string.equals("License In Compliance")) {
            value = "2";
        } else if (string.equals("Expired")) {
            value = "3";
        } else if (string.equals("Not Available")) {
            value = "-1";
        } else
            value = "";
        return value;
    }

    /**
     * Case-sensitive: "Unidentified" maps to 0, and any label not listed yields an empty string.
     */
    public String LicenseTypeFilterConvertor(String string) {
        String value;
        if (string.equals("Commercial")) {
            value = "1";
        } else if (string.equals("Non Commercial")) {
            value = "2";
        } else if (string.equals("Unidentified")) {
            value = "0";
        } else
            value = "";
        return value;
    }

    /**
     * Case-sensitive: "Not Assigned" is 0, "Allowed" 1 and "Prohibited" 2; other text gives "".
     */
    public String AccessTypeFilterConvertor(String string) {
        String value;
        if (string.equals("Allowed")) {
            value = "1";
        } else if (string.equals("Prohibited")) {
            value = "2";
        } else if (string.equals("Not Assigned")) {
            value = "0";
        } else
            value = "";
        return value;
    }

    /**
     * Codes start at 1 here and no label maps to 0. Any other text gives "".
     */
    public String LiveStatusFilterConvertor(String string) {
        String value;
        if (string.equals("Live")) {
            value = "1";
        } else if (string.equals("Down")) {
            value = "2";
        } else if (string.equals("Unknown")) {
            value = "3";
        } else
            value = "";
        return value;
    }

    /**
     * Unlike the other convertors, this one ignores case and returns a hyphenated text form
     * instead of a number, so "64 BIT" gives "64-bit".
     */
    public String OsCompatibilityFilterConvertor(String string) {
        String value;
        if (string.equalsIgnoreCase("32 bit")) {
            value = "32-bit";
        } else if (string.equalsIgnoreCase("64 bit")) {
            value = "64-bit";
        } else
            value = "";
        return value;
    }

    /**
     * Codes run from -1 for "Not Done" up to 2 for "Success". Unknown labels give "".
     */
    public String ScanStatusFilterConvertor(String string) {
        String value;
        if (string.equals("Not Done")) {
            value = "-1";
        } else if (string.equals("Failed")) {
            value = "0";
        } else if (string.equals("In Progress")) {
            value = "1";
        } else if (string.equals("Success")) {
            value = "2";
        } else
            value = "";
        return value;
    }

    /**
     * Divides in double so integer inputs do not truncate, then rounds to a whole number with
     * %.0f. For example, 1 of 3 gives "33" and 2 of 3 gives "67". With a total of 0, a value of 0
     * gives NaN, which is turned into "0"; a positive value gives infinity, formatted as
     * "Infinity".
     */
    public String PercentageCalculator(int Value, int total) {
        double count = Value;
        double actual_total = total;
        double percentage = (count / actual_total) * 100;
        String value;
        if (percentage != 100) {
            value = String.format("%.0f", percentage);
            // Only 0 divided by 0 produces NaN, so this replacement applies to that case alone.
            if (value.equals("NaN"))
                value = "0";
        } else {
            value = String.format("%.0f", percentage);
        }
        return value;
    }

    /**
     * Builds a filter chip label. Text longer than 15 characters is cut to its first 12 plus
     * "...", so the visible text never exceeds 15 characters; then three spaces and an "x" are
     * appended.
     */
    public Spannable CancelButtonForFilter(String string) {
        if (string.length() > 15) {
            string = string.substring(0, 12) + "...";
        }
        SpannableString spannableString = new SpannableString(string + "   x");
        // The grey span starts at the end of the possibly shortened text, so only the spaces and
        // the "x" are recoloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), string.length(), (string + "   x").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Treats "--" and the empty string as missing and returns "-" for them. Any other text comes
     * back unchanged.
     */
    public String NoData(String string) {
        String value;
        if (!string.equals(null) && !string.equals("--") && !string.equals("")) {
            value = string;
        } else {
            value = "-";
        }
        return value;
    }

    /**
     * Resets each dialog's selection to -1. Null entries are skipped, so callers can pass dialogs
     * that were never created.
     */
    public void clearFilterPopupSelection(FilterDialog... filterDialog) {
        for (FilterDialog dialog : filterDialog) {
            if (dialog != null) {
                dialog.setSelection(-1);
            }
        }
    }

    /**
     * Sizes the chart as a square: a third of the screen width in dp, capped at 120 dp. On tablets
     * 285 dp is subtracted from the width first. A 300 dp phone gives 100 dp, while 360 dp and
     * wider phones hit the 120 dp cap. The dp value is converted to pixels with the current
     * display metrics before being written into the existing layout params.
     */
    public static void chartViewInitialSetter(PieChart chart, TextView countView, String key, Resources res) {
        int lw = res.getConfiguration().screenWidthDp;
        if (Utilities.isTablet(res)) {
            lw = (lw - 285);
        }
        int sizeDp = 120;
        // Takes the smaller of 120 and a third of the width, so only narrow screens shrink the
        // chart.
        sizeDp = (lw / 3) > sizeDp ? sizeDp : (lw / 3);
        countView.setText(key);
        ViewGroup.LayoutParams lpChat = chart.getLayoutParams();
        lpChat.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, res.getDisplayMetrics());
        lpChat.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, res.getDisplayMetrics());
        chart.setDescription("");
        chart.setNoDataText("");
    }

    /**
     * Stops the SwipeRefreshLayout from taking a downward pull while the list is scrolled down.
     * Refresh is enabled only when item 0 is first and its top edge sits at the list's top. While
     * the list has no children the enabled state is left as it was.
     */
    public static void resolveSwipeAndListScroll(final ListView listView, final SwipeRefreshLayout swipeRefreshLayout) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);

                }
            }
        });
    }

    /**
     * Reads the current configuration's width in dp, so the result can change on rotation. Widths
     * over 640 dp count as a tablet.
     */
    public static boolean isTablet(final Resources res) {
        int lw = res.getConfiguration().screenWidthDp;
        if (lw > 640) {
            return true;
        } else {
            return false;
        }
    }

    public static String formatArgString(final Context context, String format, final String args) {
        if (!format.equals("--")) {
            // format is first looked up as a string resource name in this package. If one is
            // found, its text becomes the pattern; otherwise the given text is used as the pattern
            // itself. "--" skips the lookup.
            int identifier = context.getResources().getIdentifier((format), "string", context.getPackageName());
            if ((identifier != 0)) {
                format = context.getString(identifier);
            }
        }
        // args are split on "@@@", and each piece replaces the first remaining single-digit
        // placeholder such as "{0}", so "{0} of {1}" with "3@@@5" gives "3 of 5".
        String argList[] = args.split("@@@");
        for (String arg : argList)
            format = format.replaceFirst("\\{\\d\\}", arg);
        // Braces left after substitution are stripped and the digit inside stays. So "{0} of {1}"
        // with only "3" becomes "3 of {1}" and then "3 of 1".
        format = format.replace("{", "");
        format = format.replace("}", "");
        return format;
    }

    /**
     * The colour comes from the constant's colorId resource, resolved against the TextView's own
     * context.
     */
    public static void setSeverity(TextView severity_txt, Enums.Severity inSeverity) {
        severity_txt.setTextColor(ContextCompat.getColor(severity_txt.getContext(), inSeverity.colorId));
        severity_txt.setText(inSeverity.title);
    }

    /**
     * The server build number falls back to 1 when none is stored. Before a build is saved, any
     * required build above 1 reports false.
     */
    public static boolean isBuildGreaterThanOrEqualTo(Context mCtx, int requiredBuild) {
        int buildNumber = 1;

        if(ServerDiscoverDataKt.isBuildNumberAvailable(mCtx)) {
            buildNumber = ServerDiscoverDataKt.getBuildNumber(mCtx);
        }

        if(buildNumber >= requiredBuild) {
            return true;
        }
        return false;
    }

    /**
     * The range is half-open: lowerLimit is included and upperLimit excluded. A range of 100 to
     * 200 accepts 199 but not 200. With no stored build, the fallback of 1 is tested.
     */
    public static boolean isBuildInRange(Context mCtx, int lowerLimit, int upperLimit) {
        int buildNumber = 1;
        if(ServerDiscoverDataKt.isBuildNumberAvailable(mCtx)) {
            buildNumber = ServerDiscoverDataKt.getBuildNumber(mCtx);
        }

        if(buildNumber >= lowerLimit && buildNumber < upperLimit) {
            return true;
        }
        return false;
    }

    /**
     * True only when the server is flagged as MSP and its build reaches
     * BuildCheckNo.MSP_API_BUILD. Both are read again from storage on each call.
     */
    public static boolean isMSPCompatible(Context mCtx) {
        boolean isMsp = ServerData.getIsMsp(mCtx);
        boolean isCompatible = isBuildGreaterThanOrEqualTo(mCtx, BuildCheckNo.MSP_API_BUILD);

        return isMsp && isCompatible;
    }

    /**
     * A cloud connection or a PMP build passes before any build check. Otherwise the stored build
     * must reach the install-missing-patches threshold.
     */
    public static boolean isPatchConfigCompatible(Context mCtx) {
        return isCloudConnection(mCtx) || isBuildGreaterThanOrEqualTo(mCtx, BuildCheckNo.DC_INSTALL_MISSING_PATCHES_BUILD) || BuildConfigConstants.isPMP(mCtx);
    }

    /**
     * Starts at "api/1.3" and moves down only for a specific reason. For PMP, a cloud connection
     * or a known build below PMP_API_1_3_BUILD gives "api/1.0". For other editions, a known build
     * below DC_DCMSP_API_1_3_BUILD gives "api/1.1" at build 100225 or above, else "api/1.0". A
     * non-PMP server with no stored build keeps "api/1.3".
     */
    public static String getAuthApiVersion(Context mCtx) {
        String apiVersion = "api/1.3";

        if(BuildConfigConstants.isPMP(mCtx)) {
            // The availability check comes first, so a PMP on-premise server without a stored
            // build is not compared against the fallback build of 1.
            if(isCloudConnection(mCtx) || (ServerDiscoverDataKt.isBuildNumberAvailable(mCtx) && !isBuildGreaterThanOrEqualTo(mCtx, BuildCheckNo.PMP_API_1_3_BUILD))) {
                apiVersion = "api/1.0";
            }
        } else {
            if(ServerDiscoverDataKt.isBuildNumberAvailable(mCtx) && !isBuildGreaterThanOrEqualTo(mCtx, BuildCheckNo.DC_DCMSP_API_1_3_BUILD)) {
                if (isBuildGreaterThanOrEqualTo(mCtx, 100225))
                    apiVersion = "api/1.1";
                else {
                    apiVersion = "api/1.0";
                }
            }
        }

        return apiVersion;
    }

    /**
     * Reads the stored version string, defaulting to "api/1.3" when nothing was saved. Unlike
     * getAuthApiVersion, it does not recompute the value from the build.
     */
    public static String getApiVersionToBeUsed(Context mCtx) {
        return mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getString(mCtx.getString(R.string.Api_Version_To_Be_Used), "api/1.3");
    }

    /**
     * Defaults to false when the flag was never written, so an unset login type is treated as
     * on-premise.
     */
    public static boolean isCloudConnection(Context mCtx) {
        return mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getBoolean(mCtx.getString(R.string.is_cloud_login), false);
    }

    /**
     * Builds a comma-separated scope list whose prefix depends on the edition. The checks run DC,
     * then PMP, then RAP, and the first match wins. If none match, the prefix is empty and each
     * scope begins with a dot, such as ".restapi.READ". Every edition gets the restapi, Common,
     * SOM, Tools and RemoteControl scopes. PatchMgmt is added for DC and PMP, and Inventory plus
     * the MDMOnDemand scopes only for DC.
     */
    public static String getApiScope(Context mCtx) {
        String scopeName = "";
        if (BuildConfigConstants.isDC(mCtx)) {
            scopeName = "DesktopCentralCloud";
        } else if (BuildConfigConstants.isPMP(mCtx)) {
            scopeName = "PatchManagerPlusCloud";
        } else if (BuildConfigConstants.isRAP(mCtx)) {
            scopeName = "RemoteAccessPlusCloud";
        }

        // Only the restapi and Common groups include CREATE; the later groups carry READ and
        // UPDATE only.
        String scopeList = scopeName + ".restapi.READ," + scopeName + ".restapi.CREATE," + scopeName + ".restapi.UPDATE";
        scopeList += "," + scopeName + ".Common.READ," + scopeName + ".Common.CREATE," + scopeName + ".Common.UPDATE";
        scopeList += "," + scopeName + ".SOM.READ," + scopeName + ".SOM.UPDATE";
        scopeList += "," + scopeName + ".Tools.READ," + scopeName + ".Tools.UPDATE";
        scopeList += "," + scopeName + ".RemoteControl.READ," + scopeName + ".RemoteControl.UPDATE";
        if (BuildConfigConstants.isDC(mCtx) || BuildConfigConstants.isPMP(mCtx)) {
            scopeList += "," + scopeName + ".PatchMgmt.READ," + scopeName + ".PatchMgmt.UPDATE";
        }
        if (BuildConfigConstants.isDC(mCtx)) {
            scopeList += "," + scopeName + ".Inventory.READ," + scopeName + ".Inventory.UPDATE";
        }
        if(BuildConfigConstants.isDC(mCtx)) {
            // These scopes have no edition prefix and use WRITE and ALL where the other groups use
            // UPDATE.
            scopeList += ",MDMOnDemand.MDMInventory.READ,MDMOnDemand.MDMInventory.WRITE,MDMOnDemand.MDMUser.ALL,MDMOnDemand.MDMDeviceMgmt.READ";
        }

        return scopeList;
    }

    /**
     * The context is cast to Activity to find the focused view, so any other context type throws
     * ClassCastException. With nothing focused there is no window token, and the method returns
     * without hiding.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) return;
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false. The
     * returned info is discarded; only whether the lookup succeeds matters.
     */
    public static boolean isAppInstalled(Activity activity, String appPackageName) {
        PackageManager pm = activity.getPackageManager();
        boolean isInstalled;
        try {
            pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Parses only to see whether parsing throws. Values outside the int range, such as
     * "3000000000", return false here but true from isParsableLong. Null also returns false,
     * because Integer.parseInt reports it as NumberFormatException.
     */
    public static boolean isParsableInt(String value) {
        try {
            int numberValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    /**
     * Accepts any value in the long range, and a leading "+" or "-" is allowed by Long.parseLong.
     */
    public static boolean isParsableLong(String value) {
        try {
            long numberValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    /**
     * Accepts anything Double.parseDouble does, including surrounding whitespace, "NaN",
     * "Infinity" and exponent forms such as "1e3".
     */
    public static boolean isParsableDouble(String value) {
        try {
            double numberValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Divides by the density ratio, densityDpi over the 160 dpi baseline, and rounds to the
     * nearest whole dp. For example, 300 px at 480 dpi is 300 / 3 = 100 dp.
     */
    public static int convertPixelsToDp(int px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = Math.round(px / (metrics.densityDpi / 160f));
        return dp;
    }

    /**
     * Uses the system-wide density from Resources.getSystem(), so no context is needed. The result
     * is not rounded: 10 dp at density 2.0 gives 20.0 px.
     */
    public static float convertDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Does nothing when logoPath is null, leaving the ImageView as it was. Otherwise Picasso loads
     * a URL built from the current connection mode and server name, showing the placeholder
     * drawable until the image arrives.
     */
    public static void setCustomerLogo(Context mCtx, String logoPath, ImageView logoView) {
        if (logoPath != null) {
            String logoUrl = getCustomerLogoUrl(
                    NetworkConnection.getInstance(mCtx).getConnectionMode(),
                    NetworkConnection.getInstance(mCtx).getServerName(),
                    logoPath);

            Picasso.get()
                    .load(logoUrl)
                    .placeholder(R.drawable.customer_placeholder)
                    .into(logoView);
        }
    }

    public static String getCustomerLogoUrl(String connectionMode, String serverName, String logoPath) {
        return connectionMode + "://" + serverName + logoPath;
    }

    /**
     * Returns 22 entries: the same eleven colours listed twice in the same order, so index i and
     * index i + 11 share a colour.
     */
    public static ArrayList<Integer> getDashboardThemeColors() {
        ArrayList<Integer> mGraphColors = new ArrayList<>();
        mGraphColors.add(Color.parseColor("#40a8e2"));
        mGraphColors.add(Color.parseColor("#f1ad43"));
        mGraphColors.add(Color.parseColor("#49ae48"));
        mGraphColors.add(Color.parseColor("#f65854"));
        mGraphColors.add(Color.parseColor("#333366"));
        mGraphColors.add(Color.parseColor("#ffd200"));
        mGraphColors.add(Color.parseColor("#cc6699"));
        mGraphColors.add(Color.parseColor("#673AB7"));
        mGraphColors.add(Color.parseColor("#607d8b"));
        mGraphColors.add(Color.parseColor("#1DE9B6"));
        mGraphColors.add(Color.parseColor("#b388ff"));
        mGraphColors.add(Color.parseColor("#40a8e2"));
        mGraphColors.add(Color.parseColor("#f1ad43"));
        mGraphColors.add(Color.parseColor("#49ae48"));
        mGraphColors.add(Color.parseColor("#f65854"));
        mGraphColors.add(Color.parseColor("#333366"));
        mGraphColors.add(Color.parseColor("#ffd200"));
        mGraphColors.add(Color.parseColor("#cc6699"));
        mGraphColors.add(Color.parseColor("#673AB7"));
        mGraphColors.add(Color.parseColor("#607d8b"));
        mGraphColors.add(Color.parseColor("#1DE9B6"));
        mGraphColors.add(Color.parseColor("#b388ff"));
        return mGraphColors;
    }

    /**
     * Returns colour resource IDs, not colour ints like getDashboardThemeColors. Callers must
     * resolve them, for example with ContextCompat.getColor, before drawing.
     */
    public static ArrayList<Integer> getSomGraphColors() {
        ArrayList<Integer> mGraphColors = new ArrayList<>();
        mGraphColors.add(R.color.green);
        mGraphColors.add(R.color.yellow);
        mGraphColors.add(R.color.graph_purple);
        mGraphColors.add(R.color.red);
        mGraphColors.add(R.color.orange);
        return mGraphColors;
    }

    /**
     * Scans the drawer items in order and stops at the first matching identifier. An empty drawer
     * returns false.
     */
    public static boolean doesDrawerContainDrawerItem(Drawer drawer, long itemIdentifier) {
        boolean containsItem = false;
        for (IDrawerItem drawerItem : drawer.getDrawerItems()) {
            if (drawerItem.getIdentifier() == itemIdentifier) {
                containsItem = true;
                break;
            }
        }
        return containsItem;
    }

    /**
     * Logs out only when root was detected at app level and a user is logged in. Otherwise it does
     * nothing.
     */
    public static void logoutUserForRootedDevice(Activity mActivity) {
        if(DCApplication.getIsAppRooted() && LoginActionHandler.isAppLoggedIn(mActivity)) {
            LoginActionHandler.logout(mActivity);
        }
    }

    /**
     * On a rooted device it shows an alert that cannot be cancelled, and its click listener
     * records an event and closes the app. From Lollipop on, finishAndRemoveTask also drops the
     * task from recents; older versions fall back to finishAffinity.
     */
    public static void checkAndShowRootDetectAlert(Activity mActivity) {
        if (DCApplication.getIsAppRooted()) {
            AlertMessageBuilder.AlertBuilder builder = new AlertMessageBuilder.AlertBuilder(mActivity, AlertObject.ROOT_ALERT);

            builder.setAlertDialogClickListener(view -> {
                TrackingService.INSTANCE.addEvent(ZAEvents.Root_Detection.Root_Detect_Alert_Close_App_Clicked);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mActivity.finishAndRemoveTask(); // To close the app.
                } else {
                    mActivity.finishAffinity();
                }
            });

            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Only the exact lowercase text "http" counts. A missing value reads as an empty string and
     * gives false.
     */
    public static boolean isInHttpMode(Context mCtx) {
        String connectionMode = mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getString(mCtx.getString(R.string.connection_mode), "");
        if(connectionMode != null && connectionMode.equals("http")) {
            return true;
        }

        return false;
    }

    /**
     * Runs only for an on-premise connection on a non-rooted device whose stored connection mode
     * is http, so on a rooted device only the root alert applies. The alert cannot be cancelled,
     * and its button logs the user out when logged in. The shown event records which screen asked
     * for it through fromActivity.
     */
    public static void checkAndShowInHttpModeAlert(Context context, String fromActivity) {
        if(!isCloudConnection(context) && !DCApplication.getIsAppRooted() && isInHttpMode(context)) {
            AlertMessageBuilder.AlertBuilder builder = new AlertMessageBuilder.AlertBuilder(context, AlertObject.HTTP_MODE_ALERT);

            builder.setAlertDialogClickListener(view -> {
                TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.Login_Again_Btn_clicked);
                if (LoginActionHandler.isAppLoggedIn(context))
                    LoginActionHandler.logout(context, true);
            });

            builder.setCancelable(false);
            builder.show();

            HashMap<String, String> map = new HashMap<>();
            map.put("From Activity", fromActivity);
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.Http_mode_security_alert_shown, map);
        }
    }

    public static void setCheckForValidOnPremiseServer(Context mCtx, boolean state) {
        // Stored through SharedPrefHelper under the Has_Valid_OnPremise_Server key that
        // hasValidOnPremiseServer reads.
        SharedPrefHelper.INSTANCE.putBoolean(mCtx, R.string.Has_Valid_OnPremise_Server, state);
    }

    /**
     * Reads false until the flag has been stored as true.
     */
    public static boolean hasValidOnPremiseServer(Context mCtx) {
        return mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getBoolean(mCtx.getString(R.string.Has_Valid_OnPremise_Server), false);
    }

    public static void showCloudOrOnPremisePageOnStartup(Context mCtx) {
        // Only ever sets the flag to true; nothing here clears it.
        SharedPrefHelper.INSTANCE.putBoolean(mCtx, R.string.dc_mobileapp_show_cloudOrOnPremiseSelector_onStartup, true);
    }

    /**
     * Defaults to false when the flag was never written.
     */
    public static boolean canShowCloudOrOnPremisePageOnStartup(Context mCtx) {
        return mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getBoolean(mCtx.getString(R.string.dc_mobileapp_show_cloudOrOnPremiseSelector_onStartup), false);
    }

    /**
     * True when at least one activity can handle the intent. goToDialPad uses it so it never
     * starts an intent that nothing can receive, which would throw ActivityNotFoundException.
     */
    public static boolean isExplicitAppIntentSupported(final Context context, final Intent intent) {
        final boolean supported;
        final PackageManager packageManager =
                context.getPackageManager();
        final List<ResolveInfo> activities =
                packageManager.queryIntentActivities(intent, 0);
        supported = activities.size() > 0;
        return supported;
    }

    /**
     * An empty stored ID is reported as an Invalid_UserId event and returned as "". Callers must
     * therefore test for an empty string, not null.
     */
    public static String getCurrentUserId(Context mCtx) {
        String userId = mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getString(mCtx.getString(R.string.user_id), "");

        if(!userId.isEmpty()) {
            return userId;
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("Empty User ID", userId);
            TrackingService.INSTANCE.addEvent(ZAEvents.Notification.Invalid_UserId, map);
        }

        return "";
    }

    /**
     * Set by showSecurityEnhancementAlert once it has shown; false until then.
     */
    public static boolean isAppLockAlertShown(Context mCtx) {
        return mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getBoolean(mCtx.getString(R.string.dc_mobileapp_showAppLockAlert), false);
    }

    /**
     * Shows at most once and never for the demo server. The flag is written straight after show(),
     * not on a button tap, so closing the dialog by back or an outside tap still stops it from
     * returning. The negative button opens Settings. The positive button, labelled with the later
     * text, calls the app-lock mandate warning with false.
     */
    public static void showSecurityEnhancementAlert(Context mCtx) {
        if (!Utilities.isAppLockAlertShown(mCtx) && !DemoServerHelper.checkIfDemoServerSetup(mCtx)) {
            new AlertDialogView.DcAlertDialog(mCtx)
                    .setTitle(mCtx.getString(R.string.dc_mobileapp_common_security_privacy_warning_title))
                    .setMessage(mCtx.getString(R.string.dc_mobileapp_common_security_privacy_warning_msg))
                    .setNegativeButton(mCtx.getString(R.string.dc_mobileapp_security_privacy_warning_positive_btn_text), (dialog, which) -> {
                        dialog.dismiss();
                        mCtx.startActivity(new Intent(mCtx, Settings.class));
                    })
                    .setPositiveButton(mCtx.getString(R.string.dc_mobileapp_common_later), (dialog, which) -> {
                        dialog.dismiss();
                        AuthUtil.showInitialAppLockMandateWarning(mCtx, false);
                    })
                    .setCancelable(true)
                    .show();

            SharedPrefHelper.INSTANCE.putBoolean(mCtx, R.string.dc_mobileapp_showAppLockAlert, true);
        }
    }

    /**
     * Opens the dialer with the number filled in, without placing the call, and only when some app
     * handles ACTION_DIAL. Otherwise nothing happens.
     */
    public static void goToDialPad(Context ctx, String contactNo) {
        Intent goToDialPad = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNo));
        if(Utilities.isExplicitAppIntentSupported(ctx, goToDialPad))
            ctx.startActivity(goToDialPad);
    }

    /**
     * Offers a single Settings button that opens this app's details page in system settings. There
     * is no negative button, so the dialog closes by back or an outside tap.
     */
    public static void promptForPermissionViaSettings(Context ctx, int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(msgId);

        builder.setPositiveButton(R.string.dc_mobileapp_common_settings, (dialog, which) -> {
            final Intent i = new Intent();
            i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            i.setData(Uri.fromParts("package", ctx.getPackageName(), null));
            ctx.startActivity(i);
        });

        AlertDialog builderDialog = builder.create();
        builderDialog.show();
        // The button colour is set after show() because AlertDialog.getButton returns null before
        // the dialog is shown.
        builderDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ctx, R.color.alert_dialog_btn_blue_color));
    }

    /**
     * Returns "" when the package is not found. Because of the += concatenation, a null
     * versionName would come back as the text "null".
     */
    public static String getCurrentMobileAppVersion(Context mCtx) {
        String versionName = "";
        try {
            PackageInfo pInfo = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
            versionName += pInfo.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Log.d("GetAppVersion-Err", e.toString());
        }

        return versionName;
    }

    /**
     * Two gates run first: the action's own flag, which defaults to true, and the shared two-day
     * date gate. The date gate stamps the current time as soon as it passes, so the next prompt
     * for any action waits two more days even if this one fails to appear. The prompt then runs
     * after 3000 ms on a Timer thread, using the review flow on Lollipop and later and the rate-us
     * dialog before that.
     */
    public static void checkAndShowInAppRating(Activity context, Enums.InAppRatingActions action) {
        // The rating prompt for this action is shown until the user has rated
        boolean showInAppRating = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getBoolean(context.getString(action.resId), true);
        if (!showInAppRating) {
            return;
        }
        if (!checkDateToShowInAppRating(context)) {
            return;
        }
        // Each call creates its own Timer, whose single task runs once after the delay.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    showInAppReviewDialog(context, action);
                } else {
                    showRateUsDialog(context, action);
                }
            }
        };

        timer.schedule(task, 3000);
    }

    /**
     * Reads and updates one timestamp shared by every rating action. The first call ever only
     * records the current time and returns true.
     */
    private static boolean checkDateToShowInAppRating(Activity activity) {
        Date current_date = new Date(System.currentTimeMillis());
        long curr_date = current_date.getTime();

        // Date on which the rating prompt was last shown
        long prev_date = activity.getSharedPreferences(activity.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                .getLong(activity.getString(R.string.dc_mobileapp_in_app_rating_shown_date), 0);
        if (prev_date == 0) {
            SharedPrefHelper.INSTANCE.putLong(activity, R.string.dc_mobileapp_in_app_rating_shown_date, curr_date);
            return true;
        }
        // Show again only after at least two days have passed
        Date prev_date_form = new Date(prev_date);
        // compareDates counts whole 24-hour periods. Forty-seven hours after the last stamp gives
        // 1 and is refused, while 48 hours gives 2 and passes.
        if (compareDates(prev_date_form, current_date) < 2) {
            return false;
        }
        // The stamp moves forward only when the prompt is allowed; a refused check leaves the
        // earlier time in place.
        SharedPrefHelper.INSTANCE.putLong(activity, R.string.dc_mobileapp_in_app_rating_shown_date, curr_date);
        return true;
    }

    /**
     * Counts whole 24-hour periods from date1 to date2 by truncating division, not calendar days,
     * so late evening to the next morning gives 0. A date2 earlier than date1 gives 0 rather than
     * a negative count.
     */
    public static Long compareDates(Date date1, Date date2) {
        long diff = date2.getTime() - date1.getTime();
        long seconds = diff / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (days < 0) {
            return (long) 0;
        }
        return days;
    }

    /**
     * Requests review info from Play Core and then launches the review flow with it. A successful
     * flow is treated as finished: the event records the task's string form and the action's flag
     * is cleared, so that action never prompts again. A failed request only logs, which leaves the
     * flag set and allows a later try once the date gate passes.
     */
    private static void showInAppReviewDialog(Activity activity, Enums.InAppRatingActions action) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task1.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {

                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown.
                    if (task2.isSuccessful()) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("Review Status", task2.toString());
                        trackInAppRating(action, hashMap);
                        SharedPrefHelper.INSTANCE.putBoolean(activity, action.resId, false);
                    }
                    Log.d("review", task2.toString());
                    Log.d("review-success", String.valueOf(task2.isSuccessful()));
                });
            } else {
                Log.d("review", "task failure");
            }
        });
    }

    /**
     * Used below Lollipop. Only "Rate now" counts: it opens the store, sends the tracking event
     * with an empty map and clears the action's flag. "Later" does nothing, so the prompt can
     * return after the date gate.
     */
    private static void showRateUsDialog(Context withContext, Enums.InAppRatingActions action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(withContext);
        builder.setTitle(withContext.getString(R.string.dc_mobileapp_contactus_feedback_thanks) + "\n"
                + withContext.getString(R.string.dc_mobileapp_contactus_rateUsDialog_title));
        builder.setMessage(R.string.dc_mobileapp_contactus_rateUsDialog_msg);

        builder.setPositiveButton(R.string.dc_mobileapp_contactus_rateUsDialog_rateNow, (dialog, which) -> {
            goToPlayStoreForReview(withContext);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            trackInAppRating(action, hashMap);
            SharedPrefHelper.INSTANCE.putBoolean(withContext, action.resId, false);
        });
        builder.setNegativeButton(R.string.dc_mobileapp_contactus_rateUsDialog_later, (dialog, which) -> {
            // Do nothing
        });

        AlertDialog builderDialog = builder.create();
        builderDialog.show();
        // Both button colours are applied only after show(), because the buttons do not exist
        // before then.
        builderDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(withContext, R.color.alert_dialog_btn_blue_color));
        builderDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(withContext, R.color.alert_dialog_btn_black_color));
    }

    private static void goToPlayStoreForReview(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Maps each rating action to its own event. Actions that reach default send no event.
     */
    private static void trackInAppRating(Enums.InAppRatingActions action, HashMap<String, String> hashMap) {
        switch (action) {
           case Zia:
              TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Zia_Shown, hashMap);
              break;
           case CmdPrompt:
              TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Cmd_Prompt_Shown, hashMap);
              break;
           case RemoteShutdown:
              TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Remote_Shutdown_Shown, hashMap);
              break;
           case Restart:
              TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Restart_Shown, hashMap);
              break;
           case PatchDeploy:
              TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Patch_Deploy_Shown, hashMap);
              break;
            case LikeFeedback:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Like_Feedback_Shown, hashMap);
               break;
            case MDMLocateDevice:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_MDM_Locate_Device_Shown, hashMap);
            default:
              break;
        }
    }

    /**
     * Recursively sets both clickable and enabled on the view and all its descendants, depth
     * first, skipping a null view. Passing false therefore also disables nested controls such as
     * buttons inside inner layouts.
     */
    public static void setClickableForAllChildViews(View view, boolean isClickable) {
        if (view != null) {
            view.setClickable(isClickable);
            view.setEnabled(isClickable);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    setClickableForAllChildViews(child, isClickable);
                }
            }
        }
    }

    /**
     * Decodes the drawable resource, rotates it rotateTo degrees through a Matrix and returns a
     * new bitmap. The scaling step keeps the source width and height. For angles that are not
     * multiples of 90, createBitmap sizes the output to the rotated bounds, so a 45 degree turn
     * returns a larger bitmap than the source.
     */
    public static Bitmap rotateImageView(Context mCtx, float rotateTo, int imgRes) {
        Matrix matrix = new Matrix();
        Bitmap sourceArrowIcon = BitmapFactory.decodeResource(mCtx.getResources(),
                imgRes);

        matrix.postRotate(rotateTo);

        Bitmap scaledArrowIcon = Bitmap.createScaledBitmap(sourceArrowIcon, sourceArrowIcon.getWidth(),
                sourceArrowIcon.getHeight(), true);

        Bitmap processedArrowIcon = Bitmap.createBitmap(scaledArrowIcon, 0, 0,
                scaledArrowIcon.getWidth(), scaledArrowIcon.getHeight(), matrix, true);

        return processedArrowIcon;
    }

    /**
     * Sends the first-open event while the flag is at its default of false, then sets it to true.
     * The event therefore fires once until app data is cleared.
     */
    public static void trackFirstTimeAppOpen(Context mCtx) {
        SharedPreferences prefChecker = SharedPrefHelper.INSTANCE.getInstance(mCtx);
        if(!prefChecker.getBoolean(mCtx.getString(R.string.first_time_app_open), false)) {
            TrackingService.INSTANCE.addEvent(ZAEvents.First_time_app_open_and_login.First_time_app_open);
            SharedPrefHelper.INSTANCE.putBoolean(mCtx, R.string.first_time_app_open, true);
        }
    }

    /**
     * Fires only after trackFirstTimeAppOpen has set its flag, and only while the login flag is
     * still at its default of true. Setting that flag to false makes the event one-time.
     */
    public static void trackFirstTimeAppLogin(Context mCtx) {
        SharedPreferences prefChecker = SharedPrefHelper.INSTANCE.getInstance(mCtx);
        if(prefChecker.getBoolean(mCtx.getString(R.string.first_time_app_open), false) &&
                prefChecker.getBoolean(mCtx.getString(R.string.first_time_app_login), true)) {
            TrackingService.INSTANCE.addEvent(ZAEvents.First_time_app_open_and_login.First_time_app_login);
            SharedPrefHelper.INSTANCE.putBoolean(mCtx, R.string.first_time_app_login, false);
        }
    }

    /**
     * The flag defaults to true and is set to false after the first event, so Total_login_success
     * is sent once while the flag stays false.
     */
    public static void trackTotalLogin(Context mCtx) {
        SharedPreferences prefChecker = SharedPrefHelper.INSTANCE.getInstance(mCtx);
        if(prefChecker.getBoolean(mCtx.getString(R.string.track_total_login_check), true)) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Total_login_success);
            SharedPrefHelper.INSTANCE.putBoolean(mCtx, R.string.track_total_login_check, false);
        }
    }

    /**
     * trackingType is a string resource ID that serves as both the preference key and the switch
     * value, so each type fires at most once. The computers case sends both the computers and the
     * mobile-devices events. An ID matching neither case sends nothing but is still marked as
     * tracked.
     */
    public static void trackManagedEndpoints(Context mCtx, int trackingType, HashMap<String, String> map) {
        if(!SharedPrefHelper.INSTANCE.getInstance(mCtx).getBoolean(mCtx.getString(trackingType), false)) {
            switch (trackingType) {
                case R.string.computers_managed:
                    TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.Computers_Managed, map);
                    TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.MobileDevices_Managed, map);
                    break;

                case R.string.mobileDevices_managed:
                    TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.MobileDevices_Managed, map);
                    break;
            }
            SharedPrefHelper.INSTANCE.putBoolean(mCtx, trackingType, true);
        }
    }

    /**
     * Runs once, guarded by a flag that defaults to true and is cleared at the end whichever
     * branch ran. When either the stored license type or the product type is null, Unknown_License
     * is sent with the literal text "null" for both.
     */
    public static void trackUserLicense(Context mCtx) {
        SharedPreferences prefChecker = SharedPrefHelper.INSTANCE.getInstance(mCtx);
        if(prefChecker.getBoolean(mCtx.getString(R.string.track_user_license), true)) {
            String productVersion = SharedPrefHelper.INSTANCE.getInstance(mCtx).getString(mCtx.getString(R.string.server_license_type), "");
            String productType = EditionType.INSTANCE.getProductType(mCtx);
            HashMap<String, String> map = new HashMap<>();

            if ((productVersion != null) && (productType != null)){
                map.put("License", productVersion);
                map.put("Product Type", productType);
                // Upper-casing with Locale.ENGLISH keeps letters such as "i" from changing under
                // locale rules like Turkish, so the case labels and substring checks still match.
                trackingLicense(productVersion.toUpperCase(Locale.ENGLISH), productType.toUpperCase(Locale.ENGLISH), map, false);
            } else {
                map.put("License", "null");
                map.put("Product Type", "null");
                TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Unknown_License, map);
            }

            SharedPrefHelper.INSTANCE.putBoolean(mCtx, R.string.track_user_license, false);
        }
    }

    /**
     * Same lookup as trackUserLicense but with no once-only flag and isUsage set to true. It sends
     * the usage variant of the event on every call.
     */
    public static void trackUserLicenseBasedOnUsage(Context mCtx) {
        String productVersion = SharedPrefHelper.INSTANCE.getInstance(mCtx).getString(mCtx.getString(R.string.server_license_type), "");
        String productType = EditionType.INSTANCE.getProductType(mCtx);
        HashMap<String, String> map = new HashMap<>();

        if ((productVersion != null) && (productType != null)){
            map.put("License", productVersion);
            map.put("Product Type", productType);
            trackingLicense(productVersion.toUpperCase(Locale.ENGLISH), productType.toUpperCase(Locale.ENGLISH), map, true);
        } else {
            map.put("License", "null");
            map.put("Product Type", "null");
            TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Unknown_License, map);
        }

    }

    /**
     * productVersion is matched as a whole string: "F" sends the Free events, "T" the Trial events
     * and "R" a type-specific event. Anything else, including "", sends Unknown_License. For "R",
     * productType is tested by substring in a fixed order, so a type containing both
     * "PROFESSIONAL" and "ENTERPRISE" counts as Professional. isUsage picks the _Usage variant of
     * each event.
     */
    public static void trackingLicense(String productVersion, String productType, HashMap<String, String> map, boolean isUsage) {
        switch (productVersion) {
            case "F":
                TrackingService.INSTANCE.addEvent(
                        isUsage ? ZAEvents.User_License_Tracking.Free_License_User_Usage : ZAEvents.User_License_Tracking.Free_License_User, map);
                break;
            case "T":
                TrackingService.INSTANCE.addEvent(
                        isUsage ? ZAEvents.User_License_Tracking.Trial_License_User_Usage : ZAEvents.User_License_Tracking.Trial_License_User, map);
                break;
            case "R":
                if (productType.contains("PROFESSIONAL")) {
                    TrackingService.INSTANCE.addEvent(
                            isUsage ? ZAEvents.User_License_Tracking.Professional_License_User_Usage : ZAEvents.User_License_Tracking.Professional_License_User, map);
                } else if (productType.contains("ENTERPRISE")) {
                    TrackingService.INSTANCE.addEvent(
                            isUsage ? ZAEvents.User_License_Tracking.Enterprise_License_User_Usage : ZAEvents.User_License_Tracking.Enterprise_License_User, map);
                } else if (productType.contains("UEM")) {
                    TrackingService.INSTANCE.addEvent(
                            isUsage ? ZAEvents.User_License_Tracking.UEM_License_User_Usage : ZAEvents.User_License_Tracking.UEM_License_User, map);
                } else if (productType.contains("TOOLSADDON")) {
                    TrackingService.INSTANCE.addEvent(
                            isUsage ? ZAEvents.User_License_Tracking.Tools_Addon_License_User_Usage : ZAEvents.User_License_Tracking.Tools_Addon_License_User, map);
                } else if (productType.contains("SECURITY")) {
                    TrackingService.INSTANCE.addEvent(
                            isUsage ? ZAEvents.User_License_Tracking.Security_Edition_License_User_Usage : ZAEvents.User_License_Tracking.Security_Edition_License_User, map);
                } else {
                    TrackingService.INSTANCE.addEvent(
                            isUsage ? ZAEvents.User_License_Tracking.Unknown_License_Usage : ZAEvents.User_License_Tracking.Unknown_License, map);
                }
                break;
            default:
                TrackingService.INSTANCE.addEvent(
                        isUsage ? ZAEvents.User_License_Tracking.Unknown_License_Usage : ZAEvents.User_License_Tracking.Unknown_License, map);
        }
    }

    /**
     * Tries int first, then long for values beyond the int range. So "3000000000" is true, while
     * "0", "-5", "", "--" and decimals such as "1.5" are all false.
     */
    public static boolean checkIfGivenStringIsGreaterThanZero(String value) {
        if (isParsableInt(value)) {
            int numberValue = Integer.parseInt(value);
            if (numberValue > 0) {
                return true;
            }
        } else if (isParsableLong(value)) {
            long numberValue = Long.parseLong(value);
            if (numberValue > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any of the four severity counts parses as a positive whole number. Non-numeric
     * counts such as "--" count as zero, and the checks stop at the first positive one.
     */
    public static boolean checkMissingPatches(AllSystemsData allSystemsData) {
        if (checkIfGivenStringIsGreaterThanZero(allSystemsData.criticalPatchCount)
                || checkIfGivenStringIsGreaterThanZero(allSystemsData.importantPatchCount)
                || checkIfGivenStringIsGreaterThanZero(allSystemsData.moderatePatchCount)
                || checkIfGivenStringIsGreaterThanZero(allSystemsData.lowPatchCount)) {
            return true;
        }
        return false;
    }

    /**
     * Allows only ASCII letters and digits. The * lets an empty string match, so "" returns true.
     */
    public static boolean checkIfStringIsAlphanumeric(String value) {
        return value.matches("[a-zA-Z0-9]*");
    }

    /**
     * The raw response body is added as actual_error only when a network response with data
     * exists. The bytes are decoded with the platform default charset, which is UTF-8 on Android.
     */
    public static void trackAPI1_4Failure(VolleyError error) {
        HashMap<String, String> map = new HashMap<>();
        map.put("error_info", error.toString());
        if(error != null && error.networkResponse != null && error.networkResponse.data != null) {
            map.put("actual_error", new String(error.networkResponse.data));
        }
        TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_V_1_4_Failed, map);
    }

    /**
     * Flattens one level into strings. A nested object is converted recursively, then stored as
     * the HashMap's toString text, such as "{a=1}". Arrays and numbers are stored through their
     * own toString. A JSON null comes back from opt as JSONObject.NULL, which is not Java null, so
     * it is stored as "null".
     */
    public static HashMap<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> object = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            Object value = json.opt(key);

            if (value instanceof JSONObject) {
                value = jsonToMap((JSONObject) value);
            }

            if(value != null)
                object.put(key, value.toString());
        }
        return object;
    }

    /**
     * Sends Active_Device_Tracking at most once per month window. The first call stores the
     * current time as text; later calls parse it back and, when it falls outside the current
     * month's bounds, send the event and store the new time. Any exception, such as a stored value
     * that no longer parses, is logged and the event is skipped.
     */
    public static void trackActiveDevices(Context mCtx) {
        // One pattern, in the default locale and time zone, is used both to write and to parse the
        // stored time, so the two formats must stay the same.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            String str = sharedPreferences.getString(mCtx.getString(R.string.active_device_tracking), "");
            if (str.equals("")) {
                Date currentDate = new Date();
                SharedPrefHelper.INSTANCE.putString(mCtx, R.string.active_device_tracking, format.format(currentDate));
                HashMap<String, String> map = new HashMap<>();
                map.put("Date tracked", format.format(currentDate));
                TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.Active_Device_Tracking, map);

            }
            else {
                String activeDeviceTrackingDate = sharedPreferences.getString(mCtx.getString(R.string.active_device_tracking), format.format(new Date()));

                // Adding 0 months keeps the calendar on the current month. The two set calls then
                // move it to the first and last day of that month while keeping the current time
                // of day, so the bounds are not at midnight.
                calendar.add(Calendar.MONTH, 0);
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

                Date startDate = calendar.getTime();
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date endDate = calendar.getTime();

                Date trackedDate = format.parse(activeDeviceTrackingDate);
                // Track again once the stored date falls outside the current month
                if (!(trackedDate.after(startDate) && trackedDate.before(endDate))) {
                    String dateTracked = format.format(new Date());
                    SharedPrefHelper.INSTANCE.putString(mCtx, R.string.active_device_tracking, dateTracked);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Date tracked", dateTracked);
                    TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.Active_Device_Tracking, map);
                }
            }

        } catch (Exception exception) {
            Log.i("ActiveDeviceException", "Error in tracking Active Device" + exception);

        }
    }

    /**
     * Plain float division with no rounding: 1 of 3 gives about 33.333332. A total of 0 gives NaN
     * for a zero part and infinity otherwise.
     */
    public static float percentageCalculator(float part, float total) {
        return (part/total)*100;
    }
}
