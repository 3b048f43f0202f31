/*
 * Builds one shared Retrofit client that turns the conference service's JSON envelope into a
 * Json_Response. GetClient checks connectivity, then creates the Retrofit instance once, using a
 * Gson that routes every Json_Response through ArrayObjectDualityDeserializer. That deserializer
 * reads the response code and then maps the payload onto each candidate DTO type, choosing the set
 * by whether the payload is an array or an object. createPartFromString wraps plain text as a
 * multipart form body.
 */
package com.jallanex.webservice;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.jallanex.Utility.Util;
import com.jallanex.dto.Conference;
import com.jallanex.dto.ConferenceDtel;
import com.jallanex.dto.Country;
import com.jallanex.dto.Password;
import com.jallanex.dto.State;
import com.jallanex.dto.UserInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Cached across calls, it stays null until the first call that is made while the device is
     * online.
     */
    private static Retrofit retrofit = null;
    /**
     * Used both by the converter and by the deserializer's inner fromJson calls. Those inner calls
     * target DTO classes rather than Json_Response, so they do not re-enter the deserializer.
     */
    static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Json_Response.class, new ArrayObjectDualityDeserializer())
            .create();

    /**
     * When offline, this shows a toast and returns the cached instance, which is null if no
     * earlier online call built one.
     */
    public static Retrofit GetClient(Activity activity) {

        if (Util.isMobileInternetOn(activity)) {

            // Request bodies carry passwords, so only request lines are logged
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BASIC);
            // A new client is built on every online call, but the cached Retrofit keeps only the
            // client passed in by the first build.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();


            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("conference.api.url", "https://api.events.example/webservice/api/"))
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(client)
                        .build();
            }
        } else {
            Util.showToast(activity,"No Internet Connection");
        }
        return retrofit;
    }

    public static class ArrayObjectDualityDeserializer implements JsonDeserializer<Json_Response> {
        @Override
        public Json_Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Json_Response data = new Json_Response();
            JsonObject jsonObject = json.getAsJsonObject();

            // The envelope object and its integer code must be present, and the code is set before
            // any payload mapping.
            data.setResponseCode(jsonObject.getAsJsonObject("confarence_api_response").get("api_response_code").getAsInt());

            // The payload may be a list or a single object; each matching type is tried in turn
            if (jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data").isJsonArray()) {

                // Each attempt is independent. A JsonSyntaxException is printed and only that
                // setter is skipped, so the later types are still tried.
                try {
                    data.setCountries(gson.fromJson(jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data"), Country[].class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                try {
                    data.setConferences(gson.fromJson(jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data"), Conference[].class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                try {
                    data.setStates(gson.fromJson(jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data"), State[].class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            } else if (jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data").isJsonObject()) {
                // The object branch tries the same three-step sequence against the single-object
                // DTOs.
                try {
                    data.setUserInfo(gson.fromJson(jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data"), UserInfo.class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                try {
                    data.setConferenceDtel(gson.fromJson(jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data"), ConferenceDtel.class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                try {
                    data.setPassword(gson.fromJson(jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data"), Password.class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            } else if (jsonObject.getAsJsonObject("confarence_api_response").get("api_response_data").isJsonNull()) {
                // no data to map
            }
            // A null payload leaves every DTO setter uncalled, so only the response code is
            // filled.
            return data;
        }
    }

    @NonNull
    public static RequestBody createPartFromString(String descriptionString) {
        // Sends the string as a body typed multipart/form-data, for use as one text part of a
        // multipart request.
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

}
