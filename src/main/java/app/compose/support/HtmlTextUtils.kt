/*
 * Turns an HTML string into Compose text. parseHtml cleans the markup with Jsoup and converts it
 * to Android spans. buildAnnotatedString then cuts the result at inline images into text pieces
 * and image Uris. buildString maps each piece's bold, italic, size, link, underline and colour
 * spans onto an AnnotatedString. RenderHtml runs the parse in an effect, keeps the pieces in state
 * and draws text pieces as clickable text whose links go to openUrl.
 */
package app.compose.support

import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import ui.theme.IconSets.primaryIcons as appFontFamily
import logging.Log as AppLog
import org.jsoup.Jsoup

/**
 * Draws the receiver HTML as a column of clickable text pieces; color, fontSize and appFontFamily
 * set the base style, while link styling comes from the parsed spans.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun String.RenderHtml(
    modifier: Modifier = Modifier,
    color: Color = Color.Black,
    hyperlinkColor: Color = MaterialTheme.colorScheme.primary,
    fontSize: TextUnit = 16.sp,
    openUrl: (String) -> Unit
) {
    // Starts empty, so the first frame draws nothing; the parsed list replaces it once the effect
    // runs, and that write triggers recomposition.
    var spans by remember {
        mutableStateOf(listOf<Any>())
    }
    // Keyed only on the string, so new text re-parses, but a change of fontSize or hyperlinkColor
    // alone keeps the earlier spans.
    LaunchedEffect(key1 = this, block = {
        spans = this@RenderHtml.parseHtml(fontSize, hyperlinkColor)
    })

    Column(
        modifier = modifier
    ) {
        for (item in spans) {
            // Only AnnotatedString entries are drawn; Uri entries from an image split produce no
            // output here.
            when (item) {
                is AnnotatedString -> {
                    // The click offset is queried as a zero-width range, so only a URL annotation
                    // covering that character matches; the first match is opened and then logged,
                    // and clicks outside links do nothing.
                    ClickableText(
                        text = item,
                        style = TextStyle(
                            color = color,
                            fontSize = fontSize,
                            fontFamily = appFontFamily
                        ),
                        onClick = {
                            item.getUrlAnnotations(it, it).firstOrNull()?.let { parsedUrl ->
                                openUrl(parsedUrl.item.url)
                                AppLog.debug("Annotation ${parsedUrl.item}")
                            }
                        }
                    )
                }
            }
        }
    }
}

/** Splits the text at its inline images into text parts and image [Uri]s. */
fun CharSequence.buildAnnotatedString(
    fontSize: TextUnit,
    hyperlinkColor: Color
): List<Any> {
    val spannedStr = SpannableString.valueOf(this)
    // Each image becomes (start, end, source), and the slicing below assumes these come in text
    // order. For example, images at 2..3 and 5..6 in text of length 8 give [0,2), Uri, [3,5), Uri,
    // [6,8).
    val srcPoints = spannedStr.getSpans(0, spannedStr.length, ImageSpan::class.java).map {
        Triple(spannedStr.getSpanStart(it), spannedStr.getSpanEnd(it), it.source)
    }
    val builders = mutableListOf<Any>()
    if (srcPoints.isEmpty()) {
        builders.add(this)
    } else {
        srcPoints.forEachIndexed { index, (start, end, src) ->
            if (index == 0) {
                // Text before the first image is added once; each later stretch runs from an
                // image's end to the next image's start, or to the text's end after the last
                // image.
                builders.add(subSequence(0, start))
            }
            builders.add(Uri.parse(src))
            builders.add(
                subSequence(
                    end,
                    srcPoints.getOrNull(index + 1)?.first ?: length
                )
            )
        }
    }
    // Only SpannableStringBuilder pieces become trimmed AnnotatedStrings; Uris and text of other
    // types pass through unchanged.
    val result = builders.map {
        when (it) {
            is SpannableStringBuilder -> it.buildString(fontSize, hyperlinkColor).trim()
            else -> it
        }
    }
    return result
}

@OptIn(ExperimentalTextApi::class)
fun CharSequence.buildString(
    fontSize: TextUnit,
    hyperlinkColor: Color
): AnnotatedString {
    val str = SpannableString.valueOf(this)
    // Fetches spans of every type; the when below ignores types it doesn't list, and overlapping
    // styles all apply.
    val spans = str.getSpans(0, str.length, Any::class.java)
    val builder = AnnotatedString.Builder()
    // The plain characters go in first so each Android span offset applies unchanged to the
    // builder.
    builder.append(str)
    for (span in spans) {
        val spanStart = str.getSpanStart(span)
        val spanEnd = str.getSpanEnd(span)
        when (span) {
            is StyleSpan -> {
                when (span.style) {
                    Typeface.NORMAL -> {}
                    Typeface.BOLD -> {
                        builder.addStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            ),
                            spanStart,
                            spanEnd
                        )
                    }

                    Typeface.ITALIC -> {
                        builder.addStyle(
                            SpanStyle(fontStyle = FontStyle.Italic),
                            spanStart,
                            spanEnd
                        )
                    }

                    Typeface.BOLD_ITALIC -> {
                        builder.addStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold,
                                fontStyle = FontStyle.Italic
                            ),
                            spanStart,
                            spanEnd
                        )
                    }
                }
            }

            is RelativeSizeSpan -> {
                // Scales the base size; for example, sizeChange 1.5 with fontSize 16.sp gives
                // 24.sp.
                builder.addStyle(
                    SpanStyle(
                        fontSize = (fontSize * span.sizeChange)
                    ),
                    spanStart,
                    spanEnd
                )
            }

            is URLSpan -> {
                // RenderHtml's click handler reads this annotation; the colour and underline only
                // make the link visible.
                builder.addUrlAnnotation(UrlAnnotation(span.url), spanStart, spanEnd)
                builder.addStyle(
                    SpanStyle(
                        color = hyperlinkColor,
                        textDecoration = TextDecoration.Underline
                    ),
                    spanStart,
                    spanEnd
                )
            }

            is UnderlineSpan -> {
                builder.addStyle(
                    SpanStyle(textDecoration = TextDecoration.Underline),
                    spanStart,
                    spanEnd
                )
            }

            is ForegroundColorSpan -> {
                builder.addStyle(SpanStyle(color = Color(span.foregroundColor)), spanStart, spanEnd)
            }
        }
    }
    return builder.toAnnotatedString()
}

fun String?.parseHtml(fontSize: TextUnit, hyperlinkColor: Color): List<Any> {
    // Null or empty input yields an empty list, so RenderHtml draws nothing.
    return when {
        !isNullOrEmpty() -> {
            // Jsoup normalises the markup into a body element, and Html.fromHtml turns that HTML
            // into styled spans in legacy mode.
            val spannedStr =
                Html.fromHtml(Jsoup.parse(this).body().toString(), Html.FROM_HTML_MODE_LEGACY)
            // If splitting at images throws, the whole text falls back to a single AnnotatedString
            // with no image entries.
            try {
                spannedStr.buildAnnotatedString(
                    fontSize = fontSize,
                    hyperlinkColor = hyperlinkColor
                )
            } catch (e: Exception) {
                listOf(
                    spannedStr.buildString(
                        fontSize = fontSize,
                        hyperlinkColor = hyperlinkColor
                    )
                )
            }
        }

        else -> listOf()
    }
}
