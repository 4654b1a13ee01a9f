package com.fenrero.fenrero.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import timber.log.Timber

import java.io.File
import java.io.FileOutputStream

/**
 * Turns picked or recorded media uris into file paths, and owns the cache folder that such copies
 * and converted videos go to.
 */
object FileUtils {

    private const val DOCUMENTS_DIR = "documents"

    /**
     * The "documents" folder in the app's cache, created when missing.
     */
    fun getDocumentCacheDir(context: Context): File {
        val dir = File(context.cacheDir, DOCUMENTS_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * A file uri gives its own path. A content uri gives the media store's file path when that file
     * can be read, or else a copy of its content made in getDocumentCacheDir. Null when context or
     * uri is null, or when nothing can be read.
     */
    fun getPath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null

        if (ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true)) {
            val dataPath = getDataColumn(context, uri)
            if (dataPath != null && File(dataPath).canRead()) {
                return dataPath
            }
            return copyToDocumentCache(context, uri)?.absolutePath
        }
        return null
    }

    /**
     * The media store's DATA column for the uri. Providers without that column give null.
     */
    private fun getDataColumn(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            Timber.i(e, "getDataColumn")
            null
        }
    }

    /**
     * Copies the uri's content into getDocumentCacheDir under its display name, or under a name
     * made from the time and the MIME type's extension when it has none. An older copy with the
     * same name is overwritten.
     */
    private fun copyToDocumentCache(context: Context, uri: Uri): File? {
        val resolver = context.contentResolver
        val fileName = getDisplayName(context, uri)?.let { File(it).name } ?: run {
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))
            "document_${System.currentTimeMillis()}" + if (extension != null) ".$extension" else ""
        }
        val file = File(getDocumentCacheDir(context), fileName)
        return try {
            val input = resolver.openInputStream(uri) ?: return null
            input.use { source ->
                FileOutputStream(file).use { target -> source.copyTo(target) }
            }
            file
        } catch (e: Exception) {
            Timber.i(e, "copyToDocumentCache")
            file.delete()
            null
        }
    }

    private fun getDisplayName(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
