package androidx.databinding;

/**
 * Written by hand: the data-binding compiler generates this interface in every app (a getter per
 * class with instance @BindingAdapter methods; this app has only static ones).
 */
public interface DataBindingComponent {
}
