/*
 * Retrofit service that posts one multipart file part to a URL given on each call, with or without
 * an Authorization header, and returns the reply as a Gson JsonElement.
 */
package in.mtab.android.marutisuzuki.retrofit;

import com.google.gson.JsonElement;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

interface UploadInterface {

    @Multipart
    @POST
    Call<JsonElement> uploadFile(@Url String fileUrl, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Call<JsonElement> uploadFile(@Url String fileUrl, @Part MultipartBody.Part file, @Header("Authorization") String authorization);
}
