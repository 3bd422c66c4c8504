/*
 * Holds a chart series as a list of entries and answers lookups on it, keeping x and y bounds, an
 * emptiness flag, and two maps that number the visible entries from zero. The constructor,
 * setValues and notifyDataSetChanged recompute the flag and the bounds. The visible-index maps
 * change only in updateEntryIndexMapping, which copy calls, and most x searches read positions
 * through those maps. The x searches expect entries in ascending x, the order addEntryOrdered
 * keeps, and they tolerate NaN x values by borrowing the x of the nearest non-NaN neighbour.
 * String lookups scan linearly by xString, and child lookups walk the nested entry trees depth
 * first.
 */
package com.zoho.charts.model.data;

import com.zoho.charts.model.datasetoption.IDataSetOption;
import com.zoho.charts.plot.charts.ZChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSet extends BaseDataSet {
    private int axisIndex;
    /**
     * Cached result of isEmptyCheck: true when there is no valid entry to plot or the set itself
     * is hidden. addEntry and addEntryOrdered clear it directly when a valid entry arrives,
     * without rescanning the list.
     */
    private boolean isEmpty = false;
    /**
     * Entries in stored order. The constructor and setValues replace null with an empty list, so
     * the code that sizes or iterates it does not check for null.
     */
    protected List<Entry> mValues = null;
    /**
     * Maps each visible entry to its position among visible entries only, and the next map goes
     * the other way. Both are filled only by updateEntryIndexMapping, so they describe the list as
     * it was at that call, not after later adds or removals.
     */
    private HashMap<Entry, Integer> entryIndexMapping = new HashMap<>();
    private HashMap<Integer, Entry> indexEntryMapping = new HashMap<>();
    /**
     * Number of visible entries at the last updateEntryIndexMapping. It stays 0 until that runs,
     * so the visible-position searches find nothing before then.
     */
    private int visibleEntryCount = 0;
    /**
     * Bounds start at opposite extremes so the first entry compared replaces both ends. If no
     * entry is folded in they keep these sentinels, leaving a max below the min.
     */
    protected double mYMax = -Double.MAX_VALUE;
    protected double mYMin = Double.MAX_VALUE;
    protected double mXMax = -Double.MAX_VALUE;
    protected double mXMin = Double.MAX_VALUE;
    private IDataSetOption dataSetOption = null;
    /**
     * Reused one-element list that lets a single Double go through calcYMinMax without a new
     * allocation. Being static, it is shared by every DataSet and is cleared before each use.
     */
    private static final List<Double> DUMMY_LIST = new ArrayList<>();
    public ZChart.ChartType chartType;

    public IDataSetOption getDataSetOption() {
        return dataSetOption;
    }

    public void setDataSetOption(IDataSetOption dataSetOption) {
        this.dataSetOption = dataSetOption;
    }

    public int getAxisIndex() {
        return axisIndex;
    }

    public void setAxisIndex(int axisIndex) {
        this.axisIndex = axisIndex;
    }

    /**
     * Bounds and the emptiness flag are computed here. The visible-index maps are not built, so
     * visible-position lookups return nothing until updateEntryIndexMapping runs.
     */
    public DataSet(List<Entry> values, String label, ZChart.ChartType chartType) {
        super(label);
        this.chartType = chartType;
        mValues = values;
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        isEmptyCheck();
        calcMinMax();
    }

    private void isEmptyCheck() {
        // Empty when the list is empty, when the set reports itself not visible, or when no entry
        // passes isValidEntry. A single valid entry is enough to mark it non-empty, and the scan
        // stops there.
        if (mValues == null || mValues.size() == 0 || !isVisible()) {
            isEmpty = true;
            return;
        } else {
            for (Entry v : mValues) {
                if (v.isValidEntry()) {
                    isEmpty = false;
                    return;
                }
            }
        }
        // Reached only after the loop found no valid entry.
        isEmpty = true;
    }

    public void notifyDataSetChanged() {
        // Emptiness is recomputed before the bounds because calcMinMax skips its work on an empty
        // set. The visible-index maps are left as they were.
        isEmptyCheck();
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        // On an empty set the previous bounds are kept rather than reset to the sentinels.
        if (isEmpty()) {
            return;
        }
        // Bounds are reset before rescanning so that values from removed or hidden entries no
        // longer count.
        mYMax = -Double.MAX_VALUE;
        mYMin = Double.MAX_VALUE;
        mXMax = -Double.MAX_VALUE;
        mXMin = Double.MAX_VALUE;
        for (Entry e : mValues) {
            // Only visible entries widen the bounds. Hidden ones are skipped even though they stay
            // in the list.
            if (e.isVisible)
                calcMinMax(e);
        }
    }

    /**
     * Widens the current bounds by one entry without resetting them, so bounds can only grow this
     * way. Only the full calcMinMax can shrink them.
     */
    protected void calcMinMax(Entry e) {
        if (e == null)
            return;
        calcMinMaxX(e);
        calcMinMaxY(e);
        calcMinY0(e);
    }

    protected void calcMinMaxX(Entry e) {
        if (e.getX() < mXMin)
            mXMin = e.getX();
        if (e.getX() > mXMax)
            mXMax = e.getX();
    }

    protected void calcMinMaxY(Entry e) {
        if (e.getY() < mYMin)
            mYMin = e.getY();
        if (e.getY() > mYMax)
            mYMax = e.getY();
    }


    /**
     * Lets a baseline y0 pull the y minimum down, never the maximum. For an entry with y 5 and y0
     * 2, calcMinMaxY brings mYMin to at most 5 and this step lowers it to 2. A NaN y0 is ignored.
     */
    protected void calcMinY0(Entry e) {
        if (Double.isNaN(e.getY0())) {
            return;
        }
        if (e.getY0() < mYMin)
            mYMin = e.getY0();
    }

    @Override
    public int getEntryCount() {
        // Counts every entry in the list, hidden ones included. Compare getVisibleEntryCount.
        return mValues.size();
    }

    public List<Entry> getValues() {
        return mValues;
    }

    public void setValues(List<Entry> values) {
        // Replaces the list and recomputes emptiness and bounds. The visible-index maps are not
        // rebuilt here.
        mValues = values;
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        isEmptyCheck();
        notifyDataSetChanged();
    }

    protected void copy(DataSet dataSet) {
        super.copy(dataSet);
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(toSimpleString());
        for (int i = 0; i < mValues.size(); i++) {
            buffer.append(mValues.get(i).toString() + " ");
        }
        return buffer.toString();
    }

    public String toSimpleString() {
        StringBuilder buffer = new StringBuilder();
        // A null label prints as an empty string. The header ends with a newline, so toString puts
        // the entries on the following line, separated by spaces.
        buffer.append("DataSet, label: " + (getLabel() == null ? "" : getLabel()) + ", entries: " + mValues.size() + "\n");
        return buffer.toString();
    }

    @Override
    public double getYMin() {
        return mYMin;
    }

    @Override
    public double getYMax() {
        return mYMax;
    }

    @Override
    public double getXMin() {
        return mXMin;
    }

    @Override
    public double getXMax() {
        return mXMax;
    }

    @Override
    public void addEntryOrdered(Entry e) {
        if (e == null)
            return;
        // A valid entry makes the set non-empty at once. An invalid one leaves the flag as it was
        // rather than rechecking the whole list.
        if (e.isValidEntry() && isEmpty) {
            isEmpty = false;
        }
        if (mValues == null) {
            mValues = new ArrayList<Entry>();
        }
        // Bounds widen before the insertion and regardless of the entry's isVisible flag, whereas
        // the full calcMinMax skips hidden entries.
        calcMinMax(e);
        // Appending already keeps ascending x when the list is empty or the new x is not below the
        // last one. A comparison with NaN is false, so an entry with NaN x, or one after a last
        // entry with NaN x, is appended.
        if (mValues.size() > 0 && mValues.get(mValues.size() - 1).getX() > e.getX()) {
            // The scan stops at the first entry whose x is strictly greater, so the new entry goes
            // after existing equal x values. With x values 1, 3, 3, 5 and a new x of 3, indices 0
            // to 2 fail, index 3 passes, and the list becomes 1, 3, 3, 3, 5. The last entry is
            // known to be greater, so the scan ends by then.
            int closestIndex = 0;
            while (!(mValues.get(closestIndex).getX() > e.getX())) {
                closestIndex++;
            }
            mValues.add(closestIndex, e);
            return;
        }
        mValues.add(e);
    }

    @Override
    public void clear() {
        // Once isEmpty is true, the calcMinMax inside notifyDataSetChanged returns early, so the
        // old bounds remain. The index maps are left unchanged too.
        mValues.clear();
        isEmpty = true;
        notifyDataSetChanged();
    }

    @Override
    public boolean addEntry(Entry e) {
        if (e == null)
            return false;
        if (e.isValidEntry() && isEmpty) {
            isEmpty = false;
        }
        List<Entry> values = getValues();
        if (values == null) {
            values = new ArrayList<Entry>();
        }
        calcMinMax(e);
        return values.add(e);
    }

    @Override
    public boolean removeEntry(Entry e) {
        if (e == null) {
            return false;
        }
        List<Entry> values = mValues;
        if (values == null) {
            return false;
        }
        // Removes only the first element equal to e, by equals.
        boolean removed = values.remove(e);
        isEmptyCheck();
        // A full recomputation runs only after a real removal, since the removed entry may have
        // held a bound that must now shrink.
        if (removed) {
            calcMinMax();
        }
        return removed;
    }

    @Override
    public int getEntryIndex(Entry e) {
        // Position in the full list, hidden entries included, or -1. It differs from
        // getEnabledEntryIndex, which counts only visible entries.
        return mValues.indexOf(e);
    }

    @Override
    public Entry getEntryForXValue(double xVal, double yRef, Rounding rounding) {
        if (isEmpty()) {
            return null;
        }
        // The index found is a visible position, so it is resolved through the enabled map rather
        // than the full list.
        int index = getEntryIndex(xVal, yRef, rounding);
        if (index > -1) {
            return getEnabledEntryForIndex(index);
        }
        return null;
    }

    @Override
    public Entry getEntryForXValue(double xVal, double yRef) {
        return getEntryForXValue(xVal, yRef, Rounding.CLOSEST);
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mValues != null && index >= 0 && index < mValues.size() ? mValues.get(index) : null;
    }

    @Override
    public int getEntryIndex(double xVal, double yRef, Rounding rounding) {
        if (isEmpty()) {
            return -1;
        }

        // Binary search over visible positions, which need ascending x. Each step compares how far
        // positions m and m + 1 lie from xVal and keeps the half with the nearer one. With x
        // values 1, 2, 4, 7 and xVal 5: at m 1 the distances are 3 and 1, so low becomes 2. At m 2
        // they are 1 and 2, so high becomes 2, giving position 2 (x 4).
        int low = 0;
        int high = getVisibleEntryCount() - 1;
        // Starts at the last position, so one visible entry yields position 0 and no visible
        // entries yield -1.
        int closest = high;
        // Holds the y value of the best match so far, not a distance.
        double yDist = 0.0;

        while (low < high) {
            int m = (low + high) / 2;

            double d1 = getEnabledEntryForIndex(m).getX() - xVal, d2 = getEnabledEntryForIndex(m + 1).getX() - xVal;
            // A NaN x at m is replaced by the x of the nearest non-NaN position, chosen by index
            // distance from m with ties going left. If no such position exists, -1 is returned at
            // once.
            if (Double.isNaN(d1)) {
                int greaterClosestIndex = getClosestEnabledEntryandIndex(m, m, Double.NaN);
                if (greaterClosestIndex != -1) {
                    d1 = getEnabledEntryForIndex(greaterClosestIndex).getX() - xVal;
                } else {
                    return greaterClosestIndex;
                }
            }
            // A NaN x at m + 1 copies d1, making both distances equal, so the tie rule below
            // decides by the sign of d1.
            if (Double.isNaN(d2)) {
                d2 = d1;
            }
            double ad1 = Math.abs(d1), ad2 = Math.abs(d2);
            if (ad2 < ad1) {
                // [m + 1] is closer to xVal
                // Search in an higher place
                low = m + 1;

            } else if (ad1 < ad2) {
                // [m] is closer to xVal
                // Search in a lower place
                high = m;
            } else {
                // We have multiple sequential x-value with same distance
                if (d1 >= 0.0) {
                    // Search in a lower place
                    high = m;
                } else if (d1 < 0.0) {
                    // Search in an higher place
                    low = m + 1;
                }

            }
            // closest follows high after each step, so it names the surviving position when low
            // meets high. For x values 2 and 4 with xVal 3 the distances tie, d1 is negative, low
            // moves to 1, and the higher entry wins.
            closest = high;
        }
        // If the search ended on a NaN x, the nearest non-NaN position by x distance is used
        // instead, with ties going right. The result is -1 when no other position has a number for
        // x.
        if (closest != -1 && Double.isNaN(getEnabledEntryForIndex(closest).getX())) {
            closest = getClosestEnabledEntryandIndex(closest, -1, xVal);
        }
        if (closest != -1) {
            double closestXValue = getEnabledEntryForIndex(closest).getX();
            // UP moves to the next position with a non-NaN x when the match lies below xVal, and
            // DOWN to the previous one when it lies above. In the 1, 2, 4, 7 example with xVal 5,
            // UP gives position 3 (x 7) and DOWN keeps position 2 (x 4). CLOSEST keeps the match.
            if (rounding == Rounding.UP) {
                if (closestXValue < xVal && closest < getVisibleEntryCount() - 1) {
                    for (int i = closest; i < getVisibleEntryCount() - 1; i++) {
                        if (!Double.isNaN(getEnabledEntryForIndex(i + 1).getX())) {
                            closest = i + 1;
                            break;
                        }
                    }
                }
            } else if (rounding == Rounding.DOWN) {
                if (closestXValue > xVal && closest > 0) {
                    for (int i = closest; i > 0; i--) {
                        if (!Double.isNaN(getEnabledEntryForIndex(i - 1).getX())) {
                            closest = i - 1;
                            break;
                        }
                    }
                }
            }
            // Search by closest to y-value
            if (!Double.isNaN(yRef)) {
                // Walks back over earlier positions with the same x, passing over NaN x values, so
                // closestYIndex lands on the first non-NaN entry of the run. At position 0 the
                // previous entry is null, but the closest > 0 test ends the loop before it is
                // read.
                Entry prevEntry = getEnabledEntryForIndex(closest - 1);
                int closestYIndex = closest;
                while (closest > 0 && (prevEntry.getX() == closestXValue || Double.isNaN(prevEntry.getX()))) {
                    if (!Double.isNaN(prevEntry.getX())) {
                        closestYIndex = closest - 1;
                    }
                    closest = closest - 1;
                    prevEntry = getEnabledEntryForIndex(closest - 1);
                }
                // The run's first entry seeds the best y. If that y is NaN, yDist stays 0.0 and
                // later candidates are measured against the distance from 0.
                double closestYValue = getEnabledEntryForIndex(closestYIndex).getY();
                if (!Double.isNaN(closestYValue)) {
                    yDist = closestYValue;
                }
                closest = closestYIndex;
                // Scans forward through the run, passing over NaN x values, and keeps the entry
                // whose y is strictly nearest yRef, so the earliest entry wins ties. For y values
                // 10, 4, 7 at one x and yRef 6, the distances 4, 2 and 1 move the choice to the
                // entry with y 7. The scan ends at the first different x or at the last position.
                do {
                    closestYIndex += 1;
                    if (closestYIndex >= getVisibleEntryCount()) {
                        break;
                    }
                    Entry value = getEnabledEntryForIndex(closestYIndex);
                    if (value.getX() == closestXValue || Double.isNaN(value.getX())) {
                        if (!Double.isNaN(value.getX())) {
                            if (!Double.isNaN(value.getY())) {
                                double newDist = Math.abs(value.getY() - yRef);
                                if (newDist < Math.abs(yDist - yRef)) {
                                    yDist = value.getY();
                                    closest = closestYIndex;
                                }
                            }
                        }
                    } else {
                        break;
                    }
                } while (true);
            }

        }
        return closest;
    }

    /**
     * Finds, on each side of intialPosition, the nearest visible position whose x is not NaN. With
     * both found it chooses by x distance from xVal when xVal is a number (ties go right), or by
     * index distance from tryPosition when xVal is NaN (ties go left). If xVal is NaN and
     * tryPosition is -1 it chooses 0. With one side found it returns that side, with neither -1,
     * and on an empty set 0. For NaN x at 3 and 4, numbers at 2 and 5, and tryPosition 3,
     * distances 1 and 2 pick 2.
     */
    public int getClosestEnabledEntryandIndex(int intialPosition, int tryPosition, double xVal) {
        if (isEmpty()) {
            return 0;
        }
        int closest = intialPosition;
        int leftSearch = closest - 1;
        int rightSearch = closest + 1;
        int left = -1;
        int right = -1;
        while (leftSearch >= 0) {
            double x = getEnabledEntryForIndex(leftSearch).getX();
            // The index drops before the test, so the position found is leftSearch + 1.
            leftSearch--;
            if (!Double.isNaN(x)) {
                left = leftSearch + 1;
                break;
            }

        }
        while (rightSearch < getVisibleEntryCount()) {
            double x = getEnabledEntryForIndex(rightSearch).getX();
            rightSearch++;
            if (!Double.isNaN(x)) {
                right = rightSearch - 1;
                break;
            }
        }
        if (left != -1) {
            if (right != -1) {
                if (!Double.isNaN(xVal)) {
                    double prevdist = Math.abs(getEnabledEntryForIndex(left).getX() - xVal);
                    double nextdist = Math.abs(getEnabledEntryForIndex(right).getX() - xVal);
                    closest = prevdist < nextdist ? left : right;
                } else {
                    if (tryPosition != -1) {

                        int prevdist = Math.abs(left - tryPosition);
                        int nextdist = Math.abs(right - tryPosition);
                        closest = prevdist <= nextdist ? left : right;
                    } else {
                        closest = 0;
                    }

                }
            } else {
                closest = left == -1 ? -1 : left;
            }
        } else {
            closest = right == -1 ? -1 : right;
        }
        return closest;
    }

    /**
     * Makes the same choice as getClosestEnabledEntryandIndex, but over the full list through
     * getEntryForIndex. Hidden entries therefore count as positions, and there is no empty-set
     * shortcut.
     */
    public int getClosestEntryandIndex(int intialPosition, int tryPosition, double xVal) {
        int closest = intialPosition;
        int leftSearch = closest - 1;
        int rightSearch = closest + 1;
        int left = -1;
        int right = -1;
        while (leftSearch >= 0) {
            double x = getEntryForIndex(leftSearch).getX();
            leftSearch--;
            if (!Double.isNaN(x)) {
                left = leftSearch + 1;
                break;
            }

        }
        while (rightSearch < getEntryCount()) {
            double x = getEntryForIndex(rightSearch).getX();
            rightSearch++;
            if (!Double.isNaN(x)) {
                right = rightSearch - 1;
                break;
            }
        }
        if (left != -1) {
            if (right != -1) {
                if (!Double.isNaN(xVal)) {
                    double prevdist = Math.abs(getEntryForIndex(left).getX() - xVal);
                    double nextdist = Math.abs(getEntryForIndex(right).getX() - xVal);
                    closest = prevdist < nextdist ? left : right;
                } else {
                    if (tryPosition != -1) {
                        int prevdist = Math.abs(left - tryPosition);
                        int nextdist = Math.abs(right - tryPosition);
                        closest = prevdist <= nextdist ? left : right;
                    } else {
                        closest = 0;
                    }

                }
            } else {
                closest = left == -1 ? -1 : left;
            }
        } else {
            closest = right == -1 ? -1 : right;
        }
        return closest;
    }

    @Override
    public List<Entry> getVisibleEntriesForXValue(double xVal) {
        List<Entry> entries = new ArrayList<>();

        if (isEmpty()) {
            return entries;
        }
        // Exact-match binary search over visible positions in ascending x. When a midpoint has NaN
        // x, the x of its nearest non-NaN neighbour by index is compared instead.
        int low = 0;
        int high = getVisibleEntryCount() - 1;

        while (low <= high) {
            int m = (high + low) / 2;
            Entry entry = getEnabledEntryForIndex(m);
           double xValue=entry.getX();
           if (Double.isNaN(xValue)) {
                int greaterClosestIndex = getClosestEnabledEntryandIndex(m, m, Double.NaN);
                if (greaterClosestIndex != -1) {
                    xValue=getEnabledEntryForIndex(greaterClosestIndex).getX();
                } else {
                    return entries;
                }
            }
            if (xVal == xValue) {
                // A match reached through a neighbour's x is moved to the nearest non-NaN position
                // by x distance before collecting.
                if (Double.isNaN(entry.getX())) {
                    m = getClosestEnabledEntryandIndex(m, -1, xVal);
                    if (m == -1) {
                        break;
                    }
                }
                // Walks back to the first non-NaN entry of the run with this x, passing over NaN
                // values, so matches before the midpoint are not missed.
                Entry prevEntry = getEnabledEntryForIndex(m - 1);
                int closestYIndex = m;
                while (m > 0 && (prevEntry.getX() == xVal || Double.isNaN(prevEntry.getX()))) {
                    if (!Double.isNaN(prevEntry.getX())) {
                        closestYIndex = m - 1;
                    }
                    m = m - 1;
                    prevEntry = getEnabledEntryForIndex(m - 1);
                }
                // Collects forward from the start of the run, passing over NaN x values, until an
                // entry with another number for x. It adds only entries whose isVisible flag is
                // set now. For x values 1, 3, NaN, 3, 4 and xVal 3, the result holds positions 1
                // and 3.
                for (int i = closestYIndex, count = getVisibleEntryCount(); i < count; i++) {
                    Entry value = getEnabledEntryForIndex(i);
                    if (value.getX() == xVal) {
                        if (value.isVisible) {
                            entries.add(value);
                        }
                    } else {
                        if (Double.isNaN(value.getX())) {
                            // A NaN x is passed over, and the scan goes on with the next entry.
                            continue;
                        } else {
                            break;
                        }
                    }
                }
                return entries;
            } else {
                // Without a match the range narrows in the usual way. If xVal never matches, the
                // list comes back empty.
                if (xVal > xValue) {
                    low = m + 1;
                } else {
                    high = m - 1;
                }
            }
        }
        return entries;

    }

    /**
     * Uses the same search as getVisibleEntriesForXValue, plus a filter: an entry is kept only
     * when its y equals yVal exactly, or with any y when yVal is NaN.
     */
    public List<Entry> getVisibleEntriesForXYValue(double xVal, double yVal) {
        List<Entry> entries = new ArrayList<>();

        if (isEmpty()) {
            return entries;
        }
        int low = 0;
        int high = getVisibleEntryCount() - 1;

        while (low <= high) {
            int m = (high + low) / 2;
            Entry entry = getEnabledEntryForIndex(m);
            double xValue=entry.getX();
            if (Double.isNaN(xValue)) {
                int greaterClosestIndex = getClosestEnabledEntryandIndex(m, m, Double.NaN);
                if (greaterClosestIndex != -1) {
                    xValue=getEnabledEntryForIndex(greaterClosestIndex).getX();
                } else {
                    return entries;
                }
            }
            if (xVal == xValue) {
                if (Double.isNaN(entry.getX())) {
                    m = getClosestEnabledEntryandIndex(m, -1, xVal);
                    if (m == -1) {
                        break;
                    }
                }
                Entry prevEntry = getEnabledEntryForIndex(m - 1);
                int closestYIndex = m;
                while (m > 0 && (prevEntry.getX() == xVal || Double.isNaN(prevEntry.getX()))) {
                    if (!Double.isNaN(prevEntry.getX())) {
                        closestYIndex = m - 1;
                    }
                    m = m - 1;
                    prevEntry = getEnabledEntryForIndex(m - 1);
                }
                for (int i = closestYIndex, count = getVisibleEntryCount(); i < count; i++) {
                    Entry value = getEnabledEntryForIndex(i);
                    if (value.getX() == xVal) {
                        if (value.isVisible) {
                            if (Double.isNaN(yVal) || value.getY() == yVal) {
                                entries.add(value);
                            }
                        }
                    } else {
                        if (Double.isNaN(value.getX())) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }
                return entries;
            } else {
                if (xVal > xValue) {
                    low = m + 1;
                } else {
                    high = m - 1;
                }
            }
        }
        return entries;

    }

    /**
     * Same exact-x search, but over the full list through getEntryForIndex and
     * getClosestEntryandIndex, so it does not depend on the visible-index maps and expects the
     * whole list sorted by x. Hidden entries are still filtered out when collecting, and an empty
     * list leaves high at -1 and returns an empty result.
     */
    public List<Entry> getAllEntriesForXValue(double xVal) {
        List<Entry> entries = new ArrayList<>();
        int low = 0;
        int high = getEntryCount() - 1;
        while (low <= high) {
            int m = (high + low) / 2;
            Entry entry = getEntryForIndex(m);
            double xValue=entry.getX();
            if (Double.isNaN(xValue)) {
                int greaterClosestIndex = getClosestEntryandIndex(m, m, Double.NaN);
                if (greaterClosestIndex != -1) {
                    xValue=getEntryForIndex(greaterClosestIndex).getX();
                } else {
                    return entries;
                }
            }
            if (xVal == xValue) {
                if (Double.isNaN(entry.getX())) {
                    m = getClosestEntryandIndex(m, -1, xVal);
                    if (m == -1) {
                        break;
                    }
                }
                Entry prevEntry = getEntryForIndex(m - 1);
                int closestYIndex = m;
                while (m > 0 && (prevEntry.getX() == xVal || Double.isNaN(prevEntry.getX()))) {
                    if (!Double.isNaN(prevEntry.getX())) {
                        closestYIndex = m - 1;
                    }
                    m = m - 1;
                    prevEntry = getEntryForIndex(m - 1);
                }
                for (int i = closestYIndex, count = getEntryCount(); i < count; i++) {
                    Entry value = getEntryForIndex(i);
                    if (value.getX() == xVal) {
                        if (value.isVisible) {
                            entries.add(value);
                        }
                    } else {
                        if (Double.isNaN(value.getX())) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }
                return entries;
            } else {
                if (xVal > xValue) {
                    low = m + 1;
                } else {
                    high = m - 1;
                }
            }
        }
        return entries;

    }

    /**
     * Full-list counterpart of getVisibleEntriesForXYValue, with the same exact y filter or any y
     * when yVal is NaN.
     */
    public List<Entry> getAllEntriesForXYValue(double xVal, double yVal) {
        List<Entry> entries = new ArrayList<>();
        int low = 0;
        int high = getEntryCount() - 1;
        while (low <= high) {
            int m = (high + low) / 2;
            Entry entry = getEntryForIndex(m);
            double xValue=entry.getX();
            if (Double.isNaN(xValue)) {
                int greaterClosestIndex = getClosestEntryandIndex(m, m, Double.NaN);
                if (greaterClosestIndex != -1) {
                    xValue=getEntryForIndex(greaterClosestIndex).getX();
                } else {
                    return entries;
                }
            }
            if (xVal == xValue) {
                if (Double.isNaN(entry.getX())) {
                    m = getClosestEntryandIndex(m, -1, xVal);
                    if (m == -1) {
                        break;
                    }
                }
                Entry prevEntry = getEntryForIndex(m - 1);
                int closestYIndex = m;
                while (m > 0 && (prevEntry.getX() == xVal || Double.isNaN(prevEntry.getX()))) {
                    if (!Double.isNaN(prevEntry.getX())) {
                        closestYIndex = m - 1;
                    }
                    m = m - 1;
                    prevEntry = getEntryForIndex(m - 1);
                }
                for (int i = closestYIndex, count = getEntryCount(); i < count; i++) {
                    Entry value = getEntryForIndex(i);
                    if (value.getX() == xVal) {
                        if (value.isVisible) {
                            if (Double.isNaN(yVal) || value.getY() == yVal) {
                                entries.add(value);
                            }

                        }
                    } else {
                        if (Double.isNaN(value.getX())) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }
                return entries;
            } else {
                if (xVal > xValue) {
                    low = m + 1;
                } else {
                    high = m - 1;
                }
            }
        }
        return entries;

    }

    public int getVisibleEntryCount() {
        return visibleEntryCount;
    }

    public int getEntryIndexForXString(String xString) {
        // Returns the first index in the full list whose xString equals the argument, by equals.
        // Entries with a null xString are skipped, and -1 means no match.
        for (int i = 0; i < mValues.size(); i++) {
            Entry e = mValues.get(i);
            if (e.getxString() == null) {
                continue;
            }
            if (e.getxString().equals(xString)) {
                return i;
            }
        }
        return -1;
    }

    public Entry getEntryForXString(String xString) {
        int index = getEntryIndexForXString(xString);
        if (index > -1) {
            return mValues.get(index);
        }
        return null;
    }

    public Entry getChildEntryForXString(String xValue) {
        // Searches depth first in list order, testing each top-level entry before its descendants
        // and returning the first match. A null xValue or an empty set gives null.
        if (isEmpty() || xValue == null) {
            return null;
        }
        for (int i = 0; i < mValues.size(); i++) {
            Entry e = mValues.get(i);
            if (e.getxString() != null && e.getxString().equals(xValue)) {
                return e;
            }
            if (e.childEntries != null) {
                Entry faltRef = traverseFlatTree(e, xValue);
                if (faltRef != null) return faltRef;
            }
        }
        return null;
    }

    /**
     * Tests each child, then descends into that child's own children before moving to the next
     * sibling. A match higher in a branch therefore wins over a deeper one in the same branch.
     */
    private Entry traverseFlatTree(Entry e, String xValue) {
        if (e.getxString() != null && e.getxString().equals(xValue)) {
            return e;
        } else if (e.childEntries != null) {
            for (Entry child : e.childEntries) {
                if (child.getxString() != null && child.getxString().equals(xValue)) {
                    return child;
                }
                Entry faltRef = traverseFlatTree(child, xValue);
                if (faltRef != null) return faltRef;
            }
        }
        return null;
    }

    public ArrayList<Entry> getVisibleEntriesForXString(String xString) {

        ArrayList<Entry> list = new ArrayList<>();
        int startEntryIndex = getEntryIndexForXString(xString);

        if (startEntryIndex == -1) {
            return list;
        }
        // Returns the contiguous run that starts at the first entry with this xString and ends at
        // the first entry that is hidden or has another xString. With xStrings A, B, B (hidden), B
        // and argument B, only index 1 is returned.
        for (int i = startEntryIndex; i < mValues.size(); i++) {
            Entry e = mValues.get(i);
            if (e.isVisible && e.getxString() != null && e.getxString().equals(xString)) {
                list.add(e);
            } else {
                break;
            }
        }
        return list;
    }

    public ArrayList<Entry> getAllEntriesForXString(String xString) {

        ArrayList<Entry> list = new ArrayList<>();
        int startEntryIndex = getEntryIndexForXString(xString);

        if (startEntryIndex == -1) {
            return list;
        }
        // Unlike the visible variant this ignores isVisible, so the run ends only at an entry
        // whose xString differs or is null.
        for (int i = startEntryIndex; i < mValues.size(); i++) {
            Entry e = mValues.get(i);
            if (e.getxString() != null && e.getxString().equals(xString)) {
                list.add(e);
            } else {
                break;
            }
        }
        return list;
    }

    /**
     * Entries are copied one by one, but the data set option is shared by reference. The index
     * maps are rebuilt from the copied entries.
     */
    public DataSet copy() {
        List<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < mValues.size(); i++) {
            values.add(mValues.get(i).copy());
        }
        DataSet copied = new DataSet(values, getLabel(), chartType);
        copy(copied);
        copied.setDataSetOption(getDataSetOption());
        // Axis index and chart type are carried across. The constructor already set chartType, so
        // the later assignment keeps the same value.
        copied.setAxisIndex(getAxisIndex());
        copied.chartType = this.chartType;
        copied.calcMinMax();
        copied.updateEntryIndexMapping();
        return copied;
    }

    public Entry getEnabledEntryForIndex(int index) {
        // Positions outside 0 to visibleEntryCount - 1, including -1, are absent from the map and
        // give null.
        if (indexEntryMapping.containsKey(index)) {
            return indexEntryMapping.get(index);

        } else
            return null;
    }

    public int getEnabledEntryIndex(Entry e) {
        // Returns -1 when the entry was hidden or not in the list at the last mapping.
        if (entryIndexMapping.containsKey(e)) {
            return entryIndexMapping.get(e);
        }
        return -1;
    }

    public boolean isXOrdinal() {
        // True as soon as any non-null entry carries an x string, even if the others have only
        // numbers.
        for (Entry e : mValues) {
            if (e != null && e.getxString() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isYOrdinal() {
        for (Entry e : mValues) {
            if (e != null && e.getyString() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Widens the y bounds with extra values stored in each visible entry's objectData at the given
     * indices, without resetting the bounds first.
     */
    public void updateYMinMax(List<Integer> yAxis) {
        List<Entry> values = getValues();
        if (values == null || values.isEmpty()) return;
        for (Entry entry : values) {
            if (!entry.isVisible) continue;

            updateYMinMax(entry, yAxis);
        }
    }

    private void updateYMinMax(Entry entry, List<Integer> yAxis) {
        ArrayList<Object> entryValues = entry.objectData;

        if (entryValues == null || entryValues.isEmpty()) {
            return;
        }

        for (int yAxisIndex : yAxis) {
            // Indices beyond an entry's data and null values are skipped.
            if (yAxisIndex >= entryValues.size()) {
                continue;
            }
            Object yValue = entryValues.get(yAxisIndex);

            if (yValue == null)
                continue;

            // A List is cast as holding Doubles and all of its values are folded in. A single
            // Double goes through the shared one-element list, and any other type is ignored.
            if (yValue instanceof List) {
                calcYMinMax(entry, (List<Double>) yValue);
            } else if (yValue instanceof Double) {
                DUMMY_LIST.clear();
                DUMMY_LIST.add((Double) yValue);
                calcYMinMax(entry, DUMMY_LIST);
            }
        }
    }

    private void calcYMinMax(Entry e, List<Double> yVals) {
        // A NaN fails both comparisons and leaves the bounds unchanged.
        for (double y : yVals) {
            if (y < mYMin)
                mYMin = y;

            if (y > mYMax)
                mYMax = y;
        }
    }

    public boolean containsChildEntry(Entry childEntry) {
        // Compares each top-level entry and, recursively, its child entries with childEntry by
        // equals, so a top-level entry also counts as contained.
        for (Entry entry : getValues()) {
            if (isChildEntryPresent(entry, childEntry)) {
                return true;
            }
        }
        return false;
    }

    private boolean isChildEntryPresent(Entry e, Entry childEntry) {
        if (e.equals(childEntry)) {
            return true;
        }

        // An entry without a child list has nothing further to search.
        if (e.childEntries == null) {
            return false;
        }
        for (Entry child : e.childEntries) {
            if (isChildEntryPresent(child, childEntry)) {
                return true;
            }
        }

        return false;
    }


    protected void updateEntryIndexMapping() {
        // Numbers visible entries from 0 in list order, skipping hidden ones, and refills both
        // maps. With visibility flags true, false, true, the two visible entries get positions 0
        // and 1.
        entryIndexMapping.clear();
        indexEntryMapping.clear();
        int index = 0;
        visibleEntryCount = 0;
        if (mValues == null) return;
        for (Entry e : mValues) {
            if (e.isVisible) {
                entryIndexMapping.put(e, index);
                indexEntryMapping.put(index, e);
                index++;
            }
        }
        // The count comes from the entry-keyed map, so an entry that appears twice (by equals) is
        // counted once, while the position map keeps both positions.
        visibleEntryCount = entryIndexMapping.size();
    }

    /**
     * Decides how getEntryIndex settles when no entry sits exactly at xVal: UP prefers the next
     * larger x, DOWN the next smaller, CLOSEST the nearest.
     */
    public enum Rounding {
        UP,
        DOWN,
        CLOSEST
    }
}
