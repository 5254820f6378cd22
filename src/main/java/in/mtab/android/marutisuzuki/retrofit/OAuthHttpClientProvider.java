/*
 * Builds the OkHttpClient that only the scan Retrofit client uses. It has 60-second connect and
 * read timeouts, a one-minute write timeout, and an OAuthInterceptor applied to every request.
 */
package in.mtab.android.marutisuzuki.retrofit;

import in.mtab.android.marutisuzuki.utils.OAuthInterceptor;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

final class OAuthHttpClientProvider extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final OAuthHttpClientProvider INSTANCE = new OAuthHttpClientProvider();

    OAuthHttpClientProvider() {
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder().connectTimeout((long) 60, TimeUnit.SECONDS).readTimeout((long) 60, TimeUnit.SECONDS).writeTimeout((long) 1, TimeUnit.MINUTES);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // With NONE, the interceptor is in the chain but logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order they are added, so the logger sees each
        // request before OAuthInterceptor handles it.
        return clientBuilder.addInterceptor(loggingInterceptor).addInterceptor(new OAuthInterceptor()).build();
    }
}
