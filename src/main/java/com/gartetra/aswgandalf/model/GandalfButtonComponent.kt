/*
 * Gson-mapped button holding only its label text, which may be null.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfButtonComponent(
    @SerializedName("buttonText") val buttonText: String?
)
