/*
 * Registers the app module's generated mapper with the merged mapper when the data binding runtime
 * constructs it, so that bindings resolve through it.
 */
package androidx.databinding;

/**
 * The merged mapper the data binding runtime looks up, as the data binding compiler would
 * generate it: the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.evtanix.plat.android.DataBinderMapperImpl());
    }
}
