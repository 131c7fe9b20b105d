/*
 * Exposes a single int compile-time constant, id, that callers read directly.
 */
package app.res;

public final class StringResId {
  public static final int id = 2131297341;
}
