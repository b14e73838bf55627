/*
 * Declares the Retrofit calls to the bank server, with paths relative to NetworkUtil's base URL.
 * Every call except oauth/token takes the Authorization header as a ready string, which
 * MainActivity builds with Utility.getToken. Calls marked @FormUrlEncoded send their fields as
 * form data. @Body parameters go through the Gson converter, except RequestBody, which Retrofit
 * sends as given.
 */
package com.nornerix.microbanking.network;

import com.google.gson.JsonObject;
import com.nornerix.microbanking.balanceLimit.LimitDetails;
import com.nornerix.microbanking.model.AccountResponse;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.ticket.TicketResponse;
import com.nornerix.microbanking.transactiondetails.model.DownloadPdfResponseModel;
import com.nornerix.microbanking.navigation.coopDetails.pojo.CoopDetails;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QRResponse;
import com.nornerix.microbanking.model.airlines.AirlineTickeIssueResponse;
import com.nornerix.microbanking.model.airlines.AirlinesNationalityResponse;
import com.nornerix.microbanking.model.airlines.AirlinesSectorResponse;
import com.nornerix.microbanking.model.airlines.FlightAvailabilityResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkService {

    /**
     * Log-in call: the mobile number and mPIN go as the OAuth username and password form fields,
     * together with the client id, and no Authorization header is sent.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<TokenResponse> getToken(@Field("username") String mobileNumber, @Field("password") String mPin, @Field("client_id") String clientId);

    @GET("mbank/services")
    Call<List<ServiceDetail>> getServices(@Header("Authorization") String token);

    @GET("mbank/accounts")
    Call<AccountResponse> getAccounts(@Header("Authorization") String token, @Query("client") String client);

    /**
     * The mPIN travels in the form body alongside the type field.
     */
    @FormUrlEncoded
    @POST("mbank/tickets")
    Call<TicketResponse> getTickets(@Header("Authorization") String token, @Field("type") String type, @Field("mPin") String mPin);
    @GET("mbank/receiptLink")
    Call<DownloadPdfResponseModel> getReceiptLink(@Header("Authorization") String token, @Query("id") String id);
    @GET("mbank/coopDetails")
    Call<List<CoopDetails>> getCoopDetails(@Header("Authorization") String token);
    /**
     * The Content-Type header is supplied per call, and the JsonObject body is serialised by Gson.
     */
    @POST("mbank/qr/details")
    Call<QPayResponse> getQrDetails(@Header("Authorization") String token, @Header("Content-Type") String contentType, @Body JsonObject body);

    @GET("mbank/qr/limits")
    Call<LimitDetails> getQrLimits(@Header("Authorization") String token, @Query("accountNumber") String accountNumber, @Query("profile") String profile);

    /**
     * Pays by QR: the account, mPIN, amount, merchant name and remarks are sent as form fields.
     * amount is a String, so the caller does the formatting.
     */
    @FormUrlEncoded
    @POST("mbank/qr/pay")
    Call<QRResponse> payQr(@Header("Authorization") String token, @Field("accountNumber") String accountNumber, @Field("mobilePin") String mPin,
                           @Field("amount") String amount, @Field("merchantName") String merchantName, @Field("remarks") String remarks);
    @GET("mbank/airlines/nationalities")
    Call<AirlinesNationalityResponse> getNationalityList(@Header("Authorization") String token);

    @GET("mbank/airlines/sectors")
    Call<AirlinesSectorResponse> getARSSectorCodeList(@Header("Authorization") String token);

    /**
     * The body is a prebuilt RequestBody, such as the one from
     * FlightAvailabilityRequest.getRequestBody, so Retrofit sends it unchanged.
     */
    @POST("mbank/airlines/availability")
    Call<FlightAvailabilityResponse> getAvailableFlightListV1(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Same body shape as the availability call; the reply is the Parceler-ready ticket-issue
     * result.
     */
    @POST("mbank/airlines/issue")
    Call<AirlineTickeIssueResponse> bookTrip(@Header("Authorization") String token, @Body RequestBody body);
}
