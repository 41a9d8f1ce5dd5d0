/*
 * Retrofit endpoints for holder login, login and holder update; each takes headers through
 * @HeaderMap and a string map as the request body, and returns a Call that the caller must execute
 * or enqueue.
 */
package app.holder;

import java.util.Map;

import response.FcmResponse;
import response.LoginResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface AuthApi2 {
    @POST("/holder/login")
    Call<LoginResponse> loginHolder(@HeaderMap Map<String, String> headers,
                                  @Body Map<String, String> body);

    @POST("/login")
    Call<LoginResponse> login(@HeaderMap Map<String, String> headers,
                                  @Body Map<String, String> body);

    /**
     * Uses PUT and returns an FcmResponse, unlike the two login calls.
     */
    @PUT("/holder")
    Call<FcmResponse> updateHolder(@HeaderMap Map<String, String> headers,
                                  @Body Map<String, String> body);

}
