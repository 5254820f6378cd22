/*
 * Builds the scanner Retrofit instance on the OAuth OkHttpClient. Its base URL is read from
 * SharedPreferences through ApiClients' contextGetter, which must be set first.
 */
package in.mtab.android.marutisuzuki.retrofit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

final class ScanRetrofitProvider extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final ScanRetrofitProvider INSTANCE = new ScanRetrofitProvider();

    ScanRetrofitProvider() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        // Mode 0 is Context.MODE_PRIVATE. A missing "scan" key yields the empty default, which is
        // then passed as the base URL.
        String url = ApiClients.instance.getContextGetter().invoke().getSharedPreferences("MarutiSuzuki", 0).getString("scan", "");
        Intrinsics.checkNotNull(url);
        return new Retrofit.Builder().client(ApiClients.oAuthHttpClientOf(ApiClients.instance)).baseUrl(url).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }
}
