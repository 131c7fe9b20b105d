/*
 * Lists the marketing notification settings, each paired with a string value, and offers a reverse
 * lookup from that string back to its constant.
 */
package com.gartetra.asw.consumer2.network.model.consent

enum class MarketingNotifications(val value: String) {
    INTERNAL_EMAIL_FLAG("INTERNAL_EMAIL"),
    INTERNAL_MAIL_FLAG("INTERNAL_MAIL"),
    PERSONALIZED_RECOMMENDATIONS("PERSONALIZED_RECOMMENDATIONS"),
    SOCIAL_MEDIA_MARKETING("SOCIAL_MEDIA"),
    PARTNER_MARKETING("PARTNER_MARKETING"),
    INTERNAL_SMS_FLAG("INTERNAL_SMS"),
    THIRD_PARTY_MARKETING("THIRD_PARTY_MARKETING");

    companion object {
        /**
         * Matching is exact and case sensitive: "SOCIAL_MEDIA" gives SOCIAL_MEDIA_MARKETING, while
         * "social_media" or an unknown value gives null. A new constant needs its own branch here.
         */
        fun getSettingsParamNameByValue(value: String): MarketingNotifications? = when (value) {
            "INTERNAL_SMS" -> INTERNAL_SMS_FLAG
            "INTERNAL_EMAIL" -> INTERNAL_EMAIL_FLAG
            "INTERNAL_MAIL" -> INTERNAL_MAIL_FLAG
            "PERSONALIZED_RECOMMENDATIONS" -> PERSONALIZED_RECOMMENDATIONS
            "SOCIAL_MEDIA" -> SOCIAL_MEDIA_MARKETING
            "PARTNER_MARKETING" -> PARTNER_MARKETING
            "THIRD_PARTY_MARKETING" -> THIRD_PARTY_MARKETING
            else -> null
        }
    }
}
