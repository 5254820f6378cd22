/*
 * Builds the Retrofit instance cached as ApiClients' CMS client, which the CMS Post service is
 * created from. On API levels above 21, when CMS_SURL contains "https", it makes a dedicated
 * OkHttpClient with an explicit TLS spec, 60-second timeouts and body logging. In every other case
 * it returns the instance from getCmsRetrofitHttpsClient, which lives under a separate lazy field,
 * so this provider is not re-entered.
 */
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
        // API level 21 and below skip the custom client and go straight to the fallback at the
        // end.
        if (Build.VERSION.SDK_INT > 21) {
            ConstantsPdi.Companion companion = ConstantsPdi.Companion;
            String cms_surl = companion.getCMS_SURL();
            // Throws NullPointerException when CMS_SURL is unset, before any client is built.
            Intrinsics.checkNotNull(cms_surl);
            // Secure CMS URL gets its own client with an explicit TLS connection spec
            if (StringsKt.contains(cms_surl, "https", false)) {
                // The spec starts from MODERN_TLS, and the versions and suites set below replace
                // that preset's lists. The server must agree on one of them, or the handshake
                // fails.
                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).supportsTlsExtensions(true);
                ConnectionSpec spec = specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA).build();
                // Starts from a fresh OkHttpClient, so it takes none of the default client's
                // settings. The one-minute write timeout matches the 60-second connect and read
                // limits.
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder().connectionSpecs(Collections.singletonList(spec)).connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(1L, TimeUnit.MINUTES);
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient client = clientBuilder.addInterceptor(loggingInterceptor).build();
                return new Retrofit.Builder().client(client).baseUrl(companion.getCMS_SURL()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            }
        }
        // Fallback for old devices or a URL without a lowercase "https": the
        // CmsSurlRetrofitProvider instance, which uses the default client and the same CMS_SURL
        // base.
        return ApiClients.instance.getCmsRetrofitHttpsClient();
    }
}
