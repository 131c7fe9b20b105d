package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import zf.a_2

class CurrentRandom : a_2() {

  /**
   * Not cached: ThreadLocalRandom must be fetched on the thread that uses it.
   */
  override fun d(): Random = ThreadLocalRandom.current()
}
