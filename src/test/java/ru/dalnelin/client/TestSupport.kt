/*
 * Builds files that upload code can read through a content URI, the way it reads a picked
 * document. testFile writes the bytes into the cache directory and registers TestFileProvider. The
 * provider reports the name and a size, either real or overridden through a size query parameter,
 * and opens the cached file read-only.
 */
package ru.dalnelin.client

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File
import org.robolectric.Robolectric

/** The stand-in API's client, from stubs/seed.json. */
const val EMAIL = "client@dalnelin.test"
const val PASSWORD = "volna-2026"

/**
 * A file of [bytes] bytes behind a content URI, as a document picker hands it over; [declaredSize]
 * is the size the provider reports instead of the real one ("unknown" reports none).
 */
fun testFile(context: Context, name: String, bytes: Int, declaredSize: String? = null): Uri {
    File(context.cacheDir, name).writeBytes(ByteArray(bytes) { '%'.code.toByte() })
    Robolectric.setupContentProvider(TestFileProvider::class.java, "ru.dalnelin.client.test.files")
    val uri = Uri.parse("content://ru.dalnelin.client.test.files/$name")
    return if (declaredSize == null) uri else uri.buildUpon().appendQueryParameter("size", declaredSize).build()
}

class TestFileProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, size(uri))) }

    /**
     * When no size is known, the provider hands out no asset descriptor.
     */
    override fun openAssetFile(uri: Uri, mode: String) = if (size(uri) == null) null else super.openAssetFile(uri, mode)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "application/pdf"

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    /**
     * lastPathSegment leaves out the query, so the size parameter never changes which file is
     * opened.
     */
    private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)

    /**
     * With no parameter the real length is reported, "unknown" reports null, and any other value
     * is parsed with toLong, which throws on text that is not a number.
     */
    private fun size(uri: Uri): Long? = when (val size = uri.getQueryParameter("size")) {
        null -> file(uri).length()
        "unknown" -> null
        else -> size.toLong()
    }
}
