/*
 * The constructor only registers the app module's mapper, and MergedDataBinderMapper answers
 * lookups from every mapper added to it.
 */
package androidx.databinding;

/**
 * The app-level mapper that the data-binding compiler generates and DataBindingUtil loads: it merges the
 * app's mapper, which brings in the libraries' mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calvodex.remoteaccessplus.DataBinderMapperImpl());
    }
}
