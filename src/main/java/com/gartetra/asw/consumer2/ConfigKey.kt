/*
 * Names the app's configuration entries; each code is simply the constant's name.
 */
package com.gartetra.asw.consumer2

enum class ConfigKey {
    ApiBaseUrl,
    BaseSiteId,
    ApiVersion,
    ClientSecret,
    ClientIdKey,
    AppStoreURL,
    HardMode,
    Operator,
    AppVersion,
    Versions,
    CatalogId,
    CatalogVersionId,
    RootCatalogCategoryId,
    TopCategories;

    val code: String
        get() = name
}
