/*
 * Builds the Retrofit instance behind getRetrofitClientPdi on the default OkHttpClient, with Gson
 * bodies and RxJava2 adapters. Its base URL is ConstantsPdi's BASE_URL.
 */
package in.mtab.android.marutisuzuki.retrofit;

import in.mtab.android.marutisuzuki.utils.ConstantsPdi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

final class PdiRetrofitProvider extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final PdiRetrofitProvider INSTANCE = new PdiRetrofitProvider();

    PdiRetrofitProvider() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        Retrofit.Builder builder = new Retrofit.Builder().client(ApiClients.defaultHttpClientOf(ApiClients.instance));
        String base_url = ConstantsPdi.Companion.getBASE_URL();
        // Throws NullPointerException if BASE_URL is unset. Retrofit also requires the URL to end
        // in "/" when it has a path.
        Intrinsics.checkNotNull(base_url);
        return builder.baseUrl(base_url).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }
}
