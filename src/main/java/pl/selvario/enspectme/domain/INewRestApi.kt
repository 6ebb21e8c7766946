/*
 * Declares the endpoints of one web API for Retrofit, and each method's annotation names a path
 * resolved against the base URL of the Retrofit instance that implements it. Reads are GETs that
 * take typed @Query values or a free-form string map. Writes are POSTs whose request object the
 * instance's converter serializes as the body. Almost every call returns an RxJava Single, which
 * sends nothing until subscribed and then emits one decoded reply or fails with the transport or
 * HTTP error. The companion holds the path strings and query names, which the annotations refer
 * to.
 */
package pl.selvario.enspectme.domain

import io.reactivex.Single

import java.util.ArrayList

import okhttp3.ResponseBody

import pl.selvario.enspectme.domain.methods.request.ActivateVoucherItemRequest
import pl.selvario.enspectme.domain.methods.request.AddTransactionRequest
import pl.selvario.enspectme.domain.methods.request.AddVoucherCouponTransactionRequest
import pl.selvario.enspectme.domain.methods.request.CreateVoucherCouponRequest
import pl.selvario.enspectme.domain.methods.request.FinalizeLoginRequest
import pl.selvario.enspectme.domain.methods.request.RedeemPointsRequest
import pl.selvario.enspectme.domain.methods.request.RedeemVoucherCouponRequest
import pl.selvario.enspectme.domain.methods.request.RequestLoginUser
import pl.selvario.enspectme.domain.methods.request.SaveDMQTestDataModel
import pl.selvario.enspectme.domain.methods.request.SendUserChatMessageRequest
import pl.selvario.enspectme.domain.methods.request.ValidateLocationRequest
import pl.selvario.enspectme.domain.methods.response.ActiveSurveyListResponse
import pl.selvario.enspectme.domain.methods.response.AddTransactionResponse
import pl.selvario.enspectme.domain.methods.response.BaseResponse
import pl.selvario.enspectme.domain.methods.response.DMQDataResponse
import pl.selvario.enspectme.domain.methods.response.FinalizeLoginResponse
import pl.selvario.enspectme.domain.methods.response.GeneratedCouponResponse
import pl.selvario.enspectme.domain.methods.response.GetAdditionalServiceListResponse
import pl.selvario.enspectme.domain.methods.response.GetChatThreadGuestListResponse
import pl.selvario.enspectme.domain.methods.response.GetChatThreadListResponse
import pl.selvario.enspectme.domain.methods.response.GetGlobalConfigurationResponse
import pl.selvario.enspectme.domain.methods.response.GetLanguageListResponse
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDataResponse
import pl.selvario.enspectme.domain.methods.response.GetNewsListResponse
import pl.selvario.enspectme.domain.methods.response.GetOrderDetailsResponse
import pl.selvario.enspectme.domain.methods.response.GetOrderListResponse
import pl.selvario.enspectme.domain.methods.response.GetPrizeListForVoucherResponse
import pl.selvario.enspectme.domain.methods.response.GetPrizeListVouchersResponse
import pl.selvario.enspectme.domain.methods.response.GetUserChatMessageListResponse
import pl.selvario.enspectme.domain.methods.response.GetUserChatMessageUnreadCountResponse
import pl.selvario.enspectme.domain.methods.response.GetVoucherCouponGeneratedListResponse
import pl.selvario.enspectme.domain.methods.response.GetVoucherCouponListResponse
import pl.selvario.enspectme.domain.methods.response.GetVoucherCouponRedeemedListResponse
import pl.selvario.enspectme.domain.methods.response.GetVoucherDetailsResponse
import pl.selvario.enspectme.domain.methods.response.GetVoucherHistoryListResponse
import pl.selvario.enspectme.domain.methods.response.RedeemPointsResponse
import pl.selvario.enspectme.domain.methods.response.ResponseBasicEnspect
import pl.selvario.enspectme.domain.methods.response.ResponseGetLoyaltyGuestData
import pl.selvario.enspectme.domain.methods.response.ResponseLoginUser
import pl.selvario.enspectme.domain.methods.response.ValidateLocationResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Silences the static-analysis check that limits how many functions one type may declare.
 */
@Suppress("TooManyFunctions")
interface INewRestApi {

    /**
     * Unlike most calls below, the reply is decoded into the generic ResponseBasicEnspect envelope
     * instead of a dedicated response class.
     */
    @POST(NEW_LOGIN_USER)
    fun loginUser(@Body requestLoginUser: RequestLoginUser): Single<ResponseBasicEnspect<ResponseLoginUser>>

    /**
     * The Long is sent as its decimal text, so account 42 becomes accountID=42. The same path is
     * declared again below with a query map and another response class, so the model the reply is
     * decoded into depends on which overload is called.
     */
    @GET(GET_LOYALITY_GUEST_DATA)
    fun getLoyaltyGuestData(@Query(ACCOUNT_ID) accountID: Long): Single<ResponseBasicEnspect<ArrayList<ResponseGetLoyaltyGuestData>>>

    /**
     * The single Int location is sent under the name locationIdList, so account 7 and location 3
     * request GetVoucherCouponList?accountID=7&locationIdList=3.
     */
    @GET(GET_VOUCHER_COUPON_LIST)
    fun getVoucherCouponList(@Query(ACCOUNT_ID) accountID: Long, @Query(LOCATION_ID) locationID: Int): Single<GetVoucherCouponListResponse>

    /**
     * Map-based calls add each entry as name=value. Retrofit throws IllegalArgumentException while
     * building the request if any value is null, so callers must leave out absent keys instead of
     * mapping them to null, even though the type allows String?.
     */
    @GET(GET_VOUCHER_REDEEMED_LIST)
    fun getVoucherCouponRedeemedList(@QueryMap query: Map<String, String?>): Single<GetVoucherCouponRedeemedListResponse>

    @GET(GET_VOUCHER_COUPON_GENERATED_LIST)
    fun getVoucherCouponGeneratedList(@QueryMap query: Map<String, String?>): Single<GetVoucherCouponGeneratedListResponse>

    @GET(GET_PRIZE_LIST_VOUCHERS)
    fun getPrizeListVouchers(@QueryMap query: Map<String, String?>): Single<GetPrizeListVouchersResponse>

    @GET(GET_VOUCHER_HISTORY_LIST)
    fun getVoucherHistoryList(@QueryMap query: Map<String, String?>): Single<GetVoucherHistoryListResponse>

    /**
     * Two overloads share this path: this one sends only voucherItemId, while the map version lets
     * the caller set every parameter.
     */
    @GET(GET_VOUCHER_DETAILS)
    fun getVoucherDetails(@Query(VOUCHER_ITEM_ID) voucherItemId: Long): Single<GetVoucherDetailsResponse>

    @GET(GET_VOUCHER_DETAILS)
    fun getVoucherDetails(@QueryMap query: Map<String, String?>): Single<GetVoucherDetailsResponse>

    @POST(REDEEM_VOUCHER_COUPON)
    fun redeemVoucherCoupon(@Body redeemVoucherCouponRequest: RedeemVoucherCouponRequest): Single<GeneratedCouponResponse>

    @GET(GET_NEWS_LIST)
    fun getNewsList(@QueryMap query: Map<String, String?>): Single<GetNewsListResponse>

    @GET(GET_CHAT_THREAD_LIST)
    fun getChatThreadList(@QueryMap query: Map<String, String?>): Single<GetChatThreadListResponse>

    @GET(GET_CHAT_THREAD_GUEST_LIST)
    fun getChatThreadGuestList(@QueryMap query: Map<String, String?>): Single<GetChatThreadGuestListResponse>

    @GET(GET_USER_CHAT_MESSAGE_UNREAD_COUNT)
    fun getUserChatMessageUnreadCount(@QueryMap query: Map<String, String?>): Single<GetUserChatMessageUnreadCountResponse>

    @GET(GET_USER_CHAT_MESSAGE_LIST)
    fun getUserChatMessageList(@QueryMap query: Map<String, String?>): Single<GetUserChatMessageListResponse>

    /**
     * Returns the raw ResponseBody with no model conversion, so the caller must read and close
     * whatever the server sends back.
     */
    @POST(SEND_USER_CHAT_MESSAGE)
    fun sendUserChatMessage(@Body data: SendUserChatMessageRequest ): Single<ResponseBody>

    @GET(GET_FILE)
    fun getFile(@QueryMap query: Map<String, String?>): Call<ResponseBody>

    /**
     * Like sendUserChatMessage, the reply comes back as an unconverted body.
     */
    @POST(ACTIVATE_VOUCHER_ITEM)
    fun activateVoucherItem(@Body activateVoucherItemRequest: ActivateVoucherItemRequest): Single<ResponseBody>

    @POST(REDEEM_POINTS)
    fun redeemPoints(@Body redeemPointsRequest: RedeemPointsRequest): Single<RedeemPointsResponse>

    @GET(GET_LANGUAGE_LIST)
    fun getLanguageList(@QueryMap query: Map<String, String?>): Single<GetLanguageListResponse>

    @POST(FINALIZE_LOGIN)
    fun finalizeLogin(@Body finalizeLoginRequest: FinalizeLoginRequest): Single<FinalizeLoginResponse>

    @GET(GET_ADDITIONAL_SERVICE_LIST)
    fun getAdditionalServiceList(@QueryMap query: Map<String, String?>): Single<GetAdditionalServiceListResponse>

    @GET(GET_ORDER_LIST)
    fun getOrderList(@QueryMap query: Map<String, String?>): Single<GetOrderListResponse>

    @GET(GET_ORDER_DETAILS)
    fun getOrderDetails(@QueryMap query: Map<String, String?>): Single<GetOrderDetailsResponse>

    @GET(GET_ACTIVE_SURVEY_LIST)
    fun getActiveSurveyList(@QueryMap query: Map<String, String?>): Single<ActiveSurveyListResponse>

    @GET(GET_GUEST_INFO)
    fun getGuestInfo(@QueryMap query: Map<String, String?>): Single<ActiveSurveyListResponse>

    @POST(ADD_TRANSACTION)
    fun addTransaction(@Body addTransactionRequest: AddTransactionRequest): Single<AddTransactionResponse>

    /**
     * Uses the same path as the Long overload above, but the whole query comes from the map and
     * the reply is decoded as GetLoyaltyGuestDataResponse.
     */
    @GET(GET_LOYALITY_GUEST_DATA)
    fun getLoyaltyGuestData(@QueryMap query: Map<String, String?>): Single<GetLoyaltyGuestDataResponse>

    @GET(PRINT_QR_CODES)
    fun printQRCodes(@QueryMap query: Map<String, String?>): Single<BaseResponse>

    /**
     * Retrofit adds one configurationTypes entry per list element, so listOf(1, 4) yields
     * configurationTypes=1&configurationTypes=4, and an empty list adds none.
     */
    @GET(GET_GLOBAL_CONFIGURATION)
    fun getGlobalConfiguration(@QueryMap query: Map<String, String?>, @Query("configurationTypes") configurationTypes: List<Int>): Single<GetGlobalConfigurationResponse>

    @POST(VALIDATE_LOCATION)
    fun validateLocation(@Body validateLocationRequest: ValidateLocationRequest): Single<ValidateLocationResponse>

    /**
     * Like redeemPoints, saveDMQTestData and createVoucherCoupon, this decodes its reply into
     * RedeemPointsResponse.
     */
    @POST(ADD_VOUCHER_COUPON_TRANSACTION)
    fun addVoucherCouponTransaction(@Body addVoucherCouponTransaction: AddVoucherCouponTransactionRequest): Single<RedeemPointsResponse>

    /**
     * Sends the same request type as redeemVoucherCoupon and decodes the same
     * GeneratedCouponResponse, but to a separate path.
     */
    @POST(CHECK_VOUCHER_COUPON)
    fun checkVoucherCoupon(@Body addVoucherCouponTransaction: RedeemVoucherCouponRequest): Single<GeneratedCouponResponse>

    @GET(GET_DMQ_TEST_DATA)
    fun getDMQTestData(): Single<DMQDataResponse>

    @POST(SAVE_DMQ_TEST_DATA)
    fun saveDMQTestData(@Body data: SaveDMQTestDataModel): Single<RedeemPointsResponse>

    @POST(CREATE_VOUCHER_COUPON)
    fun createVoucherCoupon(@Body createVoucherCouponRequest: CreateVoucherCouponRequest): Single<RedeemPointsResponse>

    @GET(GET_PRIZE_LIST_FOR_VOUCHERS)
    fun getPrizeListForVoucher(@QueryMap query: Map<String, String?>): Single<GetPrizeListForVoucherResponse>

    companion object {
        // Paths carry no leading slash, so each is resolved relative to the base URL's path
        // instead of replacing it.
        const val NEW_LOGIN_USER = "LoginUser"
        const val GET_LOYALITY_GUEST_DATA = "GetLoyaltyGuestData"
        const val GET_VOUCHER_COUPON_LIST = "GetVoucherCouponList"
        const val GET_VOUCHER_REDEEMED_LIST = "GetVoucherRedeemedList"
        const val GET_VOUCHER_COUPON_GENERATED_LIST = "GetVoucherCouponGeneratedList"
        const val GET_PRIZE_LIST_VOUCHERS = "GetPrizeListVouchers"
        const val GET_VOUCHER_HISTORY_LIST = "GetVoucherHistoryList"
        const val GET_VOUCHER_DETAILS = "GetVoucherDetails"
        const val REDEEM_VOUCHER_COUPON = "RedeemVoucherCoupon"
        const val GET_NEWS_LIST = "GetNewsList"
        const val GET_CHAT_THREAD_LIST = "GetChatThreadList"
        const val GET_CHAT_THREAD_GUEST_LIST = "GetChatThreadGuestList"
        const val GET_USER_CHAT_MESSAGE_UNREAD_COUNT = "GetUserChatMessageUnreadCount"
        const val GET_USER_CHAT_MESSAGE_LIST = "GetUserChatMessageList"
        const val SEND_USER_CHAT_MESSAGE = "SendUserChatMessage"
        const val GET_FILE = "FileDownload"
        const val ACTIVATE_VOUCHER_ITEM = "ActivateVoucherItem"
        const val REDEEM_POINTS = "RedeemPoints"
        const val GET_LANGUAGE_LIST = "GetLanguageList"
        const val FINALIZE_LOGIN = "FinalizeLogin"
        const val GET_ADDITIONAL_SERVICE_LIST = "GetAdditionalServiceList"
        const val GET_ORDER_LIST = "GetOrderList"
        const val GET_ORDER_DETAILS = "GetOrderDetails"
        const val GET_ACTIVE_SURVEY_LIST = "GetActiveSurveyList"
        const val GET_GUEST_INFO = "GetGuestInfo"
        const val ADD_TRANSACTION = "AddTransaction"
        const val PRINT_QR_CODES = "PrintQRCodes"
        const val GET_GLOBAL_CONFIGURATION = "GetGlobalConfiguration"
        const val VALIDATE_LOCATION = "ValidateLocation"
        const val ADD_VOUCHER_COUPON_TRANSACTION = "AddVoucherCouponTransaction"
        const val CHECK_VOUCHER_COUPON = "CheckVoucherCoupon"
        const val GET_DMQ_TEST_DATA = "GetDMQTestData"
        const val SAVE_DMQ_TEST_DATA = "SaveDMQTestData"
        const val CREATE_VOUCHER_COUPON = "CreateVoucherCoupon"
        const val GET_PRIZE_LIST_FOR_VOUCHERS = "GetPrizeListForVoucher"

//       Query param names
        const val SECRET_KEY_TAG = "secretKey"
        const val USER_ID = "loyaltyGuestID"
        const val ISOLANG = "iSOLang"
        // VOUCHER_ITEM_ID, ACCOUNT_ID and LOCATION_ID are the names the typed @Query parameters
        // above bind to, so changing a value renames that parameter for every call using it.
        const val VOUCHER_ITEM_ID = "voucherItemId"
        const val ACCOUNT_ID = "accountID"
        const val LOCATION_ID = "locationIdList"
    }
}
