/*
 * Answers media-store queries from file lists that a test sets in the companion, with one row per
 * file and only the requested columns filled. The URI's path chooses videos or images; any other
 * path gives an empty cursor. Inserts, updates and deletes change nothing.
 */
package com.fenrero.fenrero.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** The device's media store: the images and videos a test put on the device, for the pickers to list. */
class DeviceMedia : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        // "video" is checked first, so a path that contains both words gets the videos.
        val (files, mime) = if (uri.path!!.contains("video")) videos to "video/mp4"
                else if (uri.path!!.contains("images")) images to "image/jpeg" else emptyList<File>() to null
        files.forEachIndexed { i, file ->
            cursor.addRow(projection!!.map {
                when (it) {
                    // IDs come from list position plus one (the first file is 1), so they change
                    // when a test changes the list.
                    MediaStore.MediaColumns._ID -> (i + 1).toLong()
                    MediaStore.MediaColumns.DISPLAY_NAME -> file.name
                    MediaStore.MediaColumns.DATA -> file.path
                    MediaStore.MediaColumns.SIZE -> file.length()
                    MediaStore.MediaColumns.MIME_TYPE -> mime
                    else -> null
                }
            }.toTypedArray())
        }
        return cursor
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * These lists are shared by every instance of the provider and keep their values until a
         * test sets them again.
         */
        var images: List<File> = emptyList()
        var videos: List<File> = emptyList()
    }
}
