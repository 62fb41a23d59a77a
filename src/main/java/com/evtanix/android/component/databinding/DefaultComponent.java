/*
 * Data binding component that creates one instance of each binding adapter at construction and
 * returns that same instance from its getter every time. Every binding using one DefaultComponent
 * therefore shares its adapters. The getters are the ones declared by IComponent.
 */
package com.evtanix.android.component.databinding;

import unnamed.DataBindingComponentMarker;
import unnamed.EditTextBindingAdapter;
import unnamed.ImageViewBindingAdapter;
import unnamed.RecyclerViewBindingAdapter;
import unnamed.TextViewBindingAdapter;
import unnamed.ViewGroupBindingAdapter;

public class DefaultComponent implements IComponent {

    public ImageViewBindingAdapter imageViewBindingAdapter = new ImageViewBindingAdapter();
    public TextViewBindingAdapter textViewBindingAdapter = new TextViewBindingAdapter();
    public EditTextBindingAdapter editTextBindingAdapter = new EditTextBindingAdapter();
    public RecyclerViewBindingAdapter recyclerViewBindingAdapter = new RecyclerViewBindingAdapter();
    /**
     * The field named viewBindingAdapter holds a DataBindingComponentMarker, and
     * getViewBindingAdapter returns it under that type.
     */
    public DataBindingComponentMarker viewBindingAdapter = new DataBindingComponentMarker();
    public ViewGroupBindingAdapter viewGroupBindingAdapter = new ViewGroupBindingAdapter();
    public DefaultComponent(){
    }

    @Override
    public EditTextBindingAdapter getEditTextBindingAdapter() {
        return editTextBindingAdapter;
    }

    @Override
    public ImageViewBindingAdapter getImageViewBindingAdapter() {
        return imageViewBindingAdapter;
    }

    @Override
    public RecyclerViewBindingAdapter getRecyclerViewBindingAdapter() {
        return recyclerViewBindingAdapter;
    }

    @Override
    public TextViewBindingAdapter getTextViewBindingAdapter() {
        return textViewBindingAdapter;
    }

    @Override
    public DataBindingComponentMarker getViewBindingAdapter() {
        return viewBindingAdapter;
    }

    @Override
    public ViewGroupBindingAdapter getViewGroupBindingAdapter() {
        return viewGroupBindingAdapter;
    }
}
