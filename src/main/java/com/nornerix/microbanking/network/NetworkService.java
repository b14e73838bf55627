package com.nornerix.microbanking.network;

import com.nornerix.microbanking.model.AccountResponse;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.ticket.TicketResponse;
import com.nornerix.microbanking.transactiondetails.model.DownloadPdfResponseModel;
import com.nornerix.microbanking.navigation.coopDetails.pojo.CoopDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkService {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<TokenResponse> getToken(@Field("username") String mobileNumber, @Field("password") String mPin, @Field("client_id") String clientId);

    @GET("mbank/services")
    Call<List<ServiceDetail>> getServices(@Header("Authorization") String token);

    @GET("mbank/accounts")
    Call<AccountResponse> getAccounts(@Header("Authorization") String token, @Query("client") String client);

    @FormUrlEncoded
    @POST("mbank/tickets")
    Call<TicketResponse> getTickets(@Header("Authorization") String token, @Field("type") String type, @Field("mPin") String mPin);
    @GET("mbank/receiptLink")
    Call<DownloadPdfResponseModel> getReceiptLink(@Header("Authorization") String token, @Query("id") String id);
    @GET("mbank/coopDetails")
    Call<List<CoopDetails>> getCoopDetails(@Header("Authorization") String token);
}
