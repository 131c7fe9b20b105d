/*
 * Times an animation from its raw JSON and calls onComplete once that time has passed.
 */
package app.ui.common

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Plays a Lottie JSON animation from res/raw once. The build has no Lottie renderer, so the area
 * stays empty for the animation's length (frames op - ip at fr frames per second, read from the
 * JSON), then onComplete is called.
 */
@Composable
fun KVLottie(
    modifier: Modifier = Modifier,
    @RawRes animationRes: Int,
    onComplete: () -> Unit = {},
) {
    val context = LocalContext.current
    // The effect is keyed on animationRes: a new resource restarts the wait, and leaving
    // composition cancels it before onComplete runs.
    LaunchedEffect(animationRes) {
        // Any failure to read or parse the resource gives 0 ms, so onComplete runs at once. For op
        // 90, ip 0 and fr 30, the wait is 90 / 30 * 1000 = 3000 ms.
        val millis = runCatching {
            val json = JSONObject(context.resources.openRawResource(animationRes).bufferedReader().use { it.readText() })
            ((json.optDouble("op", 0.0) - json.optDouble("ip", 0.0)) / json.optDouble("fr", 30.0) * 1000).toLong()
        }.getOrDefault(0L)
        delay(millis)
        onComplete()
    }
    Box(modifier = modifier)
}
