/*
 * Turns a Criteo placement rendering JSON value into a CriteoPlacementRendering for Gson. A
 * primitive value yields null. Anything else is read as an object: its image fields get an
 * "https:" prefix, and its two redirect links are normalised, each falling back to the optional
 * footer app link when its own key is absent.
 */
package com.gartetra.criteo.utils

import androidx.annotation.Keep
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.gartetra.criteo.model.CriteoPlacementRendering
import java.lang.reflect.Type

@Keep
class PlacementRenderingDeserializer : JsonDeserializer<CriteoPlacementRendering> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CriteoPlacementRendering? {
        // A null element fails this check, so it takes the object branch and produces a rendering
        // whose fields are all null.
        return if (json?.isJsonPrimitive == true) {
            null
        } else { // Case 2 - Rendering is an object
            val backgroundImage = json?.asJsonObject?.get("background_image")?.asString
            val mobileBackgroundImage = json?.asJsonObject?.get("mobile_background_image")?.asString
            val mobileLogoImage = json?.asJsonObject?.get("mobile_logo_image")?.asString
            val redirectUrl = json?.asJsonObject?.get("redirect_url")?.asString
            val redirectUrlApp = json?.asJsonObject?.get("redirect_url_app")?.asString
            // Read but not used
            json?.asJsonObject?.get("optional_footer_redirect_url")?.asString
            val optionalFooterRedirectUrlApp = json?.asJsonObject?.get("optional_footer_redirect_url_app")?.asString
            CriteoPlacementRendering(
                    backgroundImage?.let { "https:$it" },
                    mobileBackgroundImage?.let { "https:$it" },
                    mobileLogoImage?.let { "https:$it" },
                    (redirectUrl ?: optionalFooterRedirectUrlApp)?.let {
                        if (!it.startsWith("http") && it != "n/a") "https:$it" else if (it == "n/a") null else it
                    },
                    (redirectUrlApp ?: optionalFooterRedirectUrlApp)?.let {
                        if (!it.startsWith("http") && it != "n/a") "https:$it" else if (it == "n/a") null else it
                    }
            )
        }
    }
}
