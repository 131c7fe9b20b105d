package nl.brisavio.customer.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.compose.ui.text.AnnotatedString
import app.ui.account.componentEntries
import cache.ComponentGsonFactory
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.app.ui.splash.SplashActivity
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * Does the host's part for a run of the app under Robolectric: starts SplashActivity as the launcher would (with an
 * optional deep link), follows the activities it starts, and lets the main looper and the app's background work run.
 */
object AppHost {
    /** The port that src/main/assets/RemoteConfig.json points the app at. */
    const val PORT = 18080

    fun <T> withBackend(block: (BackendServer) -> T): T {
        val server = BackendServer.start(PORT)
        trustStandIn(server)
        try {
            return block(server)
        } finally {
            closeActivities()
            server.stop()
            // KVApp starts Koin globally; the next test's app starts it again
            stopKoin()
            forgetComponentLabels()
            forgetComposeKoin()
        }
    }

    private val started = mutableListOf<ActivityController<out Activity>>()

    /** As a device set up for the test site: the stand-in's TLS certificate is trusted (the JVM's default trust store). */
    private fun trustStandIn(server: BackendServer) {
        System.setProperty("javax.net.ssl.trustStore", server.certificateStore().toString())
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
    }

    /**
     * Robolectric leaves a test's activities as they are: take each one [launch] started to DESTROYED, last first, so
     * its window goes and its compositions are disposed before their Koin stops (they would recompose in a later test).
     */
    private fun closeActivities() {
        started.asReversed().forEach { it.close() }
        started.clear()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The app's Gson registers its account components on ComponentGsonFactory's process-wide adapter, once per process
     * on a device; here each test starts the app again in the same process, so take them off again.
     */
    private fun forgetComponentLabels() {
        val adapter = ComponentGsonFactory::class.java.getDeclaredField("componentTypeAdapter").apply { isAccessible = true }.get(ComponentGsonFactory)
        for (name in listOf("labelToSubtype", "subtypeToLabel")) {
            val map = adapter.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(adapter) as MutableMap<*, *>
            componentEntries.forEach { (type, label) -> map.remove(type); map.remove(label) }
        }
    }

    /**
     * Koin's Compose locals take their default once per process, from the Koin running at their first read (on a device
     * the only one); here each test starts the app's Koin again, so let them read the next one afresh.
     */
    @OptIn(KoinInternalApi::class)
    private fun forgetComposeKoin() {
        val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
        for ((local, default) in listOf(LocalKoinApplication to { GlobalContext.get() }, LocalKoinScope to { GlobalContext.get().scopeRegistry.rootScope })) {
            val held = holder.get(local)
            held.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(held, lazy(default))
        }
    }

    /** Launches SplashActivity and returns the activity that is showing once [until] holds, or after [millis]. */
    fun launch(link: String? = null, millis: Long = 20_000, until: (Activity) -> Boolean = { it is MainTabActivity }): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .setAction(Intent.ACTION_MAIN)
        if (link != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(link)
        startUpWorkManager()
        // frames only as the clock moves (settle), so the app's endless animations can't keep the looper busy
        ShadowChoreographer.setPaused(true)
        rescheduleComposeFrame()
        return follow(Robolectric.buildActivity(SplashActivity::class.java, intent).setup().also(started::add).get(), millis, until)
    }

    /**
     * Starts the activities that [from] and those after it start, as the system would (an implicit intent goes to the
     * app's activity whose filter matches it, or leaves the app; when one finishes, the one below shows), and returns
     * the one showing once [until] holds, or after [millis].
     */
    fun follow(from: Activity, millis: Long = 20_000, until: (Activity) -> Boolean = { it is MainTabActivity }): Activity {
        var current = from
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            settle()
            // Robolectric hands out the last one started first: start them in the order they were asked for
            val next = generateSequence { shadowOf(current).nextStartedActivity }.toList().asReversed()
            for (intent in next) {
                val target = intent.component ?: intent.resolveActivity(current.packageManager)
                if (target?.packageName != current.packageName) continue
                val type = Class.forName(target.className).asSubclass(Activity::class.java)
                current = Robolectric.buildActivity(type, intent).setup().also(started::add).get()
            }
            if (next.isNotEmpty()) continue
            if (current.isFinishing) started.lastOrNull { !it.get().isFinishing }?.let { current = it.get() }
            if (until(current)) break
        }
        settle()
        return current
    }

    /**
     * Takes [activity] down with its state saved and makes it again from that state, as the system does after it ended
     * the app's process in the background (or, keeping no objects, on a configuration change); the new one.
     */
    fun restore(activity: Activity): Activity {
        val controller = started.single { it.get() === activity }
        val state = Bundle()
        controller.pause().stop().saveInstanceState(state).destroy()
        started.remove(controller)
        val restored = Robolectric.buildActivity(activity.javaClass, activity.intent).setup(state).also(started::add).get()
        settle()
        return restored
    }

    /**
     * What androidx.startup's provider (in the manifest) does when the system starts the app, which Robolectric doesn't
     * do: WorkManager's initialiser. WorkManager keeps its instance in statics: drop the one of an earlier test's app.
     */
    private fun startUpWorkManager() {
        val app = RuntimeEnvironment.getApplication()
        if (WorkManagerImpl.getInstance()?.applicationContext === app) return
        for (name in listOf("sDelegatedInstance", "sDefaultInstance"))
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        // the system names the app's process after its package, and WorkManager only schedules work in that process
        app.applicationInfo.processName = app.applicationInfo.processName ?: app.packageName
        WorkManager.initialize(app, Configuration.Builder().build())
    }

    /**
     * Robolectric's reset after a test drops the frame callback that Compose's main dispatcher had posted, while the
     * dispatcher still counts it as scheduled, so no composition of a later test would recompose: post it again.
     */
    fun rescheduleComposeFrame() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
        dispatcher.choreographer.postFrameCallback(callback.get(dispatcher) as Choreographer.FrameCallback)
    }

    /** Marks the welcome flow as seen (LoginUseCase's preference), as after a first run, so the start shows home. */
    fun skipWelcome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
            .edit().putBoolean("welcome_shown", true).commit()
    }

    /**
     * Starts the app as on a first run and signs [email] in as a user does: the welcome's "Log in", the e-mail step, then
     * the password step; returns the activity once the user is signed in and the home shows.
     */
    fun launchSignedIn(email: String = "jan@example.com", password: String = "Welkom123!", link: String? = null): Activity {
        val activity = launch(link)
        val root = activity.window.decorView
        check(await { "Welcome to Brisavio" in texts(activity) }) { "no welcome: ${texts(activity)}" }
        tap(activity, "Log in")
        check(await { "Je e-mailadres" in texts(activity) }) { "no e-mail step: ${texts(activity)}" }
        typeInto(root, "E-mailadres", email)
        tap(activity, "Continue")
        check(await { "Log in to continue" in texts(activity) }) { "no password step: ${texts(activity)}" }
        typeInto(root, "Password", password)
        tap(activity, "Log in")
        check(await { KVApp.user?.uid == email }) { "$email not signed in: ${texts(activity)}" }
        settle()
        return activity
    }

    /** Resolves what the app's Koin graph provides, as its screens do. */
    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Settles until [done] holds or [millis] pass; returns whether it held. */
    fun await(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            settle(2)
        }
        return true
    }

    /** Runs a suspending call of the app off the main thread while the main looper keeps running, as on a device. */
    fun <T> call(millis: Long = 20_000, block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        check(await(millis) { result.isCompleted }) { "the call did not end in $millis ms" }
        return runBlocking { result.await() }
    }

    /** Runs the main looper and gives the app's threads (network, coroutines) time to answer. */
    fun settle(rounds: Int = 20) {
        repeat(rounds) {
            networkUp()
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private val toldUp = java.util.Collections.newSetFromMap(java.util.WeakHashMap<ConnectivityManager.NetworkCallback, Boolean>())

    /** Robolectric only records network callbacks: tell each new one the active network is up, as Android does. */
    private fun networkUp() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java) ?: return
        val network = manager.activeNetwork ?: return
        shadowOf(manager).networkCallbacks.filter(toldUp::add).forEach { it.onAvailable(network) }
    }

    /** Runs the app's services that were asked to start, as the system would (e.g. the one a push broadcast starts). */
    fun runStartedServices() {
        val app = RuntimeEnvironment.getApplication()
        generateSequence { shadowOf(app).nextStartedService }.toList().forEach { intent ->
            // the app's own (one for Play services, e.g. a token request, goes nowhere here)
            val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: return@forEach
            val type = Class.forName(name).asSubclass(android.app.Service::class.java)
            Robolectric.buildService(type, intent).create().startCommand(0, 1)
        }
        settle()
    }

    /** Takes the network down as a lost connection does: no active network, and each network callback hears onLost. */
    fun networkDown() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java) ?: return
        val network = manager.activeNetwork ?: return
        shadowOf(manager).setActiveNetworkInfo(null)
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        settle()
    }

    /** The window (decor view) of the dialog or sheet opened last, to read or tap in it. */
    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The texts on screen: TextViews and the text of Compose semantics nodes. */
    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** Waits until [root] shows all [texts], and fails with what it shows if it doesn't. */
    fun assertShows(root: View, vararg texts: String) =
        org.junit.Assert.assertTrue("${texts.toList()} not in ${texts(root)}", await { texts(root).containsAll(texts.toList()) })

    fun assertShows(activity: Activity, vararg texts: String) = assertShows(activity.window.decorView, *texts)

    /** The texts under [root] (a window's decor view, e.g. a dialog's). */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach(::node)
        }
        fun view(v: View) {
            // Compose lays out (and composes lazy items) when it draws; the host draws no frames, so lay out here
            if (v is RootForTest) node(v.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
            else if (v is TextView && v.isShown) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        view(root)
        return out.filter { it.isNotBlank() }
    }

    /** What [pick] gives for the first view under [v] (depth first, [v] itself first) for which it gives anything. */
    private fun <T : Any> firstView(v: View, pick: (View) -> T?): T? =
        pick(v) ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstView(g.getChildAt(it), pick) } }

    /** The first Compose node under [root] (laid out; merged tree unless [unmerged]) that [matches]. */
    fun node(root: View, unmerged: Boolean = false, matches: (SemanticsNode) -> Boolean): SemanticsNode? = nodeIn(root, unmerged, matches)?.second

    /** The first Compose node under [root] that [matches], with the Compose view that holds it. */
    private fun nodeIn(root: View, unmerged: Boolean, matches: (SemanticsNode) -> Boolean): Pair<View, SemanticsNode>? {
        fun find(n: SemanticsNode): SemanticsNode? = n.takeIf(matches) ?: n.children.firstNotNullOfOrNull(::find)
        return firstView(root) { v ->
            (v as? RootForTest)?.let { r ->
                r.measureAndLayoutForTest()
                find(if (unmerged) r.semanticsOwner.unmergedRootSemanticsNode else r.semanticsOwner.rootSemanticsNode)?.let { v to it }
            }
        }
    }

    /** Whether [n] shows [text]. */
    private fun shows(n: SemanticsNode, text: String) = n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

    /** Whether [n] shows [text] or is described so (an icon). */
    private fun showsOrDescribed(n: SemanticsNode, text: String) =
        shows(n, text) || n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true

    /** Taps the first clickable Compose node (merged tree) that shows [text] or is described so (an icon). */
    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** Taps the first clickable Compose node under [root] (a window's decor view, e.g. a dialog's) that shows [text]. */
    fun tap(root: View, text: String) {
        val node = checkNotNull(node(root) { it.config.getOrNull(SemanticsActions.OnClick) != null && showsOrDescribed(it, text) }) { "nothing to tap shows $text" }
        node.config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    /** Taps a classic View that shows [text] (a TextView, e.g. in a RecyclerView cell): its nearest clickable view. */
    fun tapView(activity: Activity, text: String) = tapView(activity.window.decorView, text)

    /** Taps the View under [root] (a window's decor view, e.g. an AlertDialog's) that shows [text], or its nearest clickable parent. */
    fun tapView(root: View, text: String) {
        val label = checkNotNull(firstView(root) { v -> (v as? TextView)?.takeIf { it.isShown && it.text.toString() == text } }) { "no view shows $text" }
        (generateSequence<View>(label) { it.parent as? View }.firstOrNull { it.isClickable } ?: label).performClick()
        settle()
    }

    /** The first WebView under [root] (a page the app opened in its web view), or null. */
    fun webView(root: View): WebView? = firstView(root) { it as? WebView }

    /**
     * Taps an icon button that has no label (a clickable Compose node that shows no text or description), found beside
     * [text]: the [index]-th such node under the nearest node that shows [text] or holds a node that does.
     */
    fun tapIconNear(root: View, text: String, index: Int = 0) {
        val target = checkNotNull(node(root) { shows(it, text) }) { "nothing shows $text" }
        val button = generateSequence(target) { it.parent }.firstNotNullOfOrNull { unlabelled(it).getOrNull(index) }
        checkNotNull(button) { "no icon button near $text" }.config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    /** The clickable Compose nodes under [n] that show no text or description (icon buttons without a label). */
    private fun unlabelled(n: SemanticsNode): List<SemanticsNode> {
        val own = n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
            n.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()
        return (if (own) listOf(n) else emptyList()) + n.children.flatMap(::unlabelled)
    }

    /** Taps the top-right icon button that has no label (a toolbar's last action), e.g. a scan or share icon. */
    fun tapTopRightIcon(activity: Activity) {
        val icons = unlabelled(checkNotNull(node(activity.window.decorView) { true }) { "no Compose content" })
        val icon = icons.filter { it.boundsInRoot.width > 0 }.minWithOrNull(compareBy({ it.boundsInRoot.top }, { -it.boundsInRoot.left }))
        checkNotNull(icon) { "no icon button" }.config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    /**
     * Touches the first Compose node under [root] that shows [text] (or is described so) down and up at its centre, as a
     * finger does: for elements that read raw taps (pointer input) and so offer no click action to [tap].
     */
    fun press(root: View, text: String) {
        val (view, node) = checkNotNull(nodeIn(root, unmerged = true) { showsOrDescribed(it, text) }) { "nothing to press shows $text" }
        val centre = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to down, MotionEvent.ACTION_UP to down + 50)) {
            val event = MotionEvent.obtain(down, at, action, centre.x, centre.y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        settle()
    }

    /**
     * Scrolls the first vertical Compose list under [root] down, half a screen at a time, until [text] shows (a lazy list
     * composes only what is in view); whether it shows.
     */
    fun scrollTo(root: View, text: String, steps: Int = 20): Boolean {
        repeat(steps) {
            if (text in texts(root)) return true
            val list = node(root) { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.config.getOrNull(SemanticsActions.ScrollBy) != null }
                ?: return false
            list.config[SemanticsActions.ScrollBy].action?.invoke(0f, list.size.height / 2f)
            settle(2)
        }
        return text in texts(root)
    }

    /** Whether the Compose node under [root] that shows [text] takes taps (a disabled button has no click or is marked so). */
    fun enabled(root: View, text: String): Boolean {
        val node = checkNotNull(node(root) { shows(it, text) }) { "nothing shows $text" }
        return SemanticsActions.OnClick in node.config && SemanticsProperties.Disabled !in node.config
    }

    /** Types [text] into the text field under [root] whose label starts with [label], as the keyboard does. */
    fun typeInto(root: View, label: String, text: String) {
        val field = node(root) { n ->
            SemanticsActions.SetText in n.config && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith(label) } == true
        }
        checkNotNull(field) { "no text field $label" }.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        settle()
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
