package androidx.databinding;

/**
 * What the data-binding compiler generates in an app build: the app's binding adapters are all static
 * (top-level functions), so the component declares no getters.
 */
public interface DataBindingComponent {
}
