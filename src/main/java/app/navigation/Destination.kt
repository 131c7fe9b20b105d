/*
 * Defines the closed set of navigation targets the app can route to. Fixed screens are singleton
 * objects, whose equality, hash and string form are hand-written. Screens that need a label are
 * data classes holding a name, and some of those names have defaults. Each subtype's toString
 * drops the "Destination" suffix from its class name.
 */
package app.navigation

sealed class Destination {

    private val simpleName: String = this.javaClass.simpleName

    object StaticDestination : Destination() {
        /**
         * Equality is by type alone, so every StaticDestination reference compares equal, and the
         * fixed hashCode below stays consistent with that.
         */
        override fun equals(other: Any?): Boolean = other is StaticDestination
        override fun hashCode(): Int = -389940323
        override fun toString(): String = "Static"
    }

    /**
     * Equality and hashing come from the data class and compare the name, while toString prints
     * the short form, e.g. BrandDestination("x") gives "Brand(name=x)".
     */
    data class BrandDestination(val name: String) : Destination() {
        override fun toString(): String = "Brand(name=$name)"
    }
    data class CategoryDestination(val name: String) : Destination() {
        override fun toString(): String = "Category(name=$name)"
    }
    /**
     * FolderDestination() and HomeDestination() share the default name "homepage" but are still
     * unequal, because data class equals also checks the class.
     */
    data class FolderDestination(val name: String = "homepage") : Destination() {
        override fun toString(): String = "Folder(name=$name)"
    }
    data class HomeDestination(val name: String = "homepage") : Destination() {
        override fun toString(): String = "Home(name=$name)"
    }
    data class ProductDetailDestination(val name: String = "PDP") : Destination() {
        override fun toString(): String = "ProductDetail(name=$name)"
    }
    data class PurchasedProductsDestination(val name: String) : Destination() {
        override fun toString(): String = "PurchasedProducts(name=$name)"
    }
    data class SearchDestination(val name: String) : Destination() {
        override fun toString(): String = "Search(name=$name)"
    }
    data class UpsellDestination(val name: String = "Winkelwagen - Kassakoopje - Single") : Destination() {
        override fun toString(): String = "Upsell(name=$name)"
    }
    /**
     * Cart, Checkout and Wishlist follow the same singleton pattern as StaticDestination:
     * type-only equality, a constant hashCode and a fixed label.
     */
    object CartDestination : Destination() {
        override fun equals(other: Any?): Boolean = other is CartDestination
        override fun hashCode(): Int = -94754801
        override fun toString(): String = "Cart"
    }
    object CheckoutDestination : Destination() {
        override fun equals(other: Any?): Boolean = other is CheckoutDestination
        override fun hashCode(): Int = -851907915
        override fun toString(): String = "Checkout"
    }
    object WishlistDestination : Destination() {
        override fun equals(other: Any?): Boolean = other is WishlistDestination
        override fun hashCode(): Int = 937513780
        override fun toString(): String = "Wishlist"
    }
}
