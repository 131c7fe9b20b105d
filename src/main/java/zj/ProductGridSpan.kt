/*
 * Enumerates two product grid spans, each carrying an itemRowCount of one or two.
 */
package zj

enum class ProductGridSpan(val itemRowCount: Int) {
    SINGLE(1),
    DOUBLE(2)
}
