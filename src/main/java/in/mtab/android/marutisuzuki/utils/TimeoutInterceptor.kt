package `in`.mtab.android.marutisuzuki.utils

import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketTimeoutException

class TimeoutInterceptor :Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {

        // A first attempt whose timeout is only logged, then the request is sent again
        try {
            return chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
        }
        // This second send is made only after a timeout, and its response is returned.
        return chain.proceed(chain.request())
    }

}
