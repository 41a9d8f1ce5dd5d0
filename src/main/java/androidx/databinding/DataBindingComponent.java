package androidx.databinding;

/**
 * The component the data binding compiler generates for an app's binding adapters. The app's
 * binding adapters are all static, so no instance getter is needed and the component stays empty.
 */
public interface DataBindingComponent {
}
