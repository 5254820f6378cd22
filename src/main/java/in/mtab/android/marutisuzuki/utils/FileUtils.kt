package `in`.mtab.android.marutisuzuki.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

/**
 * Turns a picked file's Uri into a file path. Content that has no path of its own is copied
 * into the app's cache folder under its display name, and that copy's path is returned.
 */
class FileUtils(private val context: Context) {

    fun getPath(uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
            return null
        }
        val dataPath = queryColumn(uri, MediaStore.MediaColumns.DATA)
        if (dataPath != null && File(dataPath).canRead()) {
            return dataPath
        }
        val name = File(queryColumn(uri, OpenableColumns.DISPLAY_NAME) ?: uri.lastPathSegment ?: "picked_file").name
            .takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "picked_file"
        val copy = File(context.cacheDir, name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> FileOutputStream(copy).use { source.copyTo(it) } }
        return copy.absolutePath
    }

    private fun queryColumn(uri: Uri, column: String): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(column)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
