// Stand-in for android-image-picker (com.esafirm.imagepicker), written from the app's calls: the
// builder starts the FilePicker stand-in's activity on the device's images (MediaStore), with a
// "take a photo" entry when showCamera is set, and reads the picked image back from its result.
// The return mode (the list always returns at once), folder mode, the folder title, the toolbar
// arrow colour and logging have no counterpart in that plain list, so those setters change nothing.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.List;

public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;

    private final Fragment fragment;
    private final Configurations.Builder config = new Configurations.Builder()
            .setCheckPermission(true).setShowImages(true).setShowVideos(false).setMaxSelection(-1);

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        config.setTitle(title);
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        config.setShowVideos(includeVideo);
        return this;
    }

    public ImagePicker single() {
        config.setMaxSelection(1);
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        config.enableImageCapture(showCamera);
        return this;
    }

    public ImagePicker enableLog(boolean enable) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(fragment.requireContext(), FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.CONFIGS, config.build());
        fragment.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static Image getFirstImageOrNull(Intent data) {
        if (data == null) return null;
        List<MediaFile> files = data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES);
        if (files == null || files.isEmpty()) return null;
        MediaFile file = files.get(0);
        return new Image(file.getId(), file.getName(), file.getPath());
    }
}
