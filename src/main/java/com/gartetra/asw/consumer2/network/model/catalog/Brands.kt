/*
 * Holds a list of MasterBrand values and, unlike its neighbours, is not Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.catalog

import com.gartetra.asw.consumer2.network.model.product.MasterBrand

data class Brands(
    val brands: List<MasterBrand>
)
