/*
 * Wraps each UserService call in callNetwork and returns its ResponseApi, which carries the
 * Retrofit Response. Most methods default userId to "current". A few methods also push results to
 * the listeners given in the constructor. Successful login-name or password changes first call
 * onInvalidateToken, then report the new credentials. getUser for "current" and registerUser
 * report the returned user body. logout clears the stored session locally and reports a null user
 * and a null token. All other calls only forward their arguments and trigger no listeners.
 */
package com.gartetra.asw.consumer2.network.network.controller

import android.content.Context
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.model.order.UserGiftCard
import com.gartetra.asw.consumer2.network.model.product.MasterBrand
import com.gartetra.asw.consumer2.network.model.user.AgeVerificationResponse
import com.gartetra.asw.consumer2.network.model.user.BuyBoxOffer
import com.gartetra.asw.consumer2.network.model.user.ChangePasswordWsDTO
import com.gartetra.asw.consumer2.network.model.user.ChildrenList
import com.gartetra.asw.consumer2.network.model.user.ClaimedPointsResponse
import com.gartetra.asw.consumer2.network.model.user.CustomerAgreements
import com.gartetra.asw.consumer2.network.model.user.DeactivateCustomerForm
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.model.user.UserOffer
import com.gartetra.asw.consumer2.network.model.user.VipReward
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.GiftCardStatusFilter
import com.gartetra.asw.consumer2.network.services.UserService
import com.gartetra.asw.consumer2.utils.Credentials
import com.gartetra.asw.consumer2.utils.StorageManager
import retrofit2.Response
import java.util.HashMap

/**
 * Only onInvalidateToken is required. Each optional listener is called with ?.invoke, so leaving
 * it null silently skips that notification. onTokenChanged is used only by logout; onCredentials
 * and onUserUpdated are used by the credential-changing, user-fetching and registration paths.
 */
class UserController(
    private val service: UserService,
    private val onCredentials: ((Credentials?) -> Unit)? = null,
    private val onUserUpdated: ((User?) -> Unit)? = null,
    private val onTokenChanged: ((Token?) -> Unit)? = null,
    private val onInvalidateToken: () -> Unit
) {
    /**
     * Pass-through: the result of callNetwork is returned as is and no listener is notified.
     */
    suspend fun activatePersonalOffer(
        userId: String = "current",
        offerId: String,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.activatePersonalOffer(
                userId,
                offerId,
            )
        }

    suspend fun attachLoyaltyCard(
        fields: Map<String, Any>,
        userId: String = "current",
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.attachLoyaltyCard(
                fields,
                userId,
            )
        }

    /**
     * also hands back the same ResponseApi after the side effects, so callers see the network
     * result whether or not listeners ran. On failure nothing is invalidated or reported.
     */
    suspend fun changeLoginName(
        userId: String = "current",
        newLoginName: String,
        password: String,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.changeLoginName(
                userId,
                newLoginName,
                password,
            )
        }.also { if (it.isSuccessful) {
            // Runs before onCredentials, so by the time the new credentials are reported, the
            // invalidation has already been requested.
            onInvalidateToken()
            // Reports both fields because the password is unchanged and the login name is new. For
            // example, renaming to "a@b" with password "pw" yields Credentials("a@b", "pw").
            onCredentials?.invoke(
                Credentials(
                    username = newLoginName,
                    password = password
                )
            )
        } }

    /**
     * Map-based variant that never receives the new login name, so it cannot report it. The token
     * is still invalidated on success. Credentials are reported only when a password is supplied.
     */
    suspend fun changeLoginName(
        userId: String = "current",
        fields: Map<String, Any>,
        password: String? = null,
    ): ResponseApi<Unit, Response<Unit>> =

        callNetwork {
            service.changeLoginName(
                userId,
                fields
            )
        }.also {
            if (it.isSuccessful) {
                onInvalidateToken()
                // A null, empty or whitespace-only password, e.g. "  ", skips the report entirely
                // rather than sending a blank password. The listener then receives nothing.
                if (!password.isNullOrBlank()) {
                    onCredentials?.invoke(
                        Credentials(
                            username = null,
                            password = password
                        )
                    )
                }
            }
        }


    /**
     * On success, reports Credentials with only the password set to newPassword and username null.
     * oldPassword is sent to the server but never reported.
     */
    suspend fun changePassword(
        userId: String = "current",
        newPassword: String,
        oldPassword: String,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.changePassword(
                userId,
                newPassword,
                oldPassword
            )
        }.also {
            if (it.isSuccessful) {
                onInvalidateToken()
                onCredentials?.invoke(
                    Credentials(
                        username = null,
                        password = newPassword
                    )
                )
            }
        }

    /**
     * Mirror of the map-based login-name variant: the new password is inside fields and is not
     * seen here. Only a non-blank userName, if given, is reported.
     */
    suspend fun changePassword(
        userId: String = "current",
        fields: Map<String, Any>,
        userName: String? = null,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.changePassword(
                userId,
                fields
            )
        }.also { if (it.isSuccessful) {
            onInvalidateToken()
            if (!userName.isNullOrBlank()) {
                onCredentials?.invoke(
                    Credentials(
                        username = userName,
                        password = null
                    )
                )
            }
        } }

    /**
     * Sends all three passwords in one ChangePasswordWsDTO body. newPasswordCheck is not compared
     * with newPassword here; any mismatch is left to the server response. Success behaves like the
     * other changePassword overloads.
     */
    suspend fun changePassword(
        userId: String = "current",
        newPassword: String,
        newPasswordCheck: String,
        oldPassword: String,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.changePassword(
                userId,
                ChangePasswordWsDTO(
                    newPassword = newPassword,
                    newPasswordCheck = newPasswordCheck,
                    oldPassword = oldPassword
                )
            )
        }.also {
            if (it.isSuccessful) {
                onInvalidateToken()
                onCredentials?.invoke(
                    Credentials(
                        username = null,
                        password = newPassword
                    )
                )
            }
        }

    /**
     * Returns the server's ClaimedPointsResponse. No user refresh is triggered, so cached user
     * data is not updated by this call.
     */
    suspend fun claimPoints(
        userId: String = "current",
        fields: Map<String, Any>,
    ): ResponseApi<ClaimedPointsResponse, Response<ClaimedPointsResponse>> =
        callNetwork {
            service.claimPoints(
                userId,
                fields
            )
        }

    /**
     * Defaults to a freshly constructed DeactivateCustomerForm, and forwards it to
     * service.deactivateUser. Neither this call nor deleteUser clears local storage or notifies
     * listeners; logout does that separately.
     */
    suspend fun deactivateCustomerForm(
        userId: String = "current",
        deactivateCustomerForm: DeactivateCustomerForm = DeactivateCustomerForm(),
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.deactivateUser(
                userId,
                deactivateCustomerForm,
            )
        }

    suspend fun deleteUser(
        userId: String = "current",
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.deleteUser(
                userId
            )
        }

    suspend fun getAgreements(
        userId: String = "current",
    ): ResponseApi<CustomerAgreements, Response<CustomerAgreements>> =
        callNetwork {
            service.getAgreements(
                userId
            )
        }

    /**
     * Defaults request PAYMENT fields and ACTIVE gift cards, unless the caller overrides them.
     */
    suspend fun getGiftCards(
        userId: String = "current",
        fields: FieldsRequested = FieldsRequested.PAYMENT,
        giftCardStatusFilter: GiftCardStatusFilter = GiftCardStatusFilter.ACTIVE,
    ): ResponseApi<UserGiftCard, Response<UserGiftCard>> =
        callNetwork {
            service.getGiftCards(
                userId,
                fields,
                giftCardStatusFilter
            )
        }

    /**
     * updateInCrm stays null unless the caller sets it, and is forwarded unchanged.
     */
    suspend fun getUser(
        userId: String = "current",
        updateInCrm: Boolean? = null,
    ): ResponseApi<User, Response<User>> =
        callNetwork {
            service.getUser(
                userId,
                updateInCrm
            )
        }.also {
            // Compares against the literal "current", so fetching another id such as "123" never
            // overwrites the listener's user. A successful response with an empty body reports
            // null.
            if (userId == "current" && it.isSuccessful) {
                onUserUpdated?.invoke(it.response?.body())
            }
        }

    /**
     * All paging, cart and sorting parameters are forwarded exactly as given, including nulls.
     * Only productCode is required.
     */
    suspend fun getUserBuyBoxOffers(
        userId: String = "current",
        productCode: String,
        cartId: String? = null,
        currentPage: Int? = null,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        pageSize: Int? = null,
        sortOption: String? = null,
    ): ResponseApi<BuyBoxOffer, Response<BuyBoxOffer>> =
        callNetwork {
            service.getUserBuyBoxOffers(
               userId,
               productCode,
               cartId,
               currentPage,
               fields,
               pageSize,
               sortOption
            )
        }

    suspend fun getUserOffers(
        userId: String = "current",
    ): ResponseApi<UserOffer, Response<UserOffer>> =
        callNetwork {
            service.getUserOffers(
                userId
            )
        }

    /**
     * Not tied to a user id. codes is a single string, and the result is a map from String keys to
     * VipReward.
     */
    suspend fun getVipRewards(
        codes: String,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
    ): ResponseApi<HashMap<String, VipReward>, Response<HashMap<String, VipReward>>> =
        callNetwork {
            service.getVipRewards(codes, fields)
        }

    /**
     * Purely local and synchronous, with no server call. Token and guest token are both removed
     * before credentials. The user and the token are then reported as null, so listeners learn of
     * the cleared session only after storage is cleared.
     */
    fun logout(context: Context) {
        // The also block ignores removeToken's result; it only sequences the guest-token removal
        // right after it.
        StorageManager.removeToken(context).also {
            StorageManager.removeGuestToken(context)
        }
        StorageManager.removeCredentials(context)
        onUserUpdated?.invoke(null)
        onTokenChanged?.invoke(null)
    }

    /**
     * On success, the credentials argument is reported unchanged, so a caller passing none makes
     * onCredentials receive null. The returned user body goes to onUserUpdated. No token
     * invalidation happens here.
     */
    suspend fun registerUser(
        fields: Map<String, Any>,
        credentials: Credentials? = null,
    ): ResponseApi<User, Response<User>> =
        callNetwork {
            service.registerUser(
                fields,
            )
        }.also {
            if (it.isSuccessful) {
                onCredentials?.invoke(credentials)
                onUserUpdated?.invoke(it.response?.body())
            }
        }

    /**
     * Defaults to "anonymous" rather than "current". On success it reports neither credentials nor
     * the returned user.
     */
    suspend fun registrationOnOrderConfirm(
        userId: String = "anonymous",
        fields: Map<String, Any>,
    ): ResponseApi<User, Response<User>> =
        callNetwork {
            service.registerOnOrderConfirm(
                userId,
                fields,
            )
        }

    suspend fun requestLoyaltyCard(
        fields: Map<String, Any>,
        userId: String = "current",
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.requestLoyaltyCard(
                fields,
                userId,
            )
        }

    /**
     * Always sends a default-constructed MasterBrand as the third argument; callers cannot supply
     * their own.
     */
    suspend fun setUserOffer(
        userId: String = "current",
        offerId: String,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.setUserOffer(
                userId,
                offerId,
                MasterBrand(),
            )
        }

    /**
     * Passes the agreements before userId, the reverse of this method's own parameter order.
     * Returns the agreements in the server response.
     */
    suspend fun updateAgreements(
        userId: String = "current",
        customerAgreements: CustomerAgreements,
    ): ResponseApi<CustomerAgreements, Response<CustomerAgreements>> =
        callNetwork {
            service.updateAgreements(
                customerAgreements,
                userId,
            )
        }

    /**
     * Forwards the isTorteNia flag and childrenList unchanged, and returns the ChildrenList from
     * the server.
     */
    suspend fun updateChildren(
        userId: String = "current",
        isTorteNia: Boolean,
        childrenList: ChildrenList,
    ): ResponseApi<ChildrenList, Response<ChildrenList>> =
        callNetwork {
            service.updateChildren(
                userId,
                isTorteNia,
                childrenList,
            )
        }

    /**
     * Sends the whole User object. It does not call onUserUpdated, so a later getUser is needed to
     * refresh the listener's copy.
     */
    suspend fun updatePhone(
        userId: String = "current",
        updateInCrm: Boolean,
        user: User,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.updatePhone(
                userId,
                updateInCrm,
                user,
            )
        }

    /**
     * Like updateUserPut and updateUserPatch, this reports nothing to onUserUpdated on success.
     */
    suspend fun updateUser(
        fields: Map<String, Any>,
        userId: String = "current",
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork { service.updateUser(fields, userId) }

    /**
     * The only update taking a MutableMap. It is forwarded to the service together with the
     * isTorteNia flag.
     */
    suspend fun updateUserPatch(
        userId: String = "current",
        isTorteNia: Boolean,
        fields: MutableMap<String, Any>,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork{
            service.updateUserPatch(
                userId,
                isTorteNia,
                fields,
            )
        }

    /**
     * Same arguments as updateUser, but routed to service.updateUserPut.
     */
    suspend fun updateUserPut(
        fields: Map<String, Any>,
        userId: String = "current",
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork { service.updateUserPut(fields, userId) }

    /**
     * Returns the server's AgeVerificationResponse; no listener is notified and nothing is stored.
     */
    suspend fun verifyDateOfBirth(
        userId: String = "current",
    ): ResponseApi<AgeVerificationResponse, Response<AgeVerificationResponse>> =
        callNetwork { service.verifyDateOfBirth(userId) }
}
