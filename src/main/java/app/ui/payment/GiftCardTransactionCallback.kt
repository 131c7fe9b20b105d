package app.ui.payment

import com.gartetra.asw.consumer2.network.model.order.GiftCard
import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import kotlin.jvm.functions.Function1

/**
 * GIFT CARD TRANSACTION CALLBACK
 * ===============================
 * 
 * DEDICATED gift card transaction callback wrapper class.
 */
internal class GiftCardTransactionCallback(
    private val onGiftCard: (GiftCard) -> Unit
) : Function1<GiftCardTransaction, Unit> {
    /**
     * A transaction without a gift card is ignored and the callback is not called.
     */
    override fun invoke(it: GiftCardTransaction) {
        it.giftCard?.let(onGiftCard)
    }
}
