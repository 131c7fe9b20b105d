/*
 * Holds six no-op composable lambdas for scaffold slots, each kept as one shared instance.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope

// Empty slot contents used by the scaffold
object ScaffoldSingletons {

    val scaffoldLambda1: @Composable () -> Unit = {}

    val scaffoldLambda2: @Composable () -> Unit = {}

    val scaffoldLambda3: @Composable () -> Unit = {}

    val scaffoldLambda4: @Composable () -> Unit = {}

    val scaffoldLambda5: @Composable () -> Unit = {}

    /**
     * The BoxScope receiver lets it fill slots that are invoked inside a Box.
     */
    val scaffoldLambda6: @Composable BoxScope.() -> Unit = {}
}
