/*
 * Names the two axes of a size: height and width.
 */
package app.compose.support

enum class Dimension2 {
    HEIGHT, WIDTH
}
