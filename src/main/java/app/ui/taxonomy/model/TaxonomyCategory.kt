/*
 * Models promotion categories for the taxonomy carousels and builds them from a promotions tab.
 * The mapper copies each category with its tile list cut to a count and wraps it with no image and
 * no badge. The result is stored under a given code. createTaxonomyTab passes the tab's own uid as
 * that code.
 */
package app.ui.taxonomy.model

import com.gartetra.asw.consumer2.network.model.promotion.CategoriesPromotionsTab
import com.gartetra.asw.consumer2.network.model.promotion.CategoryPromotions

/**
 * One category of a promotions tab with its tiles; image is the catalogue navigation image of the
 * category with the same name, filled in once the navigation is loaded.
 */
data class TaxonomyCategoryItem(
    val category: CategoryPromotions,
    val image: String? = null,
    val badge: CategoryBadge? = null,
)

/**
 * The categories of one promotions tab, under the code of the category or tab they belong to.
 */
data class TaxonomyCategory(
    val code: String?,
    val categories: List<TaxonomyCategoryItem>?,
)

/**
 * A null category list or tile list stays null instead of becoming empty. A count of 0 leaves
 * every category with no tiles, and a negative count makes take throw IllegalArgumentException.
 */
object TaxonomyCategoryMapper {
    /**
     * Maps a promotions tab to its categories, keeping at most [count] tiles per category.
     */
    fun map(seoCategory: CategoriesPromotionsTab, parentCategoryCode: String?, count: Int): TaxonomyCategory =
        TaxonomyCategory(
            code = parentCategoryCode,
            categories = seoCategory.categories?.map { category ->
                TaxonomyCategoryItem(category.copy(promotionTiles = category.promotionTiles?.take(count)))
            }
        )
}

/** The tab's categories for the carousels, at most [count] tiles each. */
fun CategoriesPromotionsTab.createTaxonomyTab(count: Int): TaxonomyCategory =
    TaxonomyCategoryMapper.map(this, uid, count)

/** The badge a category shows instead of its image. */
enum class CategoryBadge { FREESHIPPING, DAYANDWEEKENDPROMOTIONS, ONLYINSTORE }
