/*
 * Each instance builds its own Retrofit service with Gson conversion for the given base URL, and
 * each endpoint method enqueues its call asynchronously. logout and snakeOrder read the stored
 * Snake token at call time; thirdPlatLogin and crashlytics send no token. ServiceCallback is an
 * inner class, so it is created as dataService.new ServiceCallback. Subclasses override onFinished
 * and call super to keep the error log.
 */
package com.galravia.snake.common.util;

import android.content.Context;
import android.util.Log;

import com.galravia.snake.common.DataUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls the SDK server; the stored Snake token goes in the Authorization header.
 */
public class DataService {
  private Context context;
  private RestApiService service;

  public DataService(Context context, String baseUrl) {
    this.context = context;
    service = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RestApiService.class);
  }

  public void logout(ServiceCallback<SnakeResponse> callback) {
    service.logout(DataUtil.getSnakeToken(context)).enqueue(callback);
  }

  public void thirdPlatLogin(SnakeThirdPlatLoginRequest request, ServiceCallback<SnakeLoginResponse> callback) {
    service.thirdPlatLogin(request).enqueue(callback);
  }

  public void snakeOrder(SnakeOrderRequest request, ServiceCallback<SnakeOrderResponse> callback) {
    service.snakeOrder(DataUtil.getSnakeToken(context), request).enqueue(callback);
  }

  public void crashlytics(CrashRequest request, ServiceCallback<SnakeResponse> callback) {
    service.crashlytics(request).enqueue(callback);
  }

  /**
   * onFinished gets the HTTP code (-1 when no answer came), an error text when the call failed,
   * and the parsed body when there is one.
   */
  public class ServiceCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
      // A non-2xx answer also lands here, with its reason text as error and Retrofit's null body,
      // e.g. a 500 gives (500, reason, null); a 2xx answer gives a null error.
      onFinished(response.code(), response.isSuccessful() ? null : response.message(), response.body());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
      // Network and conversion failures both arrive as -1 with the throwable's text and no body.
      onFinished(-1, t.toString(), null);
    }

    public void onFinished(int httpCode, String error, T body) {
      if (error != null) {
        Log.e("snake", "request failed " + httpCode + ": " + error);
      }
    }
  }

  public static class SnakeResponse {
    private int code;
    private String error;
  }
}
