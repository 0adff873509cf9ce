/*
 * Declares the driver app's REST calls as a Retrofit service interface: each method maps to one
 * relative endpoint, and the Call it returns sends nothing until the caller executes or enqueues
 * it. Relative paths resolve against the base URL the Retrofit instance is built with. Endpoints
 * cover driver sign-up, login and status, reference lists, the ride lifecycle, rider rating, chat,
 * document upload, bank account details and support. Updates go out as POST with a _method value
 * supplied by the caller; file uploads use multipart bodies while other writes are form-encoded.
 */
package com.lorvorix.driver.api;

import com.lorvorix.driver.models.AppState;
import com.lorvorix.driver.models.Bank;
import com.lorvorix.driver.models.BankAccount;
import com.lorvorix.driver.models.CancelReason;
import com.lorvorix.driver.models.CarModel;
import com.lorvorix.driver.models.CarType;
import com.lorvorix.driver.models.Chat;
import com.lorvorix.driver.models.ChatMessage;
import com.lorvorix.driver.models.City;
import com.lorvorix.driver.models.Company;
import com.lorvorix.driver.models.Document;
import com.lorvorix.driver.models.DocumentNeedEntry;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.models.FareCard;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.models.Rider;
import com.lorvorix.driver.models.SosContact;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Path values are percent-encoded by Retrofit before being substituted into the {driver_id}
     * segment.
     */
    @GET("driver-logout/{driver_id}")
    Call<Driver> driverLogout(@Path("driver_id") String driver_id);

    /**
     * The email travels as a path segment of a GET rather than in a body, so it is encoded into
     * the URL itself.
     */
    @GET("driver-reset-password/{email}")
    Call<Driver> resetDriverPassword(@Path("email") String email);

    @GET("drivers/{driver_id}")
    Call<Driver> getDriver(@Path("driver_id") String driver_id);

    @GET("companies")
    Call<List<Company>> getCompanies();

    @GET("cities")
    Call<List<City>> getCities();

    @GET("cartypes")
    Call<List<CarType>> getCarTypes();

    /**
     * The car type id fills the {cartype} segment; for example "3" requests cartypes/3/carmodels.
     */
    @GET("cartypes/{cartype}/carmodels")
    Call<List<CarModel>> getCarModels(@Path("cartype") String carTypeId);

    /**
     * Each text value must be wrapped as a RequestBody by the caller; the photo is a
     * MultipartBody.Part, which carries its own form name and file name, so its annotation has no
     * name. Retrofit skips null parts, so a null photo sends the form without a file.
     */
    @Multipart
    @POST("drivers")
    Call<Driver> createDriver(@Part("name") RequestBody name,
                              @Part("email") RequestBody email,
                              @Part("phone") RequestBody phone,
                              @Part MultipartBody.Part photo,
                              @Part("password") RequestBody password,
                              @Part("password_confirmation") RequestBody passwordConfirmation,
                              @Part("city_id") RequestBody city_id,
                              @Part("cartype_id") RequestBody cartype_id,
                              @Part("carmodel_id") RequestBody carmodel_id,
                              @Part("company_id") RequestBody company_id,
                              @Part("carnumber") RequestBody carnumber);

    /**
     * Profile edits reuse the POST verb; the caller's _method part tells the server which verb to
     * treat it as, and only name, email, phone and photo are sent.
     */
    @Multipart
    @POST("drivers/{driver_id}")
    Call<Driver> updateDriver(@Path("driver_id") String driver_id,
                              @Part("name") RequestBody name,
                              @Part("email") RequestBody email,
                              @Part("phone") RequestBody phone,
                              @Part MultipartBody.Part photo,
                              @Part("_method") RequestBody method);

    /**
     * Phone and email are both declared; a null argument is left out of the form body rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("driver-login")
    Call<Driver> driverLogin(@Field("phone") String phone,
                             @Field("email") String email,
                             @Field("password") String password);

    @GET("rides/{ride_id}")
    Call<Ride> getRide(@Path("ride_id") String ride_id);

    /**
     * Accept, status change, cancel and end all POST to the same rides/{ride_id} path and differ
     * only in their form fields; driver_id is an int written as its decimal text, so 42 becomes
     * "42".
     */
    @FormUrlEncoded
    @POST("rides/{ride_id}")
    Call<Ride> acceptRide(@Path("ride_id") String ride_id,
                          @Field("_method") String method,
                          @Field("driver_id") int driver_id);

    @FormUrlEncoded
    @POST("rides/{ride_id}")
    Call<Ride> updateRideStatus(@Path("ride_id") String ride_id,
                                @Field("_method") String method,
                                @Field("status") String status);

    @FormUrlEncoded
    @POST("rides/{ride_id}")
    Call<Ride> cancelRide(@Path("ride_id") String ride_id,
                          @Field("_method") String method,
                          @Field("status") String status,
                          @Field("cancel_reason_id") String cancel_reason_id);

    /**
     * Total distance is passed as text, so its unit and formatting are whatever the caller writes.
     */
    @FormUrlEncoded
    @POST("rides/{ride_id}")
    Call<Ride> endRide(@Path("ride_id") String ride_id,
                       @Field("_method") String method,
                       @Field("status") String status,
                       @Field("total_distance") String total_distance);

    /**
     * The rating is a string form field, and the rider is updated through the same _method
     * override as rides.
     */
    @FormUrlEncoded
    @POST("riders/{rider_id}")
    Call<Rider> rateRider(@Path("rider_id") String rider_id,
                          @Field("rating") String rating,
                          @Field("_method") String _method);

    @GET("riders/{rider_id}")
    Call<Rider> getRider(@Path("rider_id") String rider_id);

    /**
     * Latitude and longitude are boxed Doubles written as text, so 12.5 is sent as "12.5"; a null
     * coordinate is dropped from the form.
     */
    @FormUrlEncoded
    @POST("driver-location")
    Call<Driver> updateDriverLocationOnServer(@Field("id") String id,
                                              @Field("lat") Double lat,
                                              @Field("lng") Double lng);

    @GET("drivers/{driver_id}/rides")
    Call<List<Ride>> getDriverRides(@Path("driver_id") String driver_id);

    /**
     * Returns a raw JsonObject, leaving the caller to read the week's fields; status is appended
     * as a query parameter and omitted when null.
     */
    @GET("drivers/{driver_id}/rides/for-week")
    Call<JsonObject> getDriverRidesForCurrentWeek(@Path("driver_id") String driver_id,
                                                  @Query("status") String status);

    /**
     * Looks up a chat by ride; the chat-message calls below take a chat id instead of a ride id.
     */
    @GET("rides/{ride_id}/chat")
    Call<Chat> getChat(@Path("ride_id") String ride_id);

    @GET("driver-online/{driver_id}")
    Call<Driver> setDriverOnline(@Path("driver_id") String driver_id);

    @GET("driver-offline/{driver_id}")
    Call<Driver> setDriverOffline(@Path("driver_id") String driver_id);

    @GET("chats/{chat_id}/chat_messages")
    Call<List<ChatMessage>> getChatMessages(@Path("chat_id") String chat_id);

    /**
     * send_via is the code ChatMessageAdapter reads back: "0" rows show on the right and "1" on
     * the left.
     */
    @FormUrlEncoded
    @POST("chat_messages")
    Call<ChatMessage> sendMessageToChat(@Field("message") String message,
                                        @Field("send_via") String send_via,
                                        @Field("chat_id") String chat_id);

    @GET("cities/{city_id}/farecards")
    Call<List<FareCard>> getFareCardsByCity(@Path("city_id") String city_id);

    /**
     * Photo-only and photo-plus-expiry uploads differ only by the expiry_date part; both create a
     * new document under documents.
     */
    @Multipart
    @POST("documents")
    Call<Document> uploadPhotoOnlyDocument(@Part("name") RequestBody name,
                                           @Part("type") RequestBody type,
                                           @Part MultipartBody.Part photo,
                                           @Part("driver_id") RequestBody driver_id);

    @Multipart
    @POST("documents")
    Call<Document> uploadPhotoExpirationDateDocument(@Part("name") RequestBody name,
                                                     @Part("type") RequestBody type,
                                                     @Part MultipartBody.Part photo,
                                                     @Part("expiry_date") RequestBody expiry_date,
                                                     @Part("driver_id") RequestBody driver_id);

    /**
     * Replacing a document posts to its own path with _method and also sends a verification_status
     * value the caller chooses.
     */
    @Multipart
    @POST("documents/{document}")
    Call<Document> updatePhotoOnlyDocument(@Path("document") String document,
                                           @Part("_method") RequestBody _method,
                                           @Part MultipartBody.Part photo,
                                           @Part("verification_status") RequestBody verification_status,
                                           @Part("driver_id") RequestBody driver_id);

    @Multipart
    @POST("documents/{document}")
    Call<Document> updatePhotoExpirationDateDocument(@Path("document") String document,
                                                     @Part("_method") RequestBody _method,
                                                     @Part MultipartBody.Part photo,
                                                     @Part("verification_status") RequestBody verification_status,
                                                     @Part("expiry_date") RequestBody expiry_date,
                                                     @Part("driver_id") RequestBody driver_id);

    /**
     * Text-only documents carry their content in the data field of a form, with no file part.
     */
    @FormUrlEncoded
    @POST("documents")
    Call<Document> uploadDataDocument(@Field("name") String name,
                                      @Field("type") String type,
                                      @Field("data") String data,
                                      @Field("driver_id") String driver_id);

    @FormUrlEncoded
    @POST("documents/{document}")
    Call<Document> updateDataDocument(@Path("document") String document,
                                      @Field("_method") String _method,
                                      @Field("data") String data,
                                      @Field("verification_status") String verification_status,
                                      @Field("driver_id") String driver_id);

    @GET("drivers/{driver}/documents")
    Call<List<Document>> getDriverDocuments(@Path("driver") String driver);


    /**
     * The body is read as a String, which needs a String-capable converter registered on the
     * Retrofit instance.
     */
    @GET("terms_and_conditions")
    Call<String> getTermsAndConditions();

    @GET("banks")
    Call<List<Bank>> getBanks();

    @GET("drivers/{driver_id}/bankaccount")
    Call<BankAccount> getDriverBankAccount(@Path("driver_id") String driver_id);

    /**
     * A new account is tied to its driver through the driver_id field.
     */
    @FormUrlEncoded
    @POST("bankaccounts")
    Call<BankAccount> createBankAccount(@Field("number") String number,
                                        @Field("account_holder") String account_holder,
                                        @Field("bank_id") String bank_id,
                                        @Field("driver_id") String driver_id);

    /**
     * Updates address the account by its own id and send no driver_id; the field order differs
     * from createBankAccount, but form fields are matched by name.
     */
    @FormUrlEncoded
    @POST("bankaccounts/{bankaccount_id}")
    Call<BankAccount> updateBankAccount(@Path("bankaccount_id") String bankaccount_id,
                                        @Field("bank_id") String bank_id,
                                        @Field("number") String number,
                                        @Field("account_holder") String account_holder,
                                        @Field("_method") String _method);

    /**
     * Reference lists like this take no arguments and return the whole list in one call.
     */
    @GET("sos_contacts")
    Call<List<SosContact>> getSosContacts();

    @GET("document_need_entries")
    Call<List<DocumentNeedEntry>> getDocumentNeedEntries();

    @GET("cancel_reasons")
    Call<List<CancelReason>> getCancelReasons();

    @GET("appstates")
    Call<AppState> getAppState();

    /**
     * Sends app_id, driver_id and the message text as one form; the reply is read as a String, as
     * with getTermsAndConditions.
     */
    @FormUrlEncoded
    @POST("tech_support")
    Call<String> submitTechSupportRequest(@Field("app_id") String app_id,
                                          @Field("driver_id") String driver_id,
                                          @Field("message") String message);
}
