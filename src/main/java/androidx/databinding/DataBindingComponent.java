package androidx.databinding;

/**
 * The binding component interface that the data binding build generates for an app; this app
 * declares no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
