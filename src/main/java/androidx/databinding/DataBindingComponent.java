/*
 * Declares the component that generated bindings receive, with one getter per adapter class whose
 * binding methods are instance methods. Bindings reach those methods only through these getters,
 * so an implementation must return a usable instance from each one.
 */
package androidx.databinding;

import unnamed.DataBindingComponentMarker;
import unnamed.EditTextBindingAdapter;
import unnamed.ImageViewBindingAdapter;
import unnamed.RecyclerViewBindingAdapter;
import unnamed.TextViewBindingAdapter;

/**
 * The app's binding component, as the data binding compiler would generate it: one getter per
 * class whose binding adapters are instance methods. DefaultComponent (through IComponent) is the
 * app's one.
 */
public interface DataBindingComponent {
    EditTextBindingAdapter getEditTextBindingAdapter();

    ImageViewBindingAdapter getImageViewBindingAdapter();

    RecyclerViewBindingAdapter getRecyclerViewBindingAdapter();

    TextViewBindingAdapter getTextViewBindingAdapter();

    DataBindingComponentMarker getViewBindingAdapter();
}
