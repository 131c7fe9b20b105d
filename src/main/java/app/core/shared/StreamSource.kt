package app.core.shared

import java.io.InputStream
import kg.c_2

interface StreamSource {
    fun openStream(uri: c_2): InputStream
}
