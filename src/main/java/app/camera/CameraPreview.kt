/*
 * Shows a live back-camera preview in Compose and sends its frames to the caller's analyzer. The
 * AndroidView factory builds a PreviewView, a Preview use case drawing into it and an
 * ImageAnalysis use case. It then binds both to the current lifecycle owner through the process
 * camera provider, so CameraX starts and stops with that owner. A bind failure is logged, and the
 * view is still returned without a feed.
 */
package app.camera

import android.content.Context
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

@Composable
fun CameraPreviewComposable(
    modifier: Modifier = Modifier,
    analyzer: ImageAnalysis.Analyzer,
) {
    val context: Context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one provider future across recompositions instead of requesting a new one
    // each time.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }

    AndroidView(
        modifier = modifier,
        factory = { ctx ->

            // lens facing 1: back camera
            val cameraSelector: CameraSelector = CameraSelector
                .Builder()
                .requireLensFacing(1)
                .build()

            val previewView = PreviewView(ctx)
            val preview = Preview.Builder().build()
                .apply {
                    setSurfaceProvider(previewView.surfaceProvider)
                }
            val imageAnalysis = ImageAnalysis.Builder()
                .build()
                .apply {
                    // Frames are analysed on the main thread, so slow analyzer work delays the UI.
                    setAnalyzer(ContextCompat.getMainExecutor(ctx), analyzer)
                }

            runCatching {
                // get() blocks until the provider is ready, and runCatching routes any exception
                // from it or from binding to the log below.
                cameraProviderFuture.get().apply {
                    // Must unbind the use-cases before rebinding them.
                    unbindAll()

                    // Preview and analysis are bound in one call so they share one camera session
                    // tied to lifecycleOwner.
                    bindToLifecycle(
                        lifecycleOwner,
                        cameraSelector,
                        preview,
                        imageAnalysis,
                    )
                }
            }.onFailure {
                Log.e("CAMERA", "Camera bind error ${it.localizedMessage}", it)
            }

            previewView
        },
    )
}
