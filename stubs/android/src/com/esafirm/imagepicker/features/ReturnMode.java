// Stand-in for android-image-picker (com.esafirm.imagepicker): when the picker returns.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE, ALL, CAMERA_ONLY, GALLERY_ONLY
}
