/*
 * Builds the Retrofit instance behind getRetrofitClientSmartPick from Constants.getPickDropUrl()
 * on the default OkHttpClient, with Gson bodies and RxJava2 adapters, and uses the base URL as
 * given.
 */
package in.mtab.android.marutisuzuki.retrofit;

import in.mtab.android.marutisuzuki.utils.Constants;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

final class PickDropRetrofitProvider extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final PickDropRetrofitProvider INSTANCE = new PickDropRetrofitProvider();

    PickDropRetrofitProvider() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        return new Retrofit.Builder().client(ApiClients.defaultHttpClientOf(ApiClients.instance)).baseUrl(Constants.getPickDropUrl()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }
}
