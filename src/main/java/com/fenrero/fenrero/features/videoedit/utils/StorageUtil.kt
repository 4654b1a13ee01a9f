package com.fenrero.fenrero.features.videoedit.utils

import com.fenrero.fenrero.FenreroApp

import java.io.File

/**
 * The cache folder that the video trimmer writes its clips to. The proof upload empties it once a
 * video has been uploaded.
 */
object StorageUtil {

    private const val TRIM_DIR = "video_trim"

    /**
     * Path of the folder, created when missing. Null when it can't be created.
     */
    val cacheDir: String?
        get() {
            val dir = File(FenreroApp.context.cacheDir, TRIM_DIR)
            return if (dir.isDirectory || dir.mkdirs()) dir.absolutePath else null
        }

    /**
     * Deletes everything inside the folder at path and keeps the folder itself.
     */
    fun delFiles(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }
}
