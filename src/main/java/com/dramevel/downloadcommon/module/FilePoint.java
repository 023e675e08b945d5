/*
 * Carries one downloadable file's URL, name, local path and size, and lets Android pass it between
 * components as a Parcel. writeToParcel and the Parcel constructor must agree on field order (url,
 * name, path, size), and CREATOR rebuilds instances through that constructor.
 */
package com.dramevel.downloadcommon.module;

import android.os.Parcel;
import android.os.Parcelable;

public class FilePoint implements Parcelable {
    private String url;
    private String name;
    private String path;
    private long size;

    /**
     * Arguments come in name, path, url order, which differs from the parcel order, so positional
     * callers must keep the three strings apart.
     */
    public FilePoint(String name, String path, String url, long size) {
        this.name = name;
        this.path = path;
        this.url = url;
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return this.url;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in FilePoint(Parcel); changing one side alone shifts
        // every string into the wrong field.
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
    }

    protected FilePoint(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<FilePoint> CREATOR = new Parcelable.Creator<FilePoint>() {
        @Override
        public FilePoint createFromParcel(Parcel source) {
            return new FilePoint(source);
        }

        @Override
        public FilePoint[] newArray(int size) {
            return new FilePoint[size];
        }
    };
}
