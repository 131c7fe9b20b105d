/*
 * Defines shared composable lambdas: three draw one tinted icon from a drawable resource, and
 * three render searchBar on a black background with fixed arguments and no-op callbacks.
 */
package app.ui.common

import androidx.compose.material3.Icon
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

object SearchBarSingletons {

    /**
     * Only this icon gets 16dp start padding and the search icon tint; its null content
     * description marks it as decorative.
     */
    val searchBarLambda1: @Composable () -> Unit = {
        val painterResource = painterResource(2131165448)
        val dp = 16.dp
        val tint = ColorPalette.searchIconTint()
        Icon(painterResource, null, Modifier.padding(start = dp), tint)
    }

    /**
     * Uses the hint tint with no padding, like the next lambda, which differs only in its
     * resource.
     */
    val searchBarLambda2: @Composable () -> Unit = {
        val painter = painterResource(2131165599)
        val tint = ColorPalette.hintIconTint()
        Icon(painter, null, tint = tint)
    }

    val searchBarLambda3: @Composable () -> Unit = {
        val painter = painterResource(2131165574)
        val tint = ColorPalette.hintIconTint()
        Icon(painter, null, tint = tint)
    }

    val searchBarLambda4: @Composable () -> Unit = {
        searchBar(Modifier.background(Color.Black), "", true, false, false, 0L, null, false, {}, {}, {}, {}, {})
    }

    val searchBarLambda5: @Composable () -> Unit = {
        searchBar(Modifier.background(Color.Black), "", true, false, false, 0L, null, false, {}, {}, {}, {}, {})
    }

    /**
     * Takes the same arguments as the two lambdas above, except for the non-empty query text.
     */
    val searchBarLambda6: @Composable () -> Unit = {
        searchBar(Modifier.background(Color.Black), "hello world", true, false, false, 0L, null, false, {}, {}, {}, {}, {})
    }
}
