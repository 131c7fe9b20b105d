package app.repository

import com.gartetra.asw.consumer2.network.model.catalog.Brands

/**
 * The brands answer of a brand product list, as loaded by [ProductRepository.loadBrandProducts].
 */
data class BrandDetails(
    val data: Brands,
)
