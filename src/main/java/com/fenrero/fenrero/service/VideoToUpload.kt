/*
 * Wraps a local video file path and reads its width, height and rotation from the file's metadata
 * on demand, with no caching, so each property access opens and releases a fresh
 * MediaMetadataRetriever. Orientation comes from rotation alone, and hasWrongOrientation combines
 * it with the raw dimensions, while getThumbnail builds a preview bitmap. The property getters
 * carry explicit JVM names so the get-style functions further down can exist beside them.
 */
package com.fenrero.fenrero.service

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import timber.log.Timber
import java.io.File

class VideoToUpload(private val mVideoFilePath: String) {

    object Const {
        const val HD_WIDTH = 1280
        const val HD_HEIGHT = 720
    }

    enum class Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * Runs before mFile is assigned, because initializers run in declaration order; it reads the
     * metadata three times through the path and must not touch mFile.
     */
    init {
        Timber.i("Video to upload; width - $width; height - $height; orientation - ${orientation.name}")
    }

    private val mFile = File(mVideoFilePath)

    @get:JvmName("width")
    val width: Int?
        get() {
            val metaRetriever = MediaMetadataRetriever()
            try {
                metaRetriever.setDataSource(mVideoFilePath)
                // Non-numeric metadata text becomes null here instead of throwing.
                return metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toIntOrNull()
            } finally {
                metaRetriever.release()
            }
        }

    @get:JvmName("height")
    val height: Int?
        get() {
            val metaRetriever = MediaMetadataRetriever()
            try {
                metaRetriever.setDataSource(mVideoFilePath)
                return metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toIntOrNull()
            } finally {
                metaRetriever.release()
            }
        }

    @get:JvmName("fileSize")
    val fileSize: Long
        get() = mFile.length()

    @get:JvmName("file")
    val file: File
        get() = mFile

    @get:JvmName("sourcePath")
    val sourcePath: String
        get() = mVideoFilePath

    @get:JvmName("orientation")
    val orientation: Orientation
        get() {
            val metaRetriever = MediaMetadataRetriever()
            var rotation: Int? = null
            try {
                metaRetriever.setDataSource(mVideoFilePath)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Android 4.2+
                    rotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toIntOrNull()
                    Timber.i("Video file rotation - $rotation")
                }
            } finally {
                metaRetriever.release()
            }
            // Rotation 90 or 270 means the stored frame is turned sideways, e.g. a 1280x720 file
            // with rotation 90 is VERTICAL; below Android 4.2 rotation stays null and the result
            // is always HORIZONTAL.
            return if (rotation != null && rotation == 90 || rotation != null && rotation == 270)
                Orientation.VERTICAL
            else
                Orientation.HORIZONTAL
        }

    /**
     * Function forms of the properties above, for callers that write video.getWidth(). The
     * properties' getters take other JVM names so both forms compile.
     */
    fun getWidth() = width
    fun getHeight() = height
    fun getFileSize() = fileSize
    fun getFile() = file
    fun getSourcePath() = sourcePath
    fun getOrientation() = orientation

    /**
     * Unlike orientation, reports 0 rather than null when rotation is missing or unreadable, or
     * when the platform is older than Android 4.2.
     */
    fun getRotation(): Int {
        val metaRetriever = MediaMetadataRetriever()
        var rotation = 0
        try {
            metaRetriever.setDataSource(mVideoFilePath)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Android 4.2+
                rotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toIntOrNull() ?: 0
            }
        } finally {
            metaRetriever.release()
        }
        return rotation
    }

    /**
     * Only a HORIZONTAL video whose width exceeds its height, or one whose width and height are
     * equal (both null included), yields false; a single missing dimension and every other
     * combination yield true. Example: 1280x720 with rotation 0 gives false, and the same file
     * with rotation 90 gives true.
     */
    fun hasWrongOrientation(): Boolean? {
        val orient = orientation
        val w = width
        val h = height
        if (w == h) {
            return false
        }
        if (w == null || h == null) return true
        try {
            if (orient == Orientation.HORIZONTAL && w < h) {
                return true
            }
            if (orient == Orientation.HORIZONTAL && w > h) {
                return false
            }
            if (orient == Orientation.VERTICAL && w < h) {
                return true
            }
            if (orient == Orientation.VERTICAL && w > h) {
                return true
            }
        } catch (ex: Exception) {
            return true
        }
        return true
    }

    /**
     * Falls back to the frame nearest a sync frame at 2,000,000 microseconds, two seconds in, when
     * ThumbnailUtils returns null; any exception is logged and leaves the result null.
     */
    fun getThumbnail(): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(mFile.absolutePath, MediaStore.Images.Thumbnails.MINI_KIND)
            if (bitmap == null) {
                val metaDataRetriever = MediaMetadataRetriever()
                try {
                    metaDataRetriever.setDataSource(mFile.absolutePath)
                    bitmap = metaDataRetriever.getFrameAtTime((2 * 1000 * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                } finally {
                    metaDataRetriever.release()
                }
            }
        } catch (ex : Exception) {
            Timber.i("getThumbnail error")
            ex.printStackTrace()
        }
        return bitmap
    }

}
