package app.util

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Guards against incorrect usage and enforces expectations.
 * Use to fail on states that should never be reached.
 */
object Checks {

    private val classCache = ConcurrentHashMap<KClass<*>, Any>()

    /**
     * Returns Nothing, so a call can end a branch or an elvis expression without a cast.
     */
    fun fail(message: String = "should not be called"): Nothing = error(message)

}
