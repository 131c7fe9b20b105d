/*
 * Holds the folders loading flag, which defaults to false.
 */
package ui.folders

data class FoldersState (
  val isLoading: Boolean = false,
)
