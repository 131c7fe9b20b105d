package app.order.ui

import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.aswgandalf.model.GandalfCMSSuperDealComponent

/** A super-deal offer in the cart: the product, its CMS component and the deal quantity. */
data class SuperDealProduct(
    val product: Product,
    val details: GandalfCMSSuperDealComponent,
    val quantity: String?
)
