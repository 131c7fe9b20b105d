package app.translation

/**
 * TranslatorList class.
 * This class represents a list of translators.
 *
 * @property translators The list of translators.
 */
class TranslatorList(
    val translators: List<Translator>,
)
