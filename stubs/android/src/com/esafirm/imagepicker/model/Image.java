// Stand-in for android-image-picker (com.esafirm.imagepicker): one picked image.
package com.esafirm.imagepicker.model;

/**
 * Not Parcelable, unlike the library's Image.
 */
public class Image {
    private final long id;
    private final String name;
    private final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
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
}
