package com.zoho.charts.model.data;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

import com.zoho.charts.plot.utils.Utils;

import java.util.ArrayList;

/**
 * A chart point keyed by either a numeric x or a string x. It can carry child entries whose
 * visibility decides validity.
 */
public class Entry extends BaseEntry implements Parcelable {
    private String label = "";
    private double x = 0.0;
    public ArrayList<Object> objectData = new ArrayList<Object>();
    public ArrayList<Entry> childEntries = new ArrayList<Entry>();
    public boolean isVisible = true;
    private String xString = null;
    /**
     * Cleared only by the (double, double), (String, double) and (String, String) constructors,
     * for a NaN x or a null string x. Other constructors leave it true even for a NaN x.
     */
    private boolean isValid = true;

    /**
     * An Entry represents one single entry in the chart.
     *
     * @param x the x value
     * @param y the y value
     */
    public Entry(double x, double y) {
        super(y);
        this.x = x;
        if (Double.isNaN(x)) {
            isValid = false;
        }
    }

    public Entry(String x, double y)
    {
        super(y);
        this.xString = x;
        if(x==null)
        {
            isValid = false;
        }
    }


    /**
     * An Entry represents one single entry in the chart.
     *
     * @param x    the x value
     * @param y    the y value
     * @param icon icon image
     */
    public Entry(double x, double y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }


    /**
     * An Entry represents one single entry in the chart.
     *
     * @param x    the x value
     * @param y    the y value
     * @param data Spot for additional data this Entry represents.
     */
    public Entry(double x, double y, Object data) {
        super(y, data);
        this.x = x;
    }

    /**
     * An Entry represents one single entry in the chart.
     *
     * @param x    the x value
     * @param y    the y value
     * @param icon icon image
     * @param data Spot for additional data this Entry represents.
     */
    public Entry(double x, double y, Drawable icon, Object data) {
        super(y, icon, data);
        this.x = x;
    }

    /**
     * An Entry represents one single entry in the chart.
     *
     * @param x the x value
     * @param y the y value
     */
    public Entry(String x, String y) {
        super(y);
        this.xString = x;

        if(x==null)
        {
            isValid = false;
        }
    }

    /**
     * Must read in the same order writeToParcel writes: x, y, a data flag, then the data. Label,
     * strings, y0, icon, visibility and children do not travel through a parcel.
     */
    protected Entry(Parcel in) {
        x = in.readDouble();
        setY(in.readDouble());
        if (in.readInt() == 1) {
            setData(in.readParcelable(Entry.class.getClassLoader()));
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the x-value of this Entry object.
     */
    public double getX() {
        return x;
    }

    /**
     * Sets the x-value of the Entry.
     */
    public void setX(double x) {
        this.x = x;
    }

    public String getxString() {
        return xString;
    }

    public void setxString(String x)
    {
        this.xString = x;
    }
    /**
     * Returns a copy of the entry; objectData and childEntries are shared with the original.
     */
    public Entry copy() {
        // Copies field by field. A new field has to be added here, or copies will lose it.
        Entry e = new Entry(x, getY(), getData());
        e.setY0(getY0());
        e.isValid = this.isValid;
        e.objectData = this.objectData;
        e.isVisible = this.isVisible;
        e.label = getLabel();
        e.childEntries = this.childEntries;
        e.setxString(getxString());
        e.setyString(getyString());
        e.setIcon(getIcon());
        return e;
    }

    public static final Creator<Entry> CREATOR = new Creator<Entry>() {
        @Override
        public Entry createFromParcel(Parcel in) {
            return new Entry(in);
        }

        @Override
        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };

    /**
     * Compares x, y and data of the entries.
     */
    public boolean equalTo(Entry e) {
        if (e == null)
            return false;
        // Data is compared by reference, not with equals().
        if (e.getData() != this.getData())
            return false;
        // If either value is NaN the difference is NaN, and NaN > epsilon is false. The NaN checks
        // below are what tell NaN apart from a number. For example, x = NaN against x = 3 passes
        // this test but fails the next one.
        if (Math.abs(e.x - this.x) > Utils.DOUBLE_EPSILON)
            return false;
        if (Math.abs(e.getY() - this.getY()) > Utils.DOUBLE_EPSILON)
            return false;
        if (Double.isNaN(this.getX()) != Double.isNaN(e.getX()))
            return false;
        return !(Double.isNaN(this.getY()) != Double.isNaN(e.getY()));
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(getY());
        if (getData() != null) {
            if (!(getData() instanceof Parcelable)) {
                // Throws instead of silently dropping data that cannot be parceled.
                throw new ParcelFormatException("Cannot parcel an Entry with non-parcelable data");
            }
            dest.writeInt(1);
            dest.writeParcelable((Parcelable) getData(), flags);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Valid only if x was usable and at least one visible leaf exists somewhere in this entry's
     * tree.
     */
    public boolean isValidEntry() {
        return isValid && isAnyChildEntryVisible(this);
    }

    /**
     * A leaf counts by its own isVisible. A parent with children ignores its own flag and counts
     * if any descendant leaf is visible. A hidden parent with one visible child gives true. A
     * visible parent whose children are all hidden gives false.
     */
    private boolean isAnyChildEntryVisible(Entry e) {
        if (e.isVisible && e.childEntries.size() == 0)
            return true;
        else if (e.childEntries.size() > 0) {
            for (Entry childEntry : e.childEntries) {
                if (isAnyChildEntryVisible(childEntry))
                    return true;
            }
            return false;
        }
        return false;
    }
}
