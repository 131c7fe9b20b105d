/*
 * Holds a category name and a product SKU list under an id, and flattens them into one
 * comma-separated BeautyProfile value; it also defines ten vm_cat key constants.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class BeautyProfileVM(
    val id: String,
    val categoryName: String?,
    val productSKUs: List<String>
) {
    var multi: Boolean = false
        private set

    /**
     * The category goes first only when it is non-null, e.g. "lips" with SKUs A1, B2 gives
     * "lips,A1,B2", and a null category gives "A1,B2".
     */
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, (listOfNotNull(categoryName) + productSKUs).joinToString(","), multi
    )
    companion object {
        const val VM_CATEGORY_1_API_KEY = "vm_cat1"
        const val VM_CATEGORY_2_API_KEY = "vm_cat2"
        const val VM_CATEGORY_3_API_KEY = "vm_cat3"
        const val VM_CATEGORY_4_API_KEY = "vm_cat4"
        const val VM_CATEGORY_5_API_KEY = "vm_cat5"
        const val VM_CATEGORY_6_API_KEY = "vm_cat6"
        const val VM_CATEGORY_7_API_KEY = "vm_cat7"
        const val VM_CATEGORY_8_API_KEY = "vm_cat8"
        const val VM_CATEGORY_9_API_KEY = "vm_cat9"
        const val VM_CATEGORY_10_API_KEY = "vm_cat10"
    }
}
