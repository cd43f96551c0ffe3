/*
 * Retrofit interface for the SDK's REST endpoints, each a POST with a JSON content type whose path
 * is resolved against the base URL the Retrofit instance is built with. Logout and order creation
 * pass the session token in the Authorization header; third-party login and crash reports send no
 * token.
 */
package com.galravia.snake.common.util;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RestApiService {

  @POST("v1/user/logout")
  @Headers({"Content-Type: application/json;charset=UTF-8"})
  Call<DataService.SnakeResponse> logout(@Header("Authorization") String token);

  @POST("v1/user/login/3rd")
  @Headers({"Content-Type: application/json;charset=UTF-8"})
  Call<SnakeLoginResponse> thirdPlatLogin(@Body SnakeThirdPlatLoginRequest snakeThirdPlatLoginRequest);

  /**
   * The path keeps its trailing slash, so the request goes to v1/order/ exactly.
   */
  @POST("v1/order/")
  @Headers({"Content-Type: application/json;charset=UTF-8"})
  Call<SnakeOrderResponse> snakeOrder(@Header("Authorization") String token, @Body SnakeOrderRequest snakeOrderRequest);


  @POST("v1/crashlytics")
  @Headers({"Content-Type: application/json;charset=UTF-8"})
  Call<DataService.SnakeResponse> crashlytics(@Body CrashRequest crashRequest);

}
