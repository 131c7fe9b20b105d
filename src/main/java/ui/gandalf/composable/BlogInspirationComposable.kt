/*
 * Renders a titled container of article tiles, one per content-hub tile that carries an article.
 * Each article tile shows the thumbnail, the plain-text title and the excerpt, and passes the
 * article's URL to the caller's onClick when tapped.
 */
package ui.gandalf.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.account.ui.KVOffersContainer
import app.ui.common.KVBanner as ArticleContent
import com.gartetra.aswgandalf.model.GandalfArticle
import com.gartetra.aswgandalf.model.GandalfContentHubTileComponent
import org.jsoup.Jsoup

/**
 * Wraps the caller's callback so that it fires only when the article has a URL. Tapping an article
 * without one does nothing.
 */
@Composable
fun ArticleTileComposable(
    modifier: Modifier = Modifier,
    article: GandalfArticle,
    onClick: (url: String) -> Unit,
) {

    // Title and excerpt go through Jsoup before display. A null title or excerpt is passed
    // on as null rather than an empty string.
    ArticleContent(
        modifier = modifier,
        image = article.imageUrls?.thumbnail,
        title = article.text?.let { Jsoup.parse(it).text() },
        body = article.excerpt?.let { Jsoup.parse(it).text() },
        onClick = {
            article.url?.let { url ->
                onClick(url)
            }
        }
    )

}

@Composable
fun BlogInspirationComposable(
    modifier: Modifier = Modifier,
    title: String,
    tiles: List<GandalfContentHubTileComponent>,
    onClick: (url: String) -> Unit,
) {

    KVOffersContainer(
        modifier = modifier,
        title = title,
    ) {

        // Tiles keep their list order. A tile whose article is null emits nothing, so an empty
        // list or one with no articles gives the container no content.
        tiles.forEach { tile ->
            tile.article?.let { article ->
                ArticleTileComposable(
                    modifier = Modifier.fillMaxWidth(),
                    article = article,
                    onClick = onClick
                )
            }
        }

    }

}
