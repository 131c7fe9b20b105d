/*
 * Holds a single int id constant, assigned once in the static initializer.
 */
package app.ids2;

public final class SingleIds {
  public static final int viewId;

  static {
    viewId = 2130904132;
  }
}
