package analytics.pages

/**
 * Page section identifier sent with every page-view event.
 */
enum class PageSection(val code: String) {
    /**
     * The only section, so every page-view event sends "Shopping" as its page section.
     */
    SHOPPING("Shopping")
}
