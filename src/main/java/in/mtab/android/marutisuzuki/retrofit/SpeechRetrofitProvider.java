/*
 * Builds the speech Retrofit instance on the default OkHttpClient. Its base URL comes from the
 * "google_speech_url" preference in the same SharedPreferences file the scan provider reads, via
 * ApiClients' contextGetter.
 */
package in.mtab.android.marutisuzuki.retrofit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

final class SpeechRetrofitProvider extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final SpeechRetrofitProvider INSTANCE = new SpeechRetrofitProvider();

    SpeechRetrofitProvider() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        // Requires contextGetter to be set, or this throws UninitializedPropertyAccessException.
        // The URL is read only on first build, so later preference changes need a new process.
        String url = ApiClients.instance.getContextGetter().invoke()
                .getSharedPreferences("MarutiSuzuki", 0)
                .getString("google_speech_url", "");
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(ApiClients.defaultHttpClientOf(ApiClients.instance));
        // getString never returns null here, because a default is given. When the key is absent,
        // the empty default goes on to baseUrl.
        Intrinsics.checkNotNull(url);
        return builder.baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
