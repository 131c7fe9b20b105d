// Stand-in for maps-compose-utils clustering (com.google.maps.android:maps-compose-utils, not served in a
// usable form by Maven Central). The served android-maps-utils ClusterManager does the clustering on
// the map; a renderer from rememberClusterRenderer draws each cluster as one maps-compose
// MarkerComposable (a single item with clusterItemContent, a group with clusterContent) and passes
// marker clicks to the ClusterManager's listeners.
package com.google.maps.android.compose.clustering

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.ClusterRenderer
import com.google.maps.android.compose.GoogleMapComposable
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.currentCameraPositionState

@OptIn(MapsComposeExperimentalApi::class)
@Composable
@GoogleMapComposable
fun <T : ClusterItem> rememberClusterManager(): ClusterManager<T>? {
    val context = LocalContext.current
    val clusterManager = remember { mutableStateOf<ClusterManager<T>?>(null) }
    MapEffect(context) { map -> clusterManager.value = ClusterManager(context, map) }
    return clusterManager.value
}

@Composable
fun <T : ClusterItem> rememberClusterRenderer(
    clusterContent: @Composable ((Cluster<T>) -> Unit)?,
    clusterItemContent: @Composable ((T) -> Unit)?,
    clusterManager: ClusterManager<T>?,
): ClusterRenderer<T>? {
    val renderer = remember(clusterManager) { clusterManager?.let { MarkerClusterRenderer<T>() } }
    renderer?.clusterContent = clusterContent
    renderer?.clusterItemContent = clusterItemContent
    return renderer
}

@Composable
@GoogleMapComposable
fun <T : ClusterItem> Clustering(items: Collection<T>, clusterManager: ClusterManager<T>) {
    val cameraPositionState = currentCameraPositionState
    LaunchedEffect(clusterManager, cameraPositionState.isMoving) {
        if (!cameraPositionState.isMoving) clusterManager.onCameraIdle()
    }
    LaunchedEffect(clusterManager, items) {
        clusterManager.clearItems()
        clusterManager.addItems(items)
        clusterManager.cluster()
    }
    @Suppress("UNCHECKED_CAST")
    (clusterManager.renderer as? MarkerClusterRenderer<T>)?.Markers()
}

internal class MarkerClusterRenderer<T : ClusterItem> : ClusterRenderer<T> {
    var clusterContent by mutableStateOf<(@Composable (Cluster<T>) -> Unit)?>(null)
    var clusterItemContent by mutableStateOf<(@Composable (T) -> Unit)?>(null)
    private var clusters by mutableStateOf<List<Cluster<T>>>(emptyList())
    private var clusterClick: ClusterManager.OnClusterClickListener<T>? = null
    private var clusterInfoWindowClick: ClusterManager.OnClusterInfoWindowClickListener<T>? = null
    private var itemClick: ClusterManager.OnClusterItemClickListener<T>? = null
    private var itemInfoWindowClick: ClusterManager.OnClusterItemInfoWindowClickListener<T>? = null

    @Composable
    @GoogleMapComposable
    fun Markers() {
        clusters.forEach { cluster ->
            key(cluster.position, cluster.size) {
                val state = remember { MarkerState(cluster.position) }
                val item = cluster.items.singleOrNull()
                val itemContent = clusterItemContent
                val groupContent = clusterContent
                when {
                    item != null && itemContent != null -> MarkerComposable(
                        item, itemContent,
                        state = state,
                        onClick = { itemClick?.onClusterItemClick(item) ?: false },
                        onInfoWindowClick = { itemInfoWindowClick?.onClusterItemInfoWindowClick(item) },
                    ) { itemContent(item) }
                    item == null && groupContent != null -> MarkerComposable(
                        cluster.size, groupContent,
                        state = state,
                        onClick = { clusterClick?.onClusterClick(cluster) ?: false },
                        onInfoWindowClick = { clusterInfoWindowClick?.onClusterInfoWindowClick(cluster) },
                    ) { groupContent(cluster) }
                    else -> Marker(
                        state = state,
                        onClick = {
                            if (item != null) itemClick?.onClusterItemClick(item) ?: false
                            else clusterClick?.onClusterClick(cluster) ?: false
                        },
                    )
                }
            }
        }
    }

    override fun onClustersChanged(clusters: MutableSet<out Cluster<T>>?) {
        this.clusters = clusters?.toList().orEmpty()
    }

    override fun setOnClusterClickListener(listener: ClusterManager.OnClusterClickListener<T>?) {
        clusterClick = listener
    }

    override fun setOnClusterInfoWindowClickListener(listener: ClusterManager.OnClusterInfoWindowClickListener<T>?) {
        clusterInfoWindowClick = listener
    }

    /**
     * Info-window long clicks are dropped in this stub, unlike the library's renderer, which
     * passes them to the listener set here.
     */
    override fun setOnClusterInfoWindowLongClickListener(listener: ClusterManager.OnClusterInfoWindowLongClickListener<T>?) {}

    override fun setOnClusterItemClickListener(listener: ClusterManager.OnClusterItemClickListener<T>?) {
        itemClick = listener
    }

    override fun setOnClusterItemInfoWindowClickListener(listener: ClusterManager.OnClusterItemInfoWindowClickListener<T>?) {
        itemInfoWindowClick = listener
    }

    /**
     * Item info-window long clicks are dropped here as well, unlike the library's renderer.
     */
    override fun setOnClusterItemInfoWindowLongClickListener(listener: ClusterManager.OnClusterItemInfoWindowLongClickListener<T>?) {}

    /**
     * Animation settings are ignored in this stub, so markers jump to their new clusters instead
     * of animating as they do with the library's default renderer.
     */
    override fun setAnimation(animate: Boolean) {}

    override fun setAnimationDuration(animationDurationMs: Long) {}

    override fun onAdd() {}

    override fun onRemove() {
        clusters = emptyList()
    }

    /**
     * A fixed 0 in this stub; the library's default renderer picks a colour that depends on the
     * cluster size.
     */
    override fun getColor(clusterSize: Int): Int = 0

    override fun getClusterTextAppearance(clusterSize: Int): Int = 0
}
