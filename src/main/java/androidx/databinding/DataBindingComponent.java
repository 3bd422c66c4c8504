package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler generates per app. Every binding
 * adapter in this app is a static function, so it declares no adapter getters.
 */
public interface DataBindingComponent {
}
