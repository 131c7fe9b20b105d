/*
 * Models each tracked screen as its own immutable data class under one sealed parent, holding
 * analytics fields such as a content group, a page section and a language, and for some screens a
 * page name, event context, product name or grid view type. Every subclass implements Parcelable
 * by hand: writeToParcel writes each field as a string, with enum fields written by constant name,
 * and a nested Creator reads those strings back in the same order and turns enum names into
 * constants with valueOf. The layout is purely positional, with no field tags or count, so each
 * subclass's write order and read order must stay in step. Default values apply only when callers
 * build instances directly; restoring from a Parcel passes every field explicitly.
 */
package analytics.pages

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import nl.brisavio.customer.app.core.countryCode
import zj.ProductGridSpan

/**
 * Because the class is sealed, all subtypes are declared here, so a when expression over a
 * PageType2 can be exhaustive without an else branch, and adding a subtype can make such
 * expressions fail to compile until they handle it. Each subtype defines its own parcel layout, so
 * one subtype's bytes can only be read back by that subtype's Creator.
 */
sealed class PageType2 : Parcelable {
    /**
     * pageName has no default, so every caller must supply it; the other three fields fall back to
     * PROFILE, SHOPPING and the current countryCode. Because this is a data class, two instances
     * with equal fields compare equal and share a hashCode, and copy() can change one field while
     * keeping the others.
     */
    data class AccountAddPointsPage(
        val pageName: String,
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        /**
         * Returning 0 declares that the parcel holds no file descriptors; all fields here are
         * plain strings.
         */
        override fun describeContents(): Int = 0

        /**
         * Writes four strings in a fixed order that AccountAddPointsPageCreator reads back
         * positionally. The flags argument is ignored, and the result of run is the Unit returned
         * by the last writeString, which matches the required return type.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            // pageName goes first here, ahead of the enum names, unlike the subclasses that have
            // no pageName and start with contentGroup.
            writeString(pageName)
            // The enum is stored by its constant name rather than its ordinal, so reordering
            // ContentGroup constants does not change what is read back, but renaming one makes
            // valueOf fail on the read side.
            writeString(contentGroup.name)
            writeString(pageSection.name)
            // The language value is stored as it stands, so a restored instance keeps the language
            // it was created with even if countryCode has changed since.
            writeString(language)
        }

        /**
         * Android locates a Parcelable's Creator through a static field named CREATOR; this
         * companion provides that field for this subtype.
         */
        companion object {
            @JvmField
            val CREATOR: Creator<AccountAddPointsPage> = AccountAddPointsPageCreator()
        }

        /**
         * Rebuilds an AccountAddPointsPage from a Parcel written by its writeToParcel; it does not
         * use the Parcel's flags or class loader.
         */
        class AccountAddPointsPageCreator : Creator<AccountAddPointsPage> {
            /**
             * Reads the four strings in write order: pageName, contentGroup name, pageSection
             * name, language. A null from readString fails at the !! with a NullPointerException,
             * and an unknown constant name makes valueOf throw IllegalArgumentException, so a
             * mismatched layout fails instead of producing a partly filled object.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // All fields are passed by name, so the constructor defaults, including the
                // countryCode default for language, are not used during restore.
                AccountAddPointsPage(
                    pageName = readString()!!,
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            /**
             * Supplies typed arrays for the framework to fill when it unparcels a collection of
             * this type; arrayOfNulls gives an array of size nulls, and size 0 gives an empty
             * array.
             */
            override fun newArray(size: Int): Array<AccountAddPointsPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Has no pageName; it defaults to the ONBOARDING group, and its parcel is three strings:
     * contentGroup name, pageSection name, language.
     */
    data class AccountCreationErrorPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        /**
         * No file descriptors are written, hence 0.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order here (group, section, language) is the order
         * AccountCreationErrorPageCreator reads; swapping two lines on one side only would feed a
         * section name to ContentGroup.valueOf and throw.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        /**
         * Static CREATOR entry point for this subtype, found by name when the object is
         * unparcelled.
         */
        companion object {
            @JvmField
            val CREATOR: Creator<AccountCreationErrorPage> = AccountCreationErrorPageCreator()
        }

        /**
         * Inverse of AccountCreationErrorPage.writeToParcel for the three-string layout.
         */
        class AccountCreationErrorPageCreator : Creator<AccountCreationErrorPage> {
            /**
             * Each readString()!! consumes the next string written; for a default instance the
             * stream holds "ONBOARDING", "SHOPPING" and then the language, and this call turns the
             * first two back into enum constants.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                AccountCreationErrorPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            /**
             * Array factory for unparcelling typed arrays of this subtype; every slot starts as
             * null.
             */
            override fun newArray(size: Int): Array<AccountCreationErrorPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Profile-group screen with the common three-field layout; apart from its defaults and type it
     * matches AccountCreationErrorPage field for field, yet the two never compare equal because
     * data class equals also checks the class.
     */
    data class AccountProfilePage(
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        /**
         * Only strings are parcelled, so 0 here.
         */
        override fun describeContents(): Int = 0

        /**
         * Three strings in the fixed group, section, language order that AccountProfilePageCreator
         * expects.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        /**
         * Companion that exposes this subtype's CREATOR to the Parcelable machinery.
         */
        companion object {
            @JvmField
            val CREATOR: Creator<AccountProfilePage> = AccountProfilePageCreator()
        }

        /**
         * Reconstructs an AccountProfilePage from the three-string layout.
         */
        class AccountProfilePageCreator : Creator<AccountProfilePage> {
            /**
             * Any value stored in the parcel overrides the PROFILE default, so an instance built
             * with another group comes back with that group.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                AccountProfilePage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            /**
             * Returns an all-null array of the requested length for typed array unparcelling.
             */
            override fun newArray(size: Int): Array<AccountProfilePage?> = arrayOfNulls(size)
        }
    }

    /**
     * Onboarding-group screen with no extra fields; its parcel is contentGroup name, pageSection
     * name, language.
     */
    data class AddCardByCameraPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Same three-string order as the other plain screens; the flags argument has no effect.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        /**
         * Provides the static CREATOR for AddCardByCameraPage.
         */
        companion object {
            @JvmField
            val CREATOR: Creator<AddCardByCameraPage> = AddCardByCameraPageCreator()
        }

        /**
         * Reads back what AddCardByCameraPage.writeToParcel wrote, in the same sequence.
         */
        class AddCardByCameraPageCreator : Creator<AddCardByCameraPage> {
            /**
             * Fails with NullPointerException or IllegalArgumentException instead of returning a
             * default-filled object when the parcel does not hold this layout.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                AddCardByCameraPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<AddCardByCameraPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Shares AddCardByCameraPage's defaults and layout; only the class separates them in equality
     * checks and in when branches.
     */
    data class AddCardManuallyPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language, in the order the Creator below reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<AddCardManuallyPage> = AddCardManuallyPageCreator()
        }

        /**
         * Inverse of AddCardManuallyPage.writeToParcel.
         */
        class AddCardManuallyPageCreator : Creator<AddCardManuallyPage> {
            /**
             * The three readString calls must stay in the order of the three writeString calls
             * above.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                AddCardManuallyPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<AddCardManuallyPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Settings screen in the PROFILE group with the common three-field layout.
     */
    data class AppSettingsScreen(
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes the group and section by constant name, then the raw language string.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<AppSettingsScreen> = AppSettingsScreenCreator()
        }

        /**
         * Reads the AppSettingsScreen layout back in write order.
         */
        class AppSettingsScreenCreator : Creator<AppSettingsScreen> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                AppSettingsScreen(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<AppSettingsScreen?> = arrayOfNulls(size)
        }
    }

    /**
     * Like AccountAddPointsPage, this needs an explicit pageName and writes it first; its default
     * group is LOYALTY.
     */
    data class TorteNiaPage(
        val pageName: String,
        val contentGroup: ContentGroup = ContentGroup.LOYALTY,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Four strings: pageName, group name, section name, language. The Creator reads them in
         * exactly this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            // An empty pageName is written and read back as an empty string; it is not turned into
            // null.
            writeString(pageName)
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<TorteNiaPage> = TorteNiaPageCreator()
        }

        /**
         * Rebuilds a TorteNiaPage from the four-string layout, pageName first.
         */
        class TorteNiaPageCreator : Creator<TorteNiaPage> {
            /**
             * Reading pageName first matches the write order; if group were read first, valueOf
             * would receive the page name and throw.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                TorteNiaPage(
                    pageName = readString()!!,
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<TorteNiaPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Cart screen with an extra eventContext field that defaults to "online"; OfflineShoppingList
     * uses the same group with "offline", so eventContext is the field that tells the two apart in
     * the data.
     */
    data class CartPage(
        val contentGroup: ContentGroup = ContentGroup.CART_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
        val eventContext: String = "online",
    ) : PageType2() {
        /**
         * Returns 0 because only strings are written.
         */
        override fun describeContents(): Int = 0

        /**
         * Four strings: the common three followed by eventContext, which must stay last to match
         * CartPageCreator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
            // eventContext is written even when it holds the default, so a restored instance keeps
            // whatever value the original carried.
            writeString(eventContext)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CartPage> = CartPageCreator()
        }

        class CartPageCreator : Creator<CartPage> {
            /**
             * Reads group, section, language and then eventContext; a parcel written by a
             * three-field subtype would leave eventContext unreadable and fail at its !!.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CartPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                    eventContext = readString()!!,
                )
            }

            /**
             * All-null typed array of the given size for the framework to fill.
             */
            override fun newArray(size: Int): Array<CartPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Onboarding-group screen using the common three-string layout.
     */
    data class ChangePasswordPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section and language, in the order ChangePasswordPageCreator expects.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<ChangePasswordPage> = ChangePasswordPageCreator()
        }

        /**
         * Inverse of ChangePasswordPage.writeToParcel.
         */
        class ChangePasswordPageCreator : Creator<ChangePasswordPage> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ChangePasswordPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ChangePasswordPage?> = arrayOfNulls(size)
        }
    }

    /**
     * First of several screens that default to the CHECKOUT_PAGE group; all of them use the common
     * three-string layout.
     */
    data class CheckoutDeliveryMethodPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Fixed write order of group, section, language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CheckoutDeliveryMethodPage> = CheckoutDeliveryMethodPageCreator()
        }

        class CheckoutDeliveryMethodPageCreator : Creator<CheckoutDeliveryMethodPage> {
            /**
             * Restores the stored group rather than the CHECKOUT_PAGE default.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CheckoutDeliveryMethodPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CheckoutDeliveryMethodPage?> = arrayOfNulls(size)
        }
    }

    /**
     * CHECKOUT_PAGE screen with no extra fields.
     */
    data class CheckoutEnterEmailPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Three positional strings; changing the order here requires the same change in
         * CheckoutEnterEmailPageCreator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CheckoutEnterEmailPage> = CheckoutEnterEmailPageCreator()
        }

        class CheckoutEnterEmailPageCreator : Creator<CheckoutEnterEmailPage> {
            /**
             * Reads back what writeToParcel wrote, failing fast on a null or unknown enum name.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CheckoutEnterEmailPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CheckoutEnterEmailPage?> = arrayOfNulls(size)
        }
    }

    /**
     * CHECKOUT_PAGE screen with the common layout.
     */
    data class CheckoutGuestRegistrationPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * The two enum names come first, then the language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CheckoutGuestRegistrationPage> = CheckoutGuestRegistrationPageCreator()
        }

        class CheckoutGuestRegistrationPageCreator : Creator<CheckoutGuestRegistrationPage> {
            /**
             * Inverse of CheckoutGuestRegistrationPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CheckoutGuestRegistrationPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CheckoutGuestRegistrationPage?> = arrayOfNulls(size)
        }
    }

    /**
     * CHECKOUT_PAGE screen; group, section and language are its only fields.
     */
    data class CheckoutIncompleteProfilePage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes the same three-string sequence as the other plain screens.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CheckoutIncompleteProfilePage> = CheckoutIncompleteProfilePageCreator()
        }

        class CheckoutIncompleteProfilePageCreator : Creator<CheckoutIncompleteProfilePage> {
            /**
             * Rebuilds the instance from the three strings in write order.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CheckoutIncompleteProfilePage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            /**
             * Returns an all-null array of length size.
             */
            override fun newArray(size: Int): Array<CheckoutIncompleteProfilePage?> =
                arrayOfNulls(size)
        }
    }

    /**
     * CHECKOUT_PAGE screen with the common three-field layout.
     */
    data class CheckoutLoggedInSixteenPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language, matching the reads in CheckoutLoggedInSixteenPageCreator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CheckoutLoggedInSixteenPage> = CheckoutLoggedInSixteenPageCreator()
        }

        class CheckoutLoggedInSixteenPageCreator : Creator<CheckoutLoggedInSixteenPage> {
            /**
             * Three reads, in the order they were written.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CheckoutLoggedInSixteenPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CheckoutLoggedInSixteenPage?> =
                arrayOfNulls(size)
        }
    }

    /**
     * CHECKOUT_PAGE screen with the common layout.
     */
    data class CheckoutMemberLoginPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Stores the group and section by constant name and the language verbatim.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CheckoutMemberLoginPage> = CheckoutMemberLoginPageCreator()
        }

        class CheckoutMemberLoginPageCreator : Creator<CheckoutMemberLoginPage> {
            /**
             * Reconstructs a CheckoutMemberLoginPage; valueOf rejects names that no longer match a
             * constant.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CheckoutMemberLoginPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CheckoutMemberLoginPage?> = arrayOfNulls(size)
        }
    }

    /**
     * CHECKOUT_PAGE screen with the common layout.
     */
    data class CheckoutPaymentPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes three strings, in the same order the Creator reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CheckoutPaymentPage> = CheckoutPaymentPageCreator()
        }

        class CheckoutPaymentPageCreator : Creator<CheckoutPaymentPage> {
            /**
             * Inverse of CheckoutPaymentPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CheckoutPaymentPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CheckoutPaymentPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common three-field layout.
     */
    data class ClubMemberRegistrationPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<ClubMemberRegistrationPage> = ClubMemberRegistrationPageCreator()
        }

        class ClubMemberRegistrationPageCreator : Creator<ClubMemberRegistrationPage> {
            /**
             * Reads the three strings back in order.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ClubMemberRegistrationPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ClubMemberRegistrationPage?> = arrayOfNulls(size)
        }
    }

    /**
     * PROFILE screen with the common three-field layout.
     */
    data class CommunicationPreferencesPage(
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Positional write of group name, section name and language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CommunicationPreferencesPage> = CommunicationPreferencesPageCreator()
        }

        class CommunicationPreferencesPageCreator : Creator<CommunicationPreferencesPage> {
            /**
             * Rebuilds a CommunicationPreferencesPage with the parcelled values, ignoring
             * constructor defaults.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CommunicationPreferencesPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            /**
             * Array factory; slots start as null.
             */
            override fun newArray(size: Int): Array<CommunicationPreferencesPage?> =
                arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class CreatePasswordPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Three strings, in the order CreatePasswordPageCreator reads.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<CreatePasswordPage> = CreatePasswordPageCreator()
        }

        class CreatePasswordPageCreator : Creator<CreatePasswordPage> {
            /**
             * Inverse of CreatePasswordPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                CreatePasswordPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CreatePasswordPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class EmailAutodetectPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes group, section and language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<EmailAutodetectPage> = EmailAutodetectPageCreator()
        }

        class EmailAutodetectPageCreator : Creator<EmailAutodetectPage> {
            /**
             * Reads them back in the same sequence.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                EmailAutodetectPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<EmailAutodetectPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Screen that defaults to the FOLDERS group, with no page-specific fields.
     */
    data class FoldersPage(
        val contentGroup: ContentGroup = ContentGroup.FOLDERS,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Common three-string layout.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<FoldersPage> = FoldersPageCreator()
        }

        class FoldersPageCreator : Creator<FoldersPage> {
            /**
             * Restores the stored group, which may differ from the FOLDERS default if the instance
             * was built with another one.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                FoldersPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<FoldersPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class ForgotPasswordPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<ForgotPasswordPage> = ForgotPasswordPageCreator()
        }

        class ForgotPasswordPageCreator : Creator<ForgotPasswordPage> {
            /**
             * Inverse of ForgotPasswordPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ForgotPasswordPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ForgotPasswordPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Unlike the other pageName subtypes, pageName has a default here, so HomePage() is valid; it
     * writes "Homepage", "HOMEPAGE", "SHOPPING" and then the language.
     */
    data class HomePage(
        val pageName: String = "Homepage",
        val contentGroup: ContentGroup = ContentGroup.HOMEPAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * pageName is written first, as in the other four-string subtypes that start with a page
         * name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            // A default instance writes the literal "Homepage"; a custom name passed at
            // construction is written instead and survives the round trip.
            writeString(pageName)
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<HomePage> = HomePageCreator()
        }

        class HomePageCreator : Creator<HomePage> {
            /**
             * Reads pageName first, then group, section and language; the "Homepage" default plays
             * no part in restore.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                HomePage(
                    pageName = readString()!!,
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<HomePage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class InvalidLinkPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Three strings in fixed order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<InvalidLinkPage> = InvalidLinkPageCreator()
        }

        class InvalidLinkPageCreator : Creator<InvalidLinkPage> {
            /**
             * Inverse of InvalidLinkPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                InvalidLinkPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<InvalidLinkPage?> = arrayOfNulls(size)
        }
    }

    /**
     * PROFILE screen with the common layout.
     */
    data class KVCardPage(
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language, as read by KVCardPageCreator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<KVCardPage> = KVCardPageCreator()
        }

        class KVCardPageCreator : Creator<KVCardPage> {
            /**
             * Reads the three strings back and converts the two enum names.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                KVCardPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<KVCardPage?> = arrayOfNulls(size)
        }
    }

    /**
     * PROFILE screen with the common layout; its name has no Page suffix, but it works like the
     * other three-field screens.
     */
    data class KVClubBenefits(
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes group, section and language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<KVClubBenefits> = KVClubBenefitsCreator()
        }

        class KVClubBenefitsCreator : Creator<KVClubBenefits> {
            /**
             * Inverse of KVClubBenefits.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                KVClubBenefits(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<KVClubBenefits?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class LoginErrorPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Three-string positional write.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<LoginErrorPage> = LoginErrorPageCreator()
        }

        class LoginErrorPageCreator : Creator<LoginErrorPage> {
            /**
             * Three reads, in write order.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                LoginErrorPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<LoginErrorPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class LoginPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<LoginPage> = LoginPageCreator()
        }

        class LoginPageCreator : Creator<LoginPage> {
            /**
             * Rebuilds a LoginPage from the three strings.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                LoginPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<LoginPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class MemberCreateAccountPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes the three fields in the order MemberCreateAccountPageCreator reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<MemberCreateAccountPage> = MemberCreateAccountPageCreator()
        }

        class MemberCreateAccountPageCreator : Creator<MemberCreateAccountPage> {
            /**
             * Inverse of MemberCreateAccountPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                MemberCreateAccountPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<MemberCreateAccountPage?> = arrayOfNulls(size)
        }
    }

    /**
     * LOYALTY screen; unlike TorteNiaPage, which shares the group, it carries no pageName, so its
     * parcel has three strings rather than four.
     */
    data class MyLoyaltyPage(
        val contentGroup: ContentGroup = ContentGroup.LOYALTY,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language, with no leading pageName.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<MyLoyaltyPage> = MyLoyaltyPageCreator()
        }

        class MyLoyaltyPageCreator : Creator<MyLoyaltyPage> {
            /**
             * Reads three strings; a TorteNiaPage parcel fed to this Creator would pass its page
             * name to ContentGroup.valueOf.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                MyLoyaltyPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<MyLoyaltyPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class NotClubMemberRegistrationPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes group, section and language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            /**
             * The initializer is wrapped onto the next line only because of length; it is still a
             * single static CREATOR.
             */
            @JvmField
            val CREATOR: Creator<NotClubMemberRegistrationPage> =
                NotClubMemberRegistrationPageCreator()
        }

        class NotClubMemberRegistrationPageCreator : Creator<NotClubMemberRegistrationPage> {
            /**
             * Inverse of NotClubMemberRegistrationPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                NotClubMemberRegistrationPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<NotClubMemberRegistrationPage?> =
                arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class NotMemberCreateAccountPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Three strings in fixed order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<NotMemberCreateAccountPage> = NotMemberCreateAccountPageCreator()
        }

        class NotMemberCreateAccountPageCreator : Creator<NotMemberCreateAccountPage> {
            /**
             * Reads them back in the same order.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                NotMemberCreateAccountPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<NotMemberCreateAccountPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class NotMemberLoginPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<NotMemberLoginPage> = NotMemberLoginPageCreator()
        }

        class NotMemberLoginPageCreator : Creator<NotMemberLoginPage> {
            /**
             * Inverse of NotMemberLoginPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                NotMemberLoginPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<NotMemberLoginPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class NotMemberRegistrationPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes the three fields positionally.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<NotMemberRegistrationPage> = NotMemberRegistrationPageCreator()
        }

        class NotMemberRegistrationPageCreator : Creator<NotMemberRegistrationPage> {
            /**
             * Rebuilds the instance from the three strings.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                NotMemberRegistrationPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<NotMemberRegistrationPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Shares the CART_PAGE group and the four-string layout with CartPage, but eventContext
     * defaults to "offline"; a default instance writes "CART_PAGE", "SHOPPING", the language and
     * then "offline".
     */
    data class OfflineShoppingList(
        val contentGroup: ContentGroup = ContentGroup.CART_PAGE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
        val eventContext: String = "offline",
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * eventContext goes last, after the common three fields, as in CartPage.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
            writeString(eventContext)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<OfflineShoppingList> = OfflineShoppingListCreator()
        }

        class OfflineShoppingListCreator : Creator<OfflineShoppingList> {
            /**
             * Reads the four strings in write order; the "offline" default is not used when
             * restoring.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                OfflineShoppingList(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                    eventContext = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<OfflineShoppingList?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class OptInPage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<OptInPage> = OptInPageCreator()
        }

        class OptInPageCreator : Creator<OptInPage> {
            /**
             * Inverse of OptInPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                OptInPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<OptInPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Defaults to the CHECKOUT group, which is a separate constant from the CHECKOUT_PAGE default
     * used by the checkout step screens above.
     */
    data class OrderConfirmationPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Common three-string layout.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<OrderConfirmationPage> = OrderConfirmationPageCreator()
        }

        class OrderConfirmationPageCreator : Creator<OrderConfirmationPage> {
            /**
             * Restores whichever group constant was stored.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                OrderConfirmationPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<OrderConfirmationPage?> = arrayOfNulls(size)
        }
    }

    /**
     * CHECKOUT group screen with the common layout.
     */
    data class OrderDetailsPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes group, section and language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<OrderDetailsPage> = OrderDetailsPageCreator()
        }

        class OrderDetailsPageCreator : Creator<OrderDetailsPage> {
            /**
             * Inverse of OrderDetailsPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                OrderDetailsPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<OrderDetailsPage?> = arrayOfNulls(size)
        }
    }

    /**
     * CHECKOUT group screen with the common layout.
     */
    data class OrderHistoryPage(
        val contentGroup: ContentGroup = ContentGroup.CHECKOUT,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Three strings in fixed order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<OrderHistoryPage> = OrderHistoryPageCreator()
        }

        class OrderHistoryPageCreator : Creator<OrderHistoryPage> {
            /**
             * Reads them back in the same order.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                OrderHistoryPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<OrderHistoryPage?> = arrayOfNulls(size)
        }
    }

    /**
     * PROFILE screen with the common layout.
     */
    data class PersonalDetailsPage(
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<PersonalDetailsPage> = PersonalDetailsPageCreator()
        }

        class PersonalDetailsPageCreator : Creator<PersonalDetailsPage> {
            /**
             * Inverse of PersonalDetailsPage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                PersonalDetailsPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<PersonalDetailsPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Product screen that adds productName after the common fields, with an empty string as its
     * default, so ProductDetailPage() can be built without knowing the product.
     */
    data class ProductDetailPage(
        val contentGroup: ContentGroup = ContentGroup.PDP,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
        val productName: String = "",
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Four strings; unlike the pageName subtypes, the extra field goes last, after language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
            // An empty productName is written as an empty string, which readString returns as an
            // empty string, so the !! on the read side passes.
            writeString(productName)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<ProductDetailPage> = ProductDetailPageCreator()
        }

        class ProductDetailPageCreator : Creator<ProductDetailPage> {
            /**
             * Reads group, section, language and then productName, mirroring the write order,
             * which differs from the pageName-first subtypes.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ProductDetailPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                    productName = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ProductDetailPage?> = arrayOfNulls(size)
        }
    }

    /**
     * The only subtype whose contentGroup has no default, and the only one carrying a
     * ProductGridSpan; callers must pass pageName, contentGroup and viewType.
     */
    data class ProductListPage(
        val pageName: String,
        val contentGroup: ContentGroup,
        val viewType: ProductGridSpan,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Five strings: pageName, group name, viewType name, section name, language. viewType sits
         * between the two PageType2 enums, so the reader must read it third.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(pageName)
            writeString(contentGroup.name)
            // viewType is stored by constant name, the same way as the other enum fields, so
            // ProductGridSpan.valueOf can rebuild it.
            writeString(viewType.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<ProductListPage> = ProductListPageCreator()
        }

        class ProductListPageCreator : Creator<ProductListPage> {
            /**
             * Reads pageName, then three enum names, then language; reading pageSection before
             * viewType would pass a grid span name to PageSection.valueOf and throw.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ProductListPage(
                    pageName = readString()!!,
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    viewType = ProductGridSpan.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            /**
             * Array factory for typed unparcelling; all slots start as null.
             */
            override fun newArray(size: Int): Array<ProductListPage?> = arrayOfNulls(size)
        }
    }

    /**
     * pageName is required here, with no default, and it is parcelled first, as in
     * AccountAddPointsPage and TorteNiaPage.
     */
    data class SearchPage(
        val pageName: String,
        val contentGroup: ContentGroup = ContentGroup.SEARCH,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        /**
         * Only strings are parcelled, so 0.
         */
        override fun describeContents(): Int = 0

        /**
         * Four strings, pageName first, matching SearchPageCreator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(pageName)
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<SearchPage> = SearchPageCreator()
        }

        class SearchPageCreator : Creator<SearchPage> {
            /**
             * Reads pageName, group, section and language, in that order.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                SearchPage(
                    pageName = readString()!!,
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<SearchPage?> = arrayOfNulls(size)
        }
    }

    /**
     * PROFILE screen with the common layout.
     */
    data class StoreFinderScreen(
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Group, section, language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<StoreFinderScreen> = StoreFinderScreenCreator()
        }

        class StoreFinderScreenCreator : Creator<StoreFinderScreen> {
            /**
             * Inverse of StoreFinderScreen.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                StoreFinderScreen(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<StoreFinderScreen?> = arrayOfNulls(size)
        }
    }

    /**
     * PROFILE screen with the common layout.
     */
    data class TermsAndConditionsPage(
        val contentGroup: ContentGroup = ContentGroup.PROFILE,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Three strings in fixed order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<TermsAndConditionsPage> = TermsAndConditionsPageCreator()
        }

        class TermsAndConditionsPageCreator : Creator<TermsAndConditionsPage> {
            /**
             * Reads them back in the same order.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                TermsAndConditionsPage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<TermsAndConditionsPage?> = arrayOfNulls(size)
        }
    }

    /**
     * ONBOARDING screen with the common layout.
     */
    data class WelcomePage(
        val contentGroup: ContentGroup = ContentGroup.ONBOARDING,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * Writes group, section and language.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<WelcomePage> = WelcomePageCreator()
        }

        class WelcomePageCreator : Creator<WelcomePage> {
            /**
             * Inverse of WelcomePage.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                WelcomePage(
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<WelcomePage?> = arrayOfNulls(size)
        }
    }

    /**
     * Like HomePage, pageName defaults to a literal ("Wishlist"); the group defaults to WISHLIST,
     * and a default instance writes "Wishlist", "WISHLIST", "SHOPPING" and then the language.
     */
    data class WishListPage(
        val pageName: String = "Wishlist",
        val contentGroup: ContentGroup = ContentGroup.WISHLIST,
        val pageSection: PageSection = PageSection.SHOPPING,
        val language: String = countryCode,
    ) : PageType2() {
        override fun describeContents(): Int = 0

        /**
         * pageName first, then the common three strings.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(pageName)
            writeString(contentGroup.name)
            writeString(pageSection.name)
            writeString(language)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<WishListPage> = WishListPageCreator()
        }

        class WishListPageCreator : Creator<WishListPage> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // Reads the four strings in write order; the stored pageName replaces the
                // "Wishlist" default.
                WishListPage(
                    pageName = readString()!!,
                    contentGroup = ContentGroup.valueOf(readString()!!),
                    pageSection = PageSection.valueOf(readString()!!),
                    language = readString()!!,
                )
            }

            override fun newArray(size: Int): Array<WishListPage?> = arrayOfNulls(size)
        }
    }

    /**
     * Declares no members of its own but gives the sealed class a PageType2.Companion object,
     * which extension functions can use as their receiver so they can be called as
     * PageType2.someName(...).
     */
    companion object
}
