/*
 * Resource ids for the alternatives sheet's title and subtitle, read from R on each access.
 */
package resources

import nl.brisavio.customer.R

/** String resources of the bundle alternatives sheet. */
object Strings {
    val alternativesTitle: Int get() = R.string.alternatives_title
    val alternativesSubtitle: Int get() = R.string.alternatives_subtitle
}
