package product.helpers

import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.TopPromotion

/** The product's top promotion (its first), as the product tiles read it for the extra roundel. */
fun getTopPromotion(product: Product): TopPromotion? = product.topPromotion
