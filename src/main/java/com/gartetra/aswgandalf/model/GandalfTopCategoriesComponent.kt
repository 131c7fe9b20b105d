/*
 * Gson-mapped component whose nested list holds further GandalfComponent entries, letting one
 * component contain others.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfTopCategoriesComponent(
    @SerializedName("gandalfNestedComponents")
    val gandalfNestedComponents: List<GandalfComponent>?
) : GandalfComponent()
