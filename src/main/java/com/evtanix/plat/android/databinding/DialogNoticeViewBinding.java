/*
 * Binding for the reminder dialog layout. It holds the two buttons and two texts as final view
 * references. It declares three bindable variables, title, content and listener, each with an
 * abstract setter and a getter that returns the stored field. inflate and bind give the concrete
 * instance.
 */
package com.evtanix.plat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.component.databinding.OnViewClickListener;
import com.evtanix.plat.android.R;

/**
 * Binding of dialog_notice_view (the reminder dialog): its title and content texts and the
 * listener of its "ignore" and "read" buttons.
 */
public abstract class DialogNoticeViewBinding extends ViewDataBinding {
    @NonNull
    public final Button ignore;
    @NonNull
    public final TextView noticeContent;
    @NonNull
    public final TextView noticeTitle;
    @NonNull
    public final Button read;

    /**
     * Shown in noticeTitle; null until setTitle runs.
     */
    @Bindable
    protected String mTitle;
    /**
     * Shown in noticeContent; null until setContent runs.
     */
    @Bindable
    protected String mContent;
    /**
     * Shared by both buttons; null until setListener runs, and clicks made before then reach
     * nobody.
     */
    @Bindable
    protected OnViewClickListener mListener;

    protected DialogNoticeViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                      Button ignore, TextView noticeContent, TextView noticeTitle, Button read) {
        super(bindingComponent, root, localFieldCount);
        this.ignore = ignore;
        this.noticeContent = noticeContent;
        this.noticeTitle = noticeTitle;
        this.read = read;
    }

    /**
     * The concrete setter stores the value and schedules a rebind that rewrites only the title
     * text.
     */
    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    /**
     * Like setTitle, it touches only noticeContent in the next pass.
     */
    public abstract void setContent(@Nullable String content);

    @Nullable
    public String getContent() {
        return mContent;
    }

    /**
     * The concrete setter does not rewire the buttons, because their callbacks read the field when
     * clicked.
     */
    public abstract void setListener(@Nullable OnViewClickListener listener);

    @Nullable
    public OnViewClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static DialogNoticeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // The returned object is DialogNoticeViewBindingImpl, which implements the three setters.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_notice_view, root, attachToRoot);
    }

    /**
     * Only a view inflated from dialog_notice_view gives this binding type.
     */
    public static DialogNoticeViewBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
