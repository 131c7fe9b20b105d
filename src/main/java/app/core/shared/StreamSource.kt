/*
 * Contract for opening an InputStream identified by a fully qualified name.
 */
package app.core.shared

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.name.FqName

interface StreamSource {
    fun openStream(uri: FqName): InputStream
}
