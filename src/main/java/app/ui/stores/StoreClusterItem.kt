package app.ui.stores

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.gartetra.asw.consumer2.network.model.store.StoreStock

data class StoreClusterItem(
	private val itemPosition: LatLng,
	private val itemTitle: String,
	private val itemSnippet: String,
	private val store: StoreStock
) : ClusterItem {
	/** A marker at the store's own position (0.0, 0.0 without a geo point). */
	constructor(store: StoreStock) : this(
		LatLng(store.geoPoint?.latitude ?: 0.0, store.geoPoint?.longitude ?: 0.0), "", "", store
	)

	/**
	 * The clustering library places the marker at this fixed position.
	 */
	override fun getPosition(): LatLng {
		return itemPosition
	}

	// Markers carry no title or snippet of their own
	override fun getTitle(): String? {
		return null
	}

	override fun getSnippet(): String? {
		return null
	}

	fun getStore(): StoreStock {
		return store
	}

	/**
	 * Every store marker shares z-index 0, so none is drawn above another by priority.
	 */
	override fun getZIndex(): Float? {
		return 0F
	}
}
