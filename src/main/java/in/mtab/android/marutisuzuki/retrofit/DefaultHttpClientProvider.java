/*
 * Builds the shared OkHttpClient that every Retrofit provider except the scan one passes to its
 * builder.
 */
package in.mtab.android.marutisuzuki.retrofit;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

final class DefaultHttpClientProvider extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final DefaultHttpClientProvider INSTANCE = new DefaultHttpClientProvider();

    DefaultHttpClientProvider() {
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        // Connect and read time out after 120 seconds each. The write timeout is left at OkHttp's
        // default of 10 seconds.
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder().connectTimeout((long) 120, TimeUnit.SECONDS).readTimeout((long) 120, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs the request and response lines, headers and full bodies of every call through
        // this client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return clientBuilder.addInterceptor(loggingInterceptor).build();
    }
}
