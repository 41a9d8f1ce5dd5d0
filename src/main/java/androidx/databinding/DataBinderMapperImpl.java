package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: the app module's mapper, which brings in the
 * mappers of every module it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mitanix.swp.DataBinderMapperImpl());
  }
}
