package app.common

/**
 * Base of the analytics items; subtypes live in many packages, so a when over ListItem needs an
 * else branch.
 */
abstract class ListItem {
    companion object
}
