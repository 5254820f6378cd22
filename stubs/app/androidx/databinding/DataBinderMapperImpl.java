/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding code generator
 * writes into an app and DataBindingUtil instantiates; this build has no generator. As the
 * generated class does, it merges the app's mapper, which names the library mappers it depends on.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new in.mtab.android.marutisuzuki.DataBinderMapperImpl());
    }
}
