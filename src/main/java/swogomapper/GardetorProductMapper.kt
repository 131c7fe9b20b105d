package swogomapper

import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorProduct

/**
 * The bundle view of a product: code, name, image, brand, price texts and whether it has variants.
 */
fun Product.toGardetorProduct(): GardetorProduct = GardetorProduct(
    code = code.orEmpty(),
    priceValue = price?.value ?: 0.0,
    variantCode = code.orEmpty(),
    name = name,
    imagePLPUrl = (thumbnailImage ?: images?.firstOrNull())?.url,
    brandName = masterBrand?.name,
    priceString = price?.formattedValue,
    savePriceString = price?.savePrice,
    hasOtherVariants = !variantMatrix.isNullOrEmpty() || !baseOptions.isNullOrEmpty(),
)
