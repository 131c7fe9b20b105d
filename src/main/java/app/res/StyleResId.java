/*
 * Provides one int compile-time constant, id, shared by referencing code.
 */
package app.res;

public final class StyleResId {
  public static final int id = 2131952662;
}
