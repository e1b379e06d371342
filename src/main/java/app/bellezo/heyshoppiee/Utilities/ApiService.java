/*
 * Retrofit endpoint declarations for the backend. Each method POSTs to a path relative to the base
 * URL set in AppUtils.getApiService, and each sends an API "key" field. All but placeDeliveryOrder
 * are form-encoded; that one is multipart. Every call returns an RxJava2 Observable of ApiResponse
 * whose data type is chosen per method; where ApiResponse is raw, Gson fills data with generic
 * maps, lists or primitives. Nothing is sent until the Observable is subscribed.
 */
package app.bellezo.heyshoppiee.Utilities;

import app.bellezo.heyshoppiee.models.AreaLocationResponse;
import app.bellezo.heyshoppiee.models.AreaResponse;
import app.bellezo.heyshoppiee.models.BannerResponse;
import app.bellezo.heyshoppiee.models.CategoryResponse;
import app.bellezo.heyshoppiee.models.NotificationResponse;
import app.bellezo.heyshoppiee.models.OfferZoneResponse;
import app.bellezo.heyshoppiee.models.OtpResponse;
import app.bellezo.heyshoppiee.models.PromoBannerResponse;
import app.bellezo.heyshoppiee.models.ProfileResponse;
import app.bellezo.heyshoppiee.models.ShopDirectoryResponse;
import app.bellezo.heyshoppiee.models.ShopListResponse;
import app.bellezo.heyshoppiee.models.StatementResponse;
import app.bellezo.heyshoppiee.models.TownshipLocationResponse;
import app.bellezo.heyshoppiee.models.TownshipResponse;
import app.bellezo.heyshoppiee.models.UserProfile;
import app.bellezo.heyshoppiee.models.VersionResponse;
import app.bellezo.heyshoppiee.models.WalletResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * Sends only the key and phone number; the reply's data is untyped, so only error and message
     * are read as declared fields.
     */
    @FormUrlEncoded
    @POST("user-login")
    Observable<ApiResponse> loginUser(
            @Field("key") String key,
            @Field("phone_number") String phoneNumber
    );

    /**
     * Takes the same two fields as loginUser but posts them to recent-otp.
     */
    @FormUrlEncoded
    @POST("recent-otp")
    Observable<ApiResponse> getRecentOtp(
            @Field("key") String key,
            @Field("phone_number") String phoneNumber
    );

    /**
     * Posts the phone number and OTP as plain strings; on success, data is parsed into a
     * UserProfile.
     */
    @FormUrlEncoded
    @POST("otp-verification")
    Observable<ApiResponse<UserProfile>> verifyOtp(
            @Field("key") String key,
            @Field("phone_number") String phoneNumber,
            @Field("otp") String otp
    );

    /**
     * Uses the same fields and reply type as verifyOtp but posts to the registration OTP path.
     */
    @FormUrlEncoded
    @POST("otp-reg-verification")
    Observable<ApiResponse<UserProfile>> verifyRegistrationOtp(
            @Field("key") String key,
            @Field("phone_number") String phoneNumber,
            @Field("otp") String otp
    );

    @FormUrlEncoded
    @POST("registration")
    Observable<ApiResponse> registerUser(
            @Field("key") String key,
            @Field("phone_number") String phoneNumber,
            @Field("name") String name,
            @Field("referral_code") String referralCode,
            @Field("location_id") String locationId
    );

    /**
     * Sends only the key; data is parsed into AreaResponse.
     */
    @FormUrlEncoded
    @POST("area-list")
    Observable<ApiResponse<AreaResponse>> getAreaList(
            @Field("key") String key
    );

    /**
     * area_id picks the area whose townships come back.
     */
    @FormUrlEncoded
    @POST("township-list")
    Observable<ApiResponse<TownshipResponse>> getTownshipList(
            @Field("key") String key,
            @Field("area_id") String areaId
    );

    /**
     * Sends only the key; data is parsed into OfferZoneResponse.
     */
    @FormUrlEncoded
    @POST("offer-zone")
    Observable<ApiResponse<OfferZoneResponse>> getOfferZones(
            @Field("key") String key
    );

    /**
     * Sends only the key; data is parsed into CategoryResponse.
     */
    @FormUrlEncoded
    @POST("category-list")
    Observable<ApiResponse<CategoryResponse>> getCategoryList(
            @Field("key") String key
    );

    /**
     * Coordinates are sent as text exactly as passed, and the longitude goes out under the field
     * name "long". getShopListByCategoryAndArea posts to the same path with area fields instead of
     * coordinates.
     */
    @FormUrlEncoded
    @POST("shop-list-lat-long")
    Observable<ApiResponse<ShopDirectoryResponse>> getShopListByLatLong(
            @Field("key") String key,
            @Field("lat") String lat,
            @Field("long") String lng,
            @Field("category_id") String categoryId
    );

    /**
     * Uses the same path and fields as updateProfile; the only difference is that data is not
     * parsed into a type.
     */
    @FormUrlEncoded
    @POST("update-profile")
    Observable<ApiResponse> updateProfileSimple(
            @Field("id") String id,
            @Field("key") String key,
            @Field("name") String name,
            @Field("phone_number") String phoneNumber,
            @Field("email") String email,
            @Field("address") String address
    );



    /**
     * Arguments run id first and then key, unlike most calls, which put key first; data is read as
     * OtpResponse.
     */
    @FormUrlEncoded
    @POST("update-profile")
    Observable<ApiResponse<OtpResponse>> updateProfile(
            @Field("id") String id,
            @Field("key") String key,
            @Field("name") String name,
            @Field("phone_number") String phoneNumber,
            @Field("email") String email,
            @Field("address") String address
    );

    /**
     * Like verifyOtp, but also sends user_id; data is parsed into UserProfile.
     */
    @FormUrlEncoded
    @POST("otp-update-verification")
    Observable<ApiResponse<UserProfile>> verifyOtpUpdate(
            @Field("key") String key,
            @Field("phone_number") String phoneNumber,
            @Field("otp") String otp,
            @Field("user_id") String userId
    );

    /**
     * Coordinates are sent as strings, with the longitude under "long"; data is parsed into
     * ShopListResponse.
     */
    @FormUrlEncoded
    @POST("popular-shop-list")
    Observable<ApiResponse<ShopListResponse>> getPopularShopList(
            @Field("key") String key,
            @Field("lat") String lat,
            @Field("long") String lng
    );

    /**
     * The feedback text goes out as one form field, which Retrofit URL-encodes.
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<ApiResponse> submitFeedback(
            @Field("key") String key,
            @Field("user_id") String userId,
            @Field("feedback") String feedback
    );

    /**
     * Looks the profile up by phone number, not by user id.
     */
    @FormUrlEncoded
    @POST("profile")
    Observable<ApiResponse<ProfileResponse>> getProfile(
            @Field("key") String key,
            @Field("phone_number") String phoneNumber
    );

    /**
     * All five fields are strings, including amount, so the caller decides how the number is
     * formatted.
     */
    @FormUrlEncoded
    @POST("scrach-card")
    Observable<ApiResponse> scratchCard(
            @Field("key") String key,
            @Field("user_id") String userId,
            @Field("id") String id,
            @Field("amount") String amount,
            @Field("transaction_id") String transactionId
    );

    /**
     * Uses the same path, fields and reply type as getTransactionDetails.
     */
    @FormUrlEncoded
    @POST("transaction-details")
    Observable<ApiResponse<WalletResponse>> fetchTransactionDetails(
            @Field("key") String key,
            @Field("user_id") String userId
    );

    /**
     * Data is parsed into WalletResponse.
     */
    @FormUrlEncoded
    @POST("transaction-details")
    Observable<ApiResponse<WalletResponse>> getTransactionDetails(
            @Field("key") String key,
            @Field("user_id") String userId
    );

    /**
     * Keyed by user_id; data is parsed into StatementResponse.
     */
    @FormUrlEncoded
    @POST("statment-details")
    Observable<ApiResponse<StatementResponse>> getStatementDetails(
            @Field("key") String key,
            @Field("user_id") String userId
    );

    /**
     * Sends only the key; data is parsed into BannerResponse.
     */
    @FormUrlEncoded
    @POST("banner")
    Observable<ApiResponse<BannerResponse>> getBanners(
            @Field("key") String key
    );

    /**
     * Sends only the key to banner_second and reads the reply as PromoBannerResponse.
     */
    @FormUrlEncoded
    @POST("banner_second")
    Observable<ApiResponse<PromoBannerResponse>> getSecondBanner(
            @Field("key") String key
    );


    /**
     * The category id comes before the key in the argument list, so callers must follow that
     * order. Posts to the same path as getShopListByLatLong but without coordinates.
     */
    @FormUrlEncoded
    @POST("shop-list-lat-long")
    Observable<ApiResponse<ShopDirectoryResponse>> getShopListByCategoryAndArea(
            @Field("category_id") String catId,
            @Field("key") String key,
            @Field("area_id") String areaId,
            @Field("township_id") String townshipId

    );

    /**
     * Sends only the key; data is parsed into VersionResponse.
     */
    @FormUrlEncoded
    @POST("check-version")
    Observable<ApiResponse<VersionResponse>> checkVersion(
            @Field("key") String key
    );

    /**
     * Sends the user id, phone number and OTP; data is untyped.
     */
    @FormUrlEncoded
    @POST("point-transfer-otp")
    Observable<ApiResponse> verifyPointTransferOtp(
            @Field("key") String key,
            @Field("user_id") String userId,
            @Field("phone_number") String phoneNo,
            @Field("otp") String otp
    );

    /**
     * Points are sent as a string field; data is untyped.
     */
    @FormUrlEncoded
    @POST("point-transfer")
    Observable<ApiResponse> transferPoints(
            @Field("key") String key,
            @Field("user_id") String userId,
            @Field("phone_number") String phoneNo,
            @Field("points") String points
    );

    /**
     * Sends only the key; data is parsed into AreaLocationResponse.
     */
    @FormUrlEncoded
    @POST("location_area")
    Observable<ApiResponse<AreaLocationResponse>> getLocationAreas(
            @Field("key") String key
    );

    /**
     * area_id picks the area; data is parsed into TownshipLocationResponse.
     */
    @FormUrlEncoded
    @POST("location_township")
    Observable<ApiResponse<TownshipLocationResponse>> getLocationTownships
            (@Field("key") String key,
             @Field("area_id") String areaId
            );

    /**
     * Fetches notifications for one user_id; data is parsed into NotificationResponse.
     */
    @FormUrlEncoded
    @POST("notification")
    Observable<ApiResponse<NotificationResponse>> getNotifications(
            @Field("key") String key,
            @Field("user_id") String userId
    );

    /**
     * Multipart request: "key" is a plain String part, the ids are RequestBody parts, and the
     * image part carries its own name.
     */
    @Multipart
    @POST("delivery-orders")
    Observable<ApiResponse> placeDeliveryOrder(
            @Part("key") String key,
            @Part("user_id") RequestBody userId,
            @Part("shop_id") RequestBody shopId,
            @Part MultipartBody.Part image
    );
}
