/*
 * Lists every account menu action; handleAccountAction maps each constant to a navigation step or
 * a callback.
 */
package app.account2

enum class AccountMenuAction {
    LOGIN,
    ORDERS,
    FAVORITES,
    MYCARD,
    ADD_POINTS,
    TORTENIA,
    CUSTOMER_SERVICE,
    STORES,

    PERSONAL_INFO, USER_PREFERENCES, PRIVACY_SETTINGS, ACCOUNT_CONDITIONS, LOGOUT,

    PUSH_NOTIFICATIONS, LOCATION, COOKIE, LANGUAGE, PRIVACY,
    TERMS_AND_CONDITIONS, DISCLAIMER, ENROLL
}
