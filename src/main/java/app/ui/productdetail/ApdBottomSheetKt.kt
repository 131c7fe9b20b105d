/*
 * Renders a delivery item's details in a modal bottom sheet: an optional title, then a scrolling
 * list of groups whose subsections show a bold title and HTML content, then an optional embedded
 * video. The video is a 250dp WebView that loads an iframe, and a transparent surface over it sets
 * isSheetExpanded. That fades the text column to zero alpha and draws a second WebView sized from
 * the sheet's measured box, with a spinner shown until a page finishes. Three remembered values
 * are shared by both players: the expanded flag, a loaded flag and the outer box's measured size.
 */
package app.ui.productdetail

import android.annotation.SuppressLint
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.compose.support.clickableItem
import app.compose.support.ignoreHorizontalPadding
import app.delivery.APDItem
import app.ui.common.KVDivider as Divider
import app.ui.common.KVLoading
import app.ui.common.KVTextHtml
import app.ui.common.modalBottomSheet
import ui.theme.ColorPalette
import ui.theme.IconSets

@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun APDBottomSheet(apdItem: APDItem, onDismiss: () -> Unit, onClickUrl: (String) -> Unit) {
    // The confirm callback rejects every move to PartiallyExpanded, so together with
    // skipPartiallyExpanded the sheet only settles fully expanded or hidden.
    var sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true) {
        if (it == SheetValue.PartiallyExpanded) {
            return@rememberModalBottomSheetState false
        } else true
    }
    // true while the video is shown on top of the sheet content
    var isSheetExpanded by remember {
        mutableStateOf(false)
    }

    // Set to true by the onPageFinished callback of either WebView and cleared only by the back
    // handler; while it is false and the overlay is open, a spinner covers the player.
    var webViewLoaded by remember {
        mutableStateOf(false)
    }

    // Pixel size of the outer box, refreshed on every layout pass; it starts at 0x0, so the first
    // iframe markup is built with width 0 and rebuilt once a real size arrives.
    var webViewSize by remember {
        mutableStateOf(IntSize(0, 0))
    }

    // With a video URL the box fills the whole sheet, giving the overlay player room; otherwise it
    // only fills the width and takes the height of its content.
    modalBottomSheet(
        sheetState = sheetState,
        sheetBackgroundColor = ColorPalette.backgroundColor(),
        sheetFullHeight = false,
        onDismiss = onDismiss,
        content = { bottomSheetModifier: Modifier, _ ->
            val scrollState = rememberScrollState()
            Box(
                modifier = (if (apdItem.sheetVideoUrl.isNullOrBlank().not()) bottomSheetModifier.fillMaxSize() else bottomSheetModifier.fillMaxWidth())
                    .onGloballyPositioned { webViewSize = IntSize(it.size.width, it.size.height) }
            ) {
                // Active only while the overlay is shown, so it takes the back press to close the
                // overlay instead of dismissing the sheet; clearing the loaded flag lets the
                // spinner show again on the next open.
                BackHandler(enabled = isSheetExpanded) {
                    isSheetExpanded = false
                    webViewLoaded = false
                }
                // Alpha 0 hides the text while the overlay plays but keeps it laid out, so the box
                // and its measured size do not shrink.
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp)
                        .alpha(if (isSheetExpanded) 0f else 1f)
                ) {
                    apdItem.sheetTitle?.let {
                        Text(
                            text = it,
                            color = ColorPalette.textColor(),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.primaryIcons(),
                            lineHeight = 30.sp
                        )
                    }

                    // the divider marks that the content below has been scrolled
                    if (scrollState.canScrollBackward) {
                        Divider(modifier = Modifier.padding(top = 16.dp).ignoreHorizontalPadding(16.dp))
                    }

                    // Top padding switches from 16dp to 0dp once the divider appears, since the
                    // divider already carries 16dp above it.
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .padding(top = if (scrollState.canScrollBackward) 0.dp else 16.dp)
                            .verticalScroll(scrollState)
                    ) {
                        // Group titles get 24dp above them, except the first group's, which gets
                        // 0dp; a null or blank title is skipped, but that group's subsections
                        // still render.
                        apdItem.sheetGroups.forEachIndexed { i, apdGroup ->
                            if (!apdGroup.title.isNullOrBlank()) {
                                Text(
                                    text = apdGroup.title,
                                    modifier = Modifier.padding(top = if (i == 0) 0.dp else 24.dp),
                                    color = ColorPalette.textColor(),
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = IconSets.primaryIcons(),
                                    lineHeight = 30.sp
                                )
                            }

                            apdGroup.subSections.forEachIndexed { j, apdSubSection ->
                                if (!apdSubSection.title.isNullOrBlank()) {
                                    // The first subsection title sits 8dp below its group heading,
                                    // later ones 24dp below the previous content.
                                    val titleModifier = Modifier.padding(top = if (j == 0) 8.dp else 24.dp)
                                    // A blank url counts as none, so the title is clickable and
                                    // calls onClickUrl only when the url has non-blank text; the
                                    // url of a subsection with no title is never used.
                                    val url = apdSubSection.url?.takeIf { it.isNotBlank() }
                                    Text(
                                        text = apdSubSection.title,
                                        modifier = url?.let { link -> titleModifier.clickableItem { onClickUrl(link) } } ?: titleModifier,
                                        style = TextStyle(
                                            color = ColorPalette.textColor(),
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = IconSets.primaryIcons(),
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                                // Content is rendered as HTML by KVTextHtml even when the
                                // subsection has no title.
                                apdSubSection.content?.let {
                                    KVTextHtml(
                                        it,
                                        style = TextStyle(
                                            color = ColorPalette.textColor(),
                                            fontSize = 16.sp,
                                            fontFamily = IconSets.primaryIcons(),
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                            }
                        }
                        // The inline player comes after all groups, inside the scrolling column,
                        // so it scrolls with the text.
                        if (apdItem.sheetVideoUrl.isNullOrBlank().not()) {
                            val density = LocalDensity.current
                            val videoHeight = 250F
                            // The iframe height is given in pixels: 250dp at a density of 2.75
                            // gives 687.5, which toInt truncates to 687.
                            val videoHeightPx = with(density) { videoHeight.dp.toPx() }
                            Box(modifier = Modifier.fillMaxWidth().height(videoHeight.dp)) {
                                // The factory builds the WebView once each time it enters
                                // composition; its client sets the shared loaded flag whenever any
                                // page finishes.
                                AndroidView(factory = { context ->
                                    WebView(context).apply {
                                        settings.javaScriptEnabled = true
                                        webViewClient = object : WebViewClient(){
                                            override fun onPageFinished(view: WebView?, url: String?) {
                                                super.onPageFinished(view, url)
                                                webViewLoaded = true
                                            }
                                        }
                                        // Overview mode with a wide viewport scales the page to
                                        // fit the view's width, and pinch zoom is allowed.
                                        settings.loadWithOverviewMode = true
                                        settings.useWideViewPort = true
                                        settings.setSupportZoom(true)
                                    }
                                },  modifier = Modifier.fillMaxSize()) {
                                    // The update block runs again whenever state it reads changes,
                                    // here the measured box width, and reloads the markup each
                                    // time; htmlEncode escapes quotes and ampersands so the URL
                                    // stays inside the src attribute.
                                    it.loadData(
                                        """<html><body style="background-color: black"><iframe height="${videoHeightPx.toInt()}" src="${TextUtils.htmlEncode(apdItem.sheetVideoUrl)}" width="${webViewSize.width}" frameborder="0"></iframe></body></html>""",
                                        "text/html; charset=UTF-8",
                                        null
                                    )
                                }

                                // transparent layer that opens the video on top of the sheet
                                Surface(
                                    onClick = { isSheetExpanded = true },
                                    modifier = Modifier.fillMaxSize(),
                                    color = Color.Transparent
                                ) {}
                            }
                        }
                    }
                }
                // The overlay is drawn after the column in the same box, so it sits above the
                // faded text, centred; a fresh WebView is created each time the flag turns true.
                if (isSheetExpanded && apdItem.sheetVideoUrl.isNullOrBlank().not()) {
                    AndroidView(factory = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            webViewClient = object : WebViewClient(){
                                override fun onPageFinished(view: WebView?, url: String?) {
                                    super.onPageFinished(view, url)
                                    webViewLoaded = true
                                }
                            }
                            settings.loadWithOverviewMode = true
                            settings.useWideViewPort = true
                            settings.setSupportZoom(true)
                        }
                    },  modifier = Modifier.fillMaxWidth().align(Alignment.Center)) {
                        // Unlike the inline player, this iframe takes the full measured height of
                        // the box as well as its width.
                        it.loadData(
                            """<html><body style="background-color: black"><iframe height="${webViewSize.height}" src="${TextUtils.htmlEncode(apdItem.sheetVideoUrl)}" width="${webViewSize.width}" frameborder="0"></iframe></body></html>""",
                            "text/html; charset=UTF-8",
                            null
                        )
                    }

                    // The 48dp spinner stays centred over the player until the loaded flag turns
                    // true.
                    if (webViewLoaded.not()) {
                        KVLoading(modifier = Modifier.align(Alignment.Center), size = 48.dp)
                    }
                }
            }
        })
}
