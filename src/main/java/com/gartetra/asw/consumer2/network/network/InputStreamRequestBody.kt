/*
 * An OkHttp request body whose bytes come from a content Uri. The stream is opened each time
 * writeTo runs, so a retried request reads from the start again. contentLength is left at the
 * OkHttp default of -1, meaning the size is unknown.
 */
package com.gartetra.asw.consumer2.network.network

import android.content.ContentResolver
import android.net.Uri
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * A request body streamed from a content [uri] (e.g. a picked photo) when the request is written,
 * so the file is never held in memory whole.
 */
class InputStreamRequestBody(
    private val contentType: MediaType,
    private val contentResolver: ContentResolver,
    private val uri: Uri,
) : RequestBody() {

    override fun contentType(): MediaType = contentType

    override fun writeTo(sink: BufferedSink) {
        // A null stream from openInputStream becomes a FileNotFoundException naming the Uri, and
        // use closes the source even when copying fails.
        val input = contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
        input.source().use { sink.writeAll(it) }
    }
}
