// Stand-in for FilePicker (com.jaiselrahman.filepicker), written from the app's calls: an activity
// that lists the device's videos (and images, if configured) from MediaStore, newest first, can
// record a new one with the camera app, and returns the chosen files as a MediaFile list in the
// result extra MEDIA_FILES. It takes its Configurations from the extra CONFIGS.
package com.jaiselrahman.filepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends Activity {
    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";

    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final String RECORD_VIDEO = "Record a video";
    private static final String TAKE_PHOTO = "Take a photo";
    private static final String CAPTURE_URI = "captureUri";

    private Configurations configs;
    private final List<Object> rows = new ArrayList<>();
    private final ArrayList<MediaFile> selected = new ArrayList<>();
    private ArrayAdapter<Object> adapter;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = getIntent().getParcelableExtra(CONFIGS);
        if (configs == null) configs = new Configurations.Builder().build();
        if (configs.getTitle() != null) setTitle(configs.getTitle());
        if (savedInstanceState != null) captureUri = savedInstanceState.getParcelable(CAPTURE_URI);
        // Each row is plain text in a ListView: media rows show MediaFile.toString(), which is the
        // display name, and capture rows show a fixed label. The library shows a grid with
        // thumbnails.
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClicked(rows.get(position)));
        setContentView(list);
        String[] permissions = readPermissions();
        if (configs.isCheckPermission() && !allGranted(permissions)) {
            requestPermissions(permissions, REQUEST_PERMISSION);
        } else {
            load();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CAPTURE_URI, captureUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (configs.getMaxSelection() != 1) menu.add("Done");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finishWith(selected);
        return true;
    }

    private String[] readPermissions() {
        if (Build.VERSION.SDK_INT < 33) return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> permissions = new ArrayList<>();
        if (configs.isShowVideos()) permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        if (configs.isShowImages()) permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        return permissions.toArray(new String[0]);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void load() {
        rows.clear();
        if (configs.isVideoCaptureEnabled()) rows.add(RECORD_VIDEO);
        if (configs.isImageCaptureEnabled()) rows.add(TAKE_PHOTO);
        if (configs.isShowVideos()) query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows, configs.isSkipZeroSizeFiles());
        if (configs.isShowImages()) query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows, configs.isSkipZeroSizeFiles());
        adapter.notifyDataSetChanged();
    }

    private void query(Uri uri, List<Object> out, boolean skipEmpty) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor c = getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                MediaFile file = new MediaFile(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4));
                if (file.getPath() == null || (skipEmpty && file.getSize() == 0) || !hasSuffix(file.getPath())) continue;
                out.add(file);
            }
        } catch (SecurityException e) {
            // Without the read permission the list stays empty.
        }
    }

    private boolean hasSuffix(String path) {
        if (configs.getSuffixes() == null) return true;
        for (String suffix : configs.getSuffixes()) {
            if (path.toLowerCase().endsWith("." + suffix.toLowerCase())) return true;
        }
        return false;
    }

    private void onRowClicked(Object row) {
        if (row == RECORD_VIDEO || row == TAKE_PHOTO) {
            capture(row == RECORD_VIDEO);
            return;
        }
        MediaFile file = (MediaFile) row;
        if (!selected.remove(file)) selected.add(file);
        if (selected.size() == configs.getMaxSelection()) finishWith(selected);
    }

    private void capture(boolean video) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, (video ? "VID_" : "IMG_") + System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        captureUri = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            dropCapture();
        }
    }

    private void dropCapture() {
        if (captureUri != null) getContentResolver().delete(captureUri, null, null);
        captureUri = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        if (resultCode != RESULT_OK || captureUri == null) {
            dropCapture();
            return;
        }
        List<Object> captured = new ArrayList<>();
        query(captureUri, captured, false);
        ArrayList<MediaFile> result = new ArrayList<>();
        for (Object file : captured) result.add((MediaFile) file);
        finishWith(result);
    }

    private void finishWith(ArrayList<MediaFile> files) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MEDIA_FILES, files));
        finish();
    }
}
