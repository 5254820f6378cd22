package in.mtab.android.marutisuzuki.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.mtab.android.marutisuzuki.utils.Constants;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

final class CmsRetrofitProvider extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final CmsRetrofitProvider INSTANCE = new CmsRetrofitProvider();

    CmsRetrofitProvider() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        // Lenient Gson accepts JSON that strict parsing would reject, such as unquoted names or
        // single-quoted strings.
        Gson gson = new GsonBuilder().setLenient().create();
        // Retrofit uses the first converter that accepts a type. Scalars goes first, so String and
        // primitive bodies stay plain text. Gson accepts any type, so placing it first would route
        // strings through it.
        return new Retrofit.Builder().client(ApiClients.defaultHttpClientOf(ApiClients.instance)).baseUrl(Intrinsics.stringPlus("http://", Constants.getCMSPathConfig())).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }
}
