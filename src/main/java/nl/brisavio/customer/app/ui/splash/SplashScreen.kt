/*
 * Draws the splash screen for a single SplashState inside a full-size Box. Success, Loading and
 * null show a cropped background with a centered logo and spinner. ServerError, Offline and
 * AuthFail each hand off to LoadingErrorScreen with their own texts and icon, passing user and
 * onRetry through.
 */
package nl.brisavio.customer.app.ui.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartetra.asw.consumer2.network.model.user.User
import app.ui.common.KVLoading
import app.splash.LoadingErrorScreen

/**
 * A null state is drawn like Loading. Because onRetry defaults to NoOpCallback, clicking an error
 * screen does nothing unless the caller supplies a callback.
 */
@Composable
fun SplashScreen(
    state: SplashViewModel.SplashState?,
    modifier: Modifier = Modifier,
    user: User? = null,
    onRetry: () -> Unit = NoOpCallback
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when (state) {
            // Success keeps the loading visuals, so nothing changes on screen here once loading
            // finishes.
            SplashViewModel.SplashState.Success,
            SplashViewModel.SplashState.Loading,
            null,
            -> {
                // A fresh Modifier is used, so the caller's modifier affects only the Box here.
                // Crop fills the screen and trims the overflowing edges.
                Image(
                    painter = painterResource(id = R.drawable.background_default),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    alignment = Alignment.Center, // Center the image
                    contentScale = ContentScale.Crop,
                )
                // Stacks the logo above a 32dp spinner with 16dp between them, centered in the
                // Box.
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_bootstrap_logo), contentDescription = "logo")
                    KVLoading(size = 32.dp, strokeWidth = 4.dp)
                }
            }

            // The caller's modifier is applied here and on the outer Box as well, so any padding
            // it carries takes effect at both levels.
            SplashViewModel.SplashState.ServerError -> {
                // Display server error UI
                LoadingErrorScreen(
                    modifier = modifier.fillMaxSize(),
                    title = stringResource(R.string.label_unable_to_start_the_app),
                    subtitle = stringResource(R.string.label_unable_to_start_the_app_description),
                    icon = painterResource(id = R.drawable.ic_bootstrap_alert_circle_filled),
                    user = user,
                    onClick = onRetry,
                )
            }

            // Only Offline uses the offline marker icon. The other two error states share the
            // filled alert icon and differ only in their texts.
            SplashViewModel.SplashState.Offline -> {
                // Display offline UI
                LoadingErrorScreen(
                    modifier = modifier.fillMaxSize(),
                    title = stringResource(R.string.label_error_no_internet_access),
                    subtitle = stringResource(R.string.label_error_no_internet_access_description),
                    icon = painterResource(id = R.drawable.ic_marker_12_offline),
                    user = user,
                    onClick = onRetry,
                )
            }

            // AuthFail uses the same onRetry action as the other error states, with no separate
            // callback.
            SplashViewModel.SplashState.AuthFail -> {
                // Display auth failed UI
                LoadingErrorScreen(
                    modifier = modifier.fillMaxSize(),
                    title = stringResource(R.string.label_something_when_wrong),
                    subtitle = stringResource(R.string.label_something_when_wrong_desc),
                    icon = painterResource(id = R.drawable.ic_bootstrap_alert_circle_filled),
                    user = user,
                    onClick = onRetry,
                )
            }
        }
    }
}
