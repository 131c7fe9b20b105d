package com.gartetra.asw.consumer2.network.model.cart

/**
 * This type carries no serialized names, so matching by Gson relies on the constant names as
 * written.
 */
enum class VipRewardType {
    PRODUCT,
    VOUCHER,
    UNKNOWN,
    PROMOTION
}
