// Stand-in for the mapper the data binding compiler generates for the app: DataBindingUtil loads
// it by this name, and it hands layouts to the app's own mapper and the mappers that one depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixlevel.checkin.DataBinderMapperImpl());
  }
}
