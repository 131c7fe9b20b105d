/*
 * Distinguishes the three host screens a CMS page can appear on.
 */
package gandalf

/**
 * Which screen hosts a CMS page; it decides the tracking tags and list ids of its blocks.
 */
enum class PageType {
    HOME,
    FOLDER,
    PAGE
}
