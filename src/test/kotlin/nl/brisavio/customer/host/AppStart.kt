package nl.brisavio.customer.host

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The README's start command (not part of the test run): starts the backend stand-in and the app from SplashActivity,
 * with the deep link of -Dapp.link if given, then prints the texts on screen and writes target/app-start.png. The app is
 * created once the stand-in is up, so its first config and version fetches reach it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStart {
    @Test
    fun start() = AppHost.withBackend {
        // A blank -Dapp.link counts as no link, so launch then starts without one.
        val activity = AppHost.launch(System.getProperty("app.link")?.ifBlank { null })
        AppHost.settle(60)
        println("Showing: ${activity.javaClass.name}")
        AppHost.texts(activity).forEach { println("  | $it") }
        val png = File("target/app-start.png")
        AppHost.screenshot(activity, png)
        println("Screenshot: ${png.absolutePath}")
    }
}
