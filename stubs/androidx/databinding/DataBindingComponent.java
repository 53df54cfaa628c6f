// Stand-in for the interface the data binding compiler generates for the app: no binding adapter
// of this app needs an instance, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
