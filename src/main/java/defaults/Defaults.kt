/*
 * Declares an empty internal class with no members or behavior.
 */
package defaults

internal class Defaults {
}
