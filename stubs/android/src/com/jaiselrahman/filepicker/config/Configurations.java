// Stand-in for FilePicker (com.jaiselrahman.filepicker): what the picker shows and how many files
// it hands back. showVideos/enableImageCapture/setTitle serve the ImagePicker stand-in.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only images and videos can be chosen, since there are no audio or other-file options such as the
 * library builder's setShowAudios and setShowFiles.
 */
public class Configurations implements Parcelable {
    private final boolean checkPermission;
    private final boolean showImages;
    private final boolean showVideos;
    private final boolean videoCapture;
    private final boolean imageCapture;
    private final boolean skipZeroSizeFiles;
    private final int maxSelection;
    private final String title;
    private final String[] suffixes;

    private Configurations(Builder b) {
        checkPermission = b.checkPermission;
        showImages = b.showImages;
        showVideos = b.showVideos;
        videoCapture = b.videoCapture;
        imageCapture = b.imageCapture;
        skipZeroSizeFiles = b.skipZeroSizeFiles;
        maxSelection = b.maxSelection;
        title = b.title;
        suffixes = b.suffixes;
    }

    protected Configurations(Parcel in) {
        checkPermission = in.readInt() != 0;
        showImages = in.readInt() != 0;
        showVideos = in.readInt() != 0;
        videoCapture = in.readInt() != 0;
        imageCapture = in.readInt() != 0;
        skipZeroSizeFiles = in.readInt() != 0;
        maxSelection = in.readInt();
        title = in.readString();
        suffixes = in.createStringArray();
    }

    public boolean isCheckPermission() {
        return checkPermission;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    public boolean isVideoCaptureEnabled() {
        return videoCapture;
    }

    public boolean isImageCaptureEnabled() {
        return imageCapture;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public String getTitle() {
        return title;
    }

    /** File name endings to list; null for any. */
    public String[] getSuffixes() {
        return suffixes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (boolean b : new boolean[]{checkPermission, showImages, showVideos, videoCapture, imageCapture, skipZeroSizeFiles}) {
            dest.writeInt(b ? 1 : 0);
        }
        dest.writeInt(maxSelection);
        dest.writeString(title);
        dest.writeStringArray(suffixes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private boolean checkPermission;
        private boolean showImages = true;
        private boolean showVideos = true;
        private boolean videoCapture;
        private boolean imageCapture;
        private boolean skipZeroSizeFiles;
        private int maxSelection = -1;
        private String title;
        private String[] suffixes;

        public Builder setSuffixes(String... suffixes) {
            this.suffixes = suffixes;
            return this;
        }

        public Builder setCheckPermission(boolean checkPermission) {
            this.checkPermission = checkPermission;
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            this.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            this.showVideos = showVideos;
            return this;
        }

        public Builder enableVideoCapture(boolean enable) {
            this.videoCapture = enable;
            return this;
        }

        public Builder enableImageCapture(boolean enable) {
            this.imageCapture = enable;
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skip) {
            this.skipZeroSizeFiles = skip;
            return this;
        }

        /** -1 for no limit. */
        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Configurations build() {
            return new Configurations(this);
        }
    }
}
