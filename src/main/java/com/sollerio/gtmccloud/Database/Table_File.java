/*
 * Holds one file record: nullable Long ids, text fields including several with parallel old_
 * fields, int counters and boolean status flags. It travels between Android components as a
 * Parcelable. writeToParcel writes every field in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in exactly that sequence. A Parcel carries no field
 * names, so the two methods must always be edited together. Each nullable Long is preceded by a
 * 0/1 presence byte, and each boolean takes a single byte.
 */
package com.sollerio.gtmccloud.Database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain mutable holder: no setter or constructor checks or converts its input.
 */
public class Table_File implements Parcelable{

    /**
     * The four ids are boxed Longs so they can be null. That is why writeToParcel gives each one a
     * presence byte instead of writing it directly.
     */
    private Long id;
    private Long parent_id;

    private Long button_id;
    private Long file_id;
    private String type;
    private String name;
    private String old_name;
    private String file_extension;

    private String file_url;
    private String file_path;

    /**
     * file_needDownload is primitive, so it defaults to false and is written to the parcel as one
     * byte.
     */
    private boolean file_needDownload;

    private String thumbnail_url;
    private String old_thumbnail_url;
    private String thumbnail_path;
    private String description;
    private String old_description;

    private String date;
    private String old_date;
    private String mime_type;
    /**
     * shared, size, currentSize and order are plain ints. They default to 0, are limited to the
     * int range (at most 2,147,483,647), and travel as 4-byte ints.
     */
    private int shared;
    private int size;
    private int currentSize;
    private int order;
    private boolean isAlive;
    private boolean isAlive_temp;

    private boolean isLike;

    private boolean isDownloading;

    /**
     * This field is kept as an opaque string; nothing here parses or checks its content.
     */
    private String unzipFilesJsonString;

    private String tag;

    private String tag2;


    /**
     * Assigns each parameter to the field of the same name. Because many parameters share a type,
     * swapping two String or boolean arguments at a call site still compiles and silently stores
     * values in the wrong fields.
     */
    public Table_File(Long id, Long parent_id,Long button_id, Long file_id, String type, String name, String old_name
            , String file_extension, String file_url, String file_path, boolean file_needDownload, String thumbnail_url, String old_thumbnail_url
            , String thumbnail_path, String description, String old_description, String date, String old_date, String mime_type
            , int shared, int size, int currentSize, int order, boolean isAlive, boolean isAlive_temp, boolean isLike, boolean isDownloading
            , String unzipFilesJsonString, String tag, String tag2) {
        this.id = id;
        this.parent_id = parent_id;
        this.button_id = button_id;
        this.file_id = file_id;
        this.type = type;
        this.name = name;
        this.old_name = old_name;
        this.file_extension = file_extension;
        this.file_url = file_url;
        this.file_path = file_path;
        this.file_needDownload = file_needDownload;
        this.thumbnail_url = thumbnail_url;
        this.old_thumbnail_url = old_thumbnail_url;
        this.thumbnail_path = thumbnail_path;
        this.description=description;
        this.old_description=old_description;
        this.date = date;
        this.old_date = old_date;
        this.mime_type = mime_type;
        this.shared = shared;
        this.size = size;
        this.currentSize = currentSize;
        this.order = order;
        this.isAlive = isAlive;
        this.isAlive_temp = isAlive_temp;
        this.isLike = isLike;
        this.isDownloading = isDownloading;
        this.unzipFilesJsonString = unzipFilesJsonString;
        this.tag = tag;
        this.tag2 = tag2;
    }

    /**
     * Leaves every object field null, every int 0 and every boolean false until the setters are
     * called.
     */
    public Table_File() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public Long getButton_id() {
        return button_id;
    }

    public void setButton_id(Long button_id) {
        this.button_id = button_id;
    }

    public Long getFile_id() {
        return file_id;
    }

    public void setFile_id(Long file_id) {
        this.file_id = file_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOld_name() {
        return old_name;
    }

    public void setOld_name(String old_name) {
        this.old_name = old_name;
    }

    public String getFile_extension() {
        return file_extension;
    }

    public void setFile_extension(String file_extension) {
        this.file_extension = file_extension;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public boolean getFile_needDownload() {
        return file_needDownload;
    }

    public void setFile_needDownload(boolean file_needDownload) {
        this.file_needDownload = file_needDownload;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getOld_thumbnail_url() {
        return old_thumbnail_url;
    }

    public void setOld_thumbnail_url(String old_thumbnail_url) {
        this.old_thumbnail_url = old_thumbnail_url;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOld_description() {
        return old_description;
    }

    public void setOld_description(String old_description) {
        this.old_description = old_description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOld_date() {
        return old_date;
    }

    public void setOld_date(String old_date) {
        this.old_date = old_date;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * isAlive and isAlive_temp are separate fields; setting one never changes the other.
     */
    public boolean getIsAlive() {
        return isAlive;
    }

    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public boolean getIsAlive_temp() {
        return isAlive_temp;
    }

    public void setIsAlive_temp(boolean isAlive_temp) {
        this.isAlive_temp = isAlive_temp;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public String getUnzipFilesJsonString() {
        return unzipFilesJsonString;
    }

    public void setUnzipFilesJsonString(String unzipFilesJsonString) {
        this.unzipFilesJsonString = unzipFilesJsonString;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    /**
     * Returning 0 declares that the flattened content includes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor depends on. Any field added
     * or moved must be written and read at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only byte 0. An id of 7 writes byte 1 followed by the long 7, so the
        // reader checks the byte before it reads a long.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        if (this.parent_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.parent_id);
        }
        if (this.button_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.button_id);
        }
        if (this.file_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.file_id);
        }
        // writeString accepts null and readString gives it back as null, so the String fields need
        // no presence byte.
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.old_name);
        dest.writeString(this.file_extension);
        dest.writeString(this.file_url);
        dest.writeString(this.file_path);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.file_needDownload ? 1 : 0));
        dest.writeString(this.thumbnail_url);
        dest.writeString(this.old_thumbnail_url);
        dest.writeString(this.thumbnail_path);
        dest.writeString(this.description);
        dest.writeString(this.old_description);
        dest.writeString(this.date);
        dest.writeString(this.old_date);
        dest.writeString(this.mime_type);
        dest.writeInt(this.shared);
        dest.writeInt(this.size);
        dest.writeInt(this.currentSize);
        dest.writeInt(this.order);
        dest.writeByte((byte) (this.isAlive ? 1 : 0));
        dest.writeByte((byte) (this.isAlive_temp ? 1 : 0));
        dest.writeByte((byte) (this.isLike ? 1 : 0));
        dest.writeByte((byte) (this.isDownloading ? 1 : 0));
        dest.writeString(this.unzipFilesJsonString);
        dest.writeString(this.tag);
        dest.writeString(this.tag2);
    }

    /**
     * CREATOR calls this constructor to rebuild an object. Reading a field out of order, or
     * skipping one, shifts every later read and silently fills the wrong fields or fails.
     */
    protected Table_File(Parcel in) {
        // A presence byte of 0 means the id was null and no long follows, so nothing more is read
        // for this field.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.parent_id = null;
        } else {
            this.parent_id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.button_id = null;
        } else {
            this.button_id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.file_id = null;
        } else {
            this.file_id = in.readLong();
        }
        this.type = in.readString();
        this.name = in.readString();
        this.old_name = in.readString();
        this.file_extension = in.readString();
        this.file_url = in.readString();
        this.file_path = in.readString();
        // Any nonzero byte becomes true, matching the 1/0 that writeToParcel writes.
        this.file_needDownload = in.readByte() != 0;
        this.thumbnail_url = in.readString();
        this.old_thumbnail_url = in.readString();
        this.thumbnail_path = in.readString();
        this.description = in.readString();
        this.old_description = in.readString();
        this.date = in.readString();
        this.old_date = in.readString();
        this.mime_type = in.readString();
        this.shared = in.readInt();
        this.size = in.readInt();
        this.currentSize = in.readInt();
        this.order = in.readInt();
        this.isAlive = in.readByte() != 0;
        this.isAlive_temp = in.readByte() != 0;
        this.isLike = in.readByte() != 0;
        this.isDownloading = in.readByte() != 0;
        this.unzipFilesJsonString = in.readString();
        this.tag = in.readString();
        this.tag2 = in.readString();
    }

    /**
     * Android finds this static field by its exact name CREATOR when unmarshalling.
     * createFromParcel just hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<Table_File> CREATOR = new Parcelable.Creator<Table_File>() {
        @Override
        public Table_File createFromParcel(Parcel source) {
            return new Table_File(source);
        }

        @Override
        public Table_File[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null, so the caller
            // can fill it when reading typed arrays.
            return new Table_File[size];
        }
    };


}
