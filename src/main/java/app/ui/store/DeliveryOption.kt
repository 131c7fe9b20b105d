/*
 * Lists the three delivery option codes, which are matched by name against promise option strings.
 */
package app.ui.store

enum class DeliveryOption {
    CCS, CCT, CCE;
}
