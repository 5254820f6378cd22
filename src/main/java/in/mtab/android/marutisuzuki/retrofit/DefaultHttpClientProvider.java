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
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder().e((long) 120, TimeUnit.SECONDS).K((long) 120, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
        loggingInterceptor.b(HttpLoggingInterceptor.Level.BODY);
        return clientBuilder.a(loggingInterceptor).build();
    }
}
