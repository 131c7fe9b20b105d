package product.helpers

/**
 * Helper class for determining if a given
 * [VariantCategory] is related to size
 * or to color.
 *
 * @property[keywords] Names under which the variant type is known, in several languages.
 */
enum class VariantType {
    Size,
    Color;

    /**
     * Names compared case-insensitively against VariantCategory.name by matchesVariantType.
     */
    val keywords: List<String>
        get() = when (this) {
            Size -> listOf("Maat", "Size", "Taille", "Pointure")
            Color -> listOf("Kleur", "Color", "Colour", "Couleur", "Peinture")
        }
}
