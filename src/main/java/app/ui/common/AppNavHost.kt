/*
 * Wraps NavHost so callers build the navigation graph with a plain function; startDestination must
 * be a route that content registers.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/** A [NavHost] whose graph is built by content, which gets the graph builder. */
@Composable
fun AppNavHost(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
    content: (NavGraphBuilder) -> Unit,
) {
    NavHost(navController = navController, startDestination = startDestination, modifier = modifier) {
        // this is NavHost's NavGraphBuilder, and the routes content adds on it form the graph.
        content(this)
    }
}
