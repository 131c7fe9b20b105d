/*
 * Checks two UI pieces in their own activities, without the app's start-up. The primary button is
 * driven through Compose state and read back through its semantics: clickable nodes, the Disabled
 * flag and the OnClick action. The form text field is given a mask and fed typed, deleted and
 * pasted text, and its formatted text is checked after each step.
 */
package nl.brisavio.customer.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ContextThemeWrapper
import android.view.View
import com.gartetra.asw.consumer2.forms.ui.FormEditText
import android.view.ViewGroup
import app.ui.common.KVButtonPrimary
import nl.brisavio.customer.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * The shared primary button that every form's submit rests on: it takes clicks only while enabled and not loading;
 * and the form engine's text field mask.
 */
@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun thePrimaryButtonTakesClicksOnlyWhenEnabledAndNotLoading() {
        // frames only as the clock moves, as in AppHost: the loading spinner animates without end
        ShadowChoreographer.setPaused(true)
        AppHost.rescheduleComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Both flags are Compose state, so setting them later recomposes the button without
        // calling setContent again.
        var enabled by mutableStateOf(false)
        var loading by mutableStateOf(false)
        var clicks = 0
        activity.setContent { KVButtonPrimary(text = "Send", enabled = enabled, loading = loading) { clicks++ } }

        fun button() = buttons(activity.window.decorView).single()
        // A node counts as shown enabled only when its semantics carry no Disabled entry.
        fun shownEnabled() = button().config.getOrNull(SemanticsProperties.Disabled) == null
        // a tap reaches onClick only on a button shown enabled
        fun click() {
            if (shownEnabled()) button().config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
        }
        // The test waits until exactly one clickable node exists, because button() calls single()
        // and would throw on zero or on several.
        assertTrue(AppHost.await { buttons(activity.window.decorView).size == 1 })
        click()
        assertEquals(0, clicks)
        enabled = true
        assertTrue(AppHost.await { shownEnabled() })
        click()
        assertEquals(1, clicks)
        // Loading is switched on while enabled stays true, so this shows that loading by itself is
        // enough to block a click.
        loading = true
        assertTrue(AppHost.await { !shownEnabled() })
        click()
        assertEquals(1, clicks)
    }

    @Test
    fun aFormFieldsMaskFormatsTheTypedText() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val field = FormEditText(ContextThemeWrapper(activity, nl.brisavio.customer.R.style.AppTheme))
        activity.setContentView(field)
        // The mask takes four characters, a "-" and two more, seven characters in all.
        field.textMask = "####-##"
        val typed = field.getEtField()!!.text!!
        // typed one key at a time: the separator comes in once a character follows it
        "1234".forEach { typed.append(it) }
        assertEquals("1234", field.text)
        typed.append('5')
        assertEquals("1234-5", field.text)
        // deleting the last character takes the separator before it along
        typed.delete(typed.length - 1, typed.length)
        assertEquals("1234", field.text)
        // pasted text: a typed separator is put back in its place, what is beyond the mask dropped
        field.setText("12-345678")
        // Tracing the paste: the digits 12345678 fill the four places before the separator with
        // 1234 and the two after it with 56, and 78 has no place left.
        assertEquals("1234-56", field.text)
    }

    /**
     * Collects every semantics node that has an OnClick action. It walks the semantics tree of
     * each Compose root and recurses into the child views of every ViewGroup, so a button nested
     * anywhere in the view hierarchy is found.
     */
    private fun buttons(view: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsActions.OnClick) != null) out += n
            n.children.forEach(::node)
        }
        if (view is RootForTest) node(view.semanticsOwner.rootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) out += buttons(view.getChildAt(i))
        return out
    }
}
