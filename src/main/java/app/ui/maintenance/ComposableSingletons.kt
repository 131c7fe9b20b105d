/*
 * Holds two shared composable lambdas: lambda1 draws the logo image, and lambda2 is a top app bar
 * on the surface colour that uses lambda1 as its title.
 */
package app.ui.maintenance

import androidx.compose.foundation.Image
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.theme.ColorPalette

internal val lambda1: @Composable (() -> Unit) =
    @Composable {
        Image(painter = painterResource(R.drawable.logo), contentDescription = "logo")
    }

@OptIn(ExperimentalMaterial3Api::class)
internal val lambda2: @Composable (() -> Unit) =
    @Composable {
        // lambda1 is passed as the title slot, so the bar shows the logo image instead of text.
        TopAppBar(colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorPalette.surface), title = lambda1)
    }
