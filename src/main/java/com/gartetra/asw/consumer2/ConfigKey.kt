package com.gartetra.asw.consumer2

import Nd.a_2

enum class ConfigKey: a_2 {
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

    /**
     * The code is the enum constant's name, so renaming a constant changes the lookup key.
     */
    override val code: String
        get() = name
}
