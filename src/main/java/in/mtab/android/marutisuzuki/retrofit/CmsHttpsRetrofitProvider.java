package in.mtab.android.marutisuzuki.retrofit;

import android.os.Build;

import in.mtab.android.marutisuzuki.utils.ConstantsPdi;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

final class CmsHttpsRetrofitProvider extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final CmsHttpsRetrofitProvider INSTANCE = new CmsHttpsRetrofitProvider();

    CmsHttpsRetrofitProvider() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        Retrofit cmsClient;
        if (Build.VERSION.SDK_INT > 21) {
            ConstantsPdi.Companion companion = ConstantsPdi.Companion;
            String cms_surl = companion.getCMS_SURL();
            Intrinsics.checkNotNull(cms_surl);
            // Secure CMS URL gets its own client with an explicit TLS connection spec
            if (StringsKt.I(cms_surl, "https", false, 2, null)) {
                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.e).supportsTlsExtensions(true);
                TlsVersion tlsVersion = TlsVersion.TLS_1_2;
                TlsVersion tlsVersion2 = TlsVersion.TLS_1_1;
                ConnectionSpec spec = specBuilder.tlsVersions(tlsVersion, tlsVersion2, TlsVersion.TLS_1_0).cipherSuites(CipherSuite.Y0, CipherSuite.c1, CipherSuite.j0, CipherSuite.A0, CipherSuite.z0, CipherSuite.J0, CipherSuite.K0, CipherSuite.x0, CipherSuite.H0, CipherSuite.H, CipherSuite.G, CipherSuite.L).build();
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder().connectionSpecs(Collections.singletonList(spec)).e(60L, TimeUnit.SECONDS).K(60L, TimeUnit.SECONDS).L(1L, TimeUnit.MINUTES);
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
                loggingInterceptor.b(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient client = clientBuilder.a(loggingInterceptor).build();
                return new Retrofit.Builder().client(client).baseUrl(companion.getCMS_SURL()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            }
        }
        cmsClient = ApiClients.instance.getCmsRetrofitHttpsClient();
        return cmsClient;
    }
}
