package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates; the data binding build normally generates it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Registers the app's own mapper, so DataBindingUtil can inflate its layouts.
        addMapper(new com.dramemex.tamilfmradio.DataBinderMapperImpl());
    }
}
