/*
 * Two loading states; StateHolder's flow starts at EMPTY until set to LOADED.
 */
package app.di

enum class LoadState {

    EMPTY,
    LOADED
}
