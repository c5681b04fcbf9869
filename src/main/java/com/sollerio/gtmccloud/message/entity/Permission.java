/*
 * Holds an id, a name and a select flag, and can travel in a Bundle or Intent as a Parcelable. The
 * id and name are fixed once made; only select changes, as the user picks or drops the item.
 */
package com.sollerio.gtmccloud.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group or person who can be chosen as a thread's audience or as a search filter.
 */
public class Permission implements Parcelable {
    private long id;
    private String name;
    private boolean select;

    public Permission(long id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: a long, a string, then one byte,
     * where any non-zero byte means selected.
     */
    protected Permission(Parcel in) {
        this(in.readLong(), in.readString(), in.readByte() != 0);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // The flag travels as a single byte, 1 for selected and 0 otherwise.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds items from a parcel through the protected constructor; newArray only makes an empty
     * array of the given size.
     */
    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
            return new Permission(in);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };
}
