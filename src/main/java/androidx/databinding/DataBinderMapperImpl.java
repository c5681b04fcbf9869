/*
 * Hands DataBindingUtil a merged mapper that holds this app's layout-to-binding mapper, added once
 * in the constructor before any lookup.
 */
package androidx.databinding;

/**
 * Written by hand: the data-binding compiler generates this class in every app.
 * DataBindingUtil does {@code new androidx.databinding.DataBinderMapperImpl()} and asks it for bindings.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.sollerio.gtmccloud.DataBinderMapperImpl());
    }
}
