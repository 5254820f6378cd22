/*
 * Builds the Retrofit instance behind getCmsRetrofitHttpsClient on the default OkHttpClient, with
 * CMS_SURL as the base URL. CmsHttpsRetrofitProvider also returns this instance as its fallback.
 */
package in.mtab.android.marutisuzuki.retrofit;

import in.mtab.android.marutisuzuki.utils.ConstantsPdi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

final class CmsSurlRetrofitProvider extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final CmsSurlRetrofitProvider INSTANCE = new CmsSurlRetrofitProvider();

    CmsSurlRetrofitProvider() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(ApiClients.defaultHttpClientOf(ApiClients.instance));
        String cms_surl = ConstantsPdi.Companion.getCMS_SURL();
        // Fails with NullPointerException when CMS_SURL is unset. Because the lazy is not filled
        // on failure, a later call retries.
        Intrinsics.checkNotNull(cms_surl);
        return builder.baseUrl(cms_surl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
