/*
 * An immutable description of one preview picture that travels between activities as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order: bounds, url, title, the
 * two flags as bytes, then description. Only the url and share flag have getters.
 */
package com.sollerio.gtmccloud.widget.preview_picture.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the preview: where its thumbnail sat on screen, its path or URL, a title, whether
 * it may be shared, and an optional description.
 */
public class UserViewInfo implements Parcelable {
    private final Rect bounds;
    private final String url;
    private final String title;
    private final boolean allowShare;
    private final boolean allowDescription;
    private final String description;

    public UserViewInfo(Rect bounds, String url, String title, boolean allowShare, boolean allowDescription, String description) {
        this.bounds = bounds;
        this.url = url;
        this.title = title;
        this.allowShare = allowShare;
        this.allowDescription = allowDescription;
        this.description = description;
    }

    protected UserViewInfo(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote; reordering either side shifts every
        // later field.
        this(in.readParcelable(Rect.class.getClassLoader()), in.readString(), in.readString(),
                in.readByte() != 0, in.readByte() != 0, in.readString());
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllowShare() {
        return allowShare;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bounds, flags);
        dest.writeString(url);
        dest.writeString(title);
        // Each boolean goes as one byte, 1 or 0, and is read back as "not zero".
        dest.writeByte((byte) (allowShare ? 1 : 0));
        dest.writeByte((byte) (allowDescription ? 1 : 0));
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Used when GPreviewActivity reads the list with getParcelableArrayListExtra.
     */
    public static final Creator<UserViewInfo> CREATOR = new Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel in) {
            return new UserViewInfo(in);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
