/*
 * Holds three int id constants with adjacent values, each assigned once in the static initializer.
 */
package app.ids2;

public final class TripleIds {
  public static final int firstId;

  public static final int secondId;

  public static final int thirdId;

  static {
    firstId = 2131099830;
    secondId = 2131099831;
    thirdId = 2131099832;
  }
}
