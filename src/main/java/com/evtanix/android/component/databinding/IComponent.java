/*
 * Narrows the data binding component contract to the concrete adapter types used in this package,
 * so implementations such as DefaultComponent must return exactly these types;
 * getViewGroupBindingAdapter is the one getter declared without @Override.
 */
package com.evtanix.android.component.databinding;

import androidx.databinding.DataBindingComponent;

import unnamed.DataBindingComponentMarker;
import unnamed.EditTextBindingAdapter;
import unnamed.ImageViewBindingAdapter;
import unnamed.RecyclerViewBindingAdapter;
import unnamed.TextViewBindingAdapter;
import unnamed.ViewGroupBindingAdapter;

public interface IComponent extends DataBindingComponent {
    @Override
    EditTextBindingAdapter getEditTextBindingAdapter();
    @Override
    ImageViewBindingAdapter getImageViewBindingAdapter();
    @Override
    RecyclerViewBindingAdapter getRecyclerViewBindingAdapter();
    @Override
    TextViewBindingAdapter getTextViewBindingAdapter();
    @Override
    DataBindingComponentMarker getViewBindingAdapter();
    ViewGroupBindingAdapter getViewGroupBindingAdapter();
}
