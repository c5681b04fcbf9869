/*
 * Holds the stroke width, stroke color and show-canvas-bounds flag for a drawable view, and writes
 * them to a Parcel so the settings can be passed along or restored.
 */
package com.sollerio.gtmccloud.widget.catalog.drawableview;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawableViewConfig implements Parcelable {
    private float strokeWidth;
    private int strokeColor;
    private boolean showCanvasBounds;

    /**
     * Leaves every setting at the Java defaults: width 0, color 0 and bounds hidden.
     */
    public DrawableViewConfig() {

    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isShowCanvasBounds() {
        return showCanvasBounds;
    }

    public void setShowCanvasBounds(boolean showCanvasBounds) {
        this.showCanvasBounds = showCanvasBounds;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order float, int, byte must match the reads in the Parcel constructor; the flag is
        // written as 1 or 0, and any nonzero byte reads back as true.
        dest.writeFloat(this.strokeWidth);
        dest.writeInt(this.strokeColor);
        dest.writeByte(this.showCanvasBounds ? (byte) 1 : (byte) 0);
    }

    protected DrawableViewConfig(Parcel in) {
        this.strokeWidth = in.readFloat();
        this.strokeColor = in.readInt();
        this.showCanvasBounds = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this; it rebuilds instances through the protected Parcel
     * constructor and sizes typed arrays.
     */
    public static final Creator<DrawableViewConfig> CREATOR = new Creator<DrawableViewConfig>() {
        @Override
        public DrawableViewConfig createFromParcel(Parcel source) {
            return new DrawableViewConfig(source);
        }

        @Override
        public DrawableViewConfig[] newArray(int size) {
            return new DrawableViewConfig[size];
        }
    };
}
