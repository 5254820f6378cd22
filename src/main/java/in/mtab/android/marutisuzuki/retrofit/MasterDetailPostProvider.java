/*
 * Creates the Post service behind getMasterDetail from the PDI Retrofit client, which it builds on
 * first use.
 */
package in.mtab.android.marutisuzuki.retrofit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MasterDetailPostProvider extends Lambda<Post> implements Function0<Post> {
    public static final MasterDetailPostProvider INSTANCE = new MasterDetailPostProvider();

    MasterDetailPostProvider() {
        super(0);
    }

    @Override
    public final Post invoke() {
        return ApiClients.retrofitClientPdiOf(ApiClients.instance).create(Post.class);
    }
}
