/*
 * Holds one int compile-time constant, id, for other code to reference.
 */
package app.res;

public final class LayoutResId {
  public static final int id = 2131493129;
}
