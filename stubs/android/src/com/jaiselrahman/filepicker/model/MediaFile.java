// Stand-in for FilePicker (com.jaiselrahman.filepicker): one picked media file, as handed back in
// the picker's result (the app reads its path).
package com.jaiselrahman.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It holds only the id, name, path, size and MIME type, while the library's MediaFile also carries
 * data such as the content Uri, duration and dimensions.
 */
public class MediaFile implements Parcelable {
    private final long id;
    private final String name;
    private final String path;
    private final long size;
    private final String mimeType;

    public MediaFile(long id, String name, String path, long size, String mimeType) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
    }

    protected MediaFile(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readString());
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
