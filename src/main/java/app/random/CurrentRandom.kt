/*
 * Kotlin Random that fetches ThreadLocalRandom.current() anew on every access, so each calling
 * thread uses its own generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

class CurrentRandom : AbstractPlatformRandom() {

  override val impl: Random get() = ThreadLocalRandom.current()
}
