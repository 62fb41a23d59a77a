/*
 * Binds the margin home. It finds the views in the constructor and keeps the ad line in step with
 * the ad item, which is set through setContentData or the content variable. The item is registered
 * as observable field 0, so a change it reports sets the dirty flag through onFieldChange and a
 * rebind follows. executeBindings then shows the item's title and hides the line unless the item
 * asks to be shown.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.component.push.base.AdsData;
import com.evtanix.android.view.ExpandMenuAllGridView;
import com.evtanix.plat.android.R;

/**
 * Binding of the margin home's layout page_2647 (RzrqFirstPageTrade2): its views by id and the
 * ad item (variable content): the ad line shows the item's title while no credit account is
 * logged in (ContentData.isNeedShowInRzrq). Written by hand as the data binding compiler would
 * make it; DataBinderMapperImpl maps the layout's root tag to it.
 */
public class PageWeituoRzrqFirstpageTrade2Binding extends ViewDataBinding {

    @NonNull
    public final View buttonRzrqLogin;
    @NonNull
    public final View exitBtn;
    @NonNull
    public final ExpandMenuAllGridView weituoGridview;
    @NonNull
    public final View rzrqFirstpageLoginstate;
    @NonNull
    public final View rzrqFirstpageUnloginstate;
    @NonNull
    public final TextView rzrqAdsText;

    @Nullable
    protected AdsData.ContentData mContentData;

    /**
     * All bits are set, so the binding reports pending work from construction; invalidateAll at
     * the end of the constructor then sets it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PageWeituoRzrqFirstpageTrade2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field: slot 0, used for the ad item.
        super(bindingComponent, root, 1);
        buttonRzrqLogin = root.findViewById(R.id.button_rzrq_login);
        exitBtn = root.findViewById(R.id.exit_btn);
        weituoGridview = (ExpandMenuAllGridView) root.findViewById(R.id.weituo_gridview);
        rzrqFirstpageLoginstate = root.findViewById(R.id.rzrq_firstpage_loginstate);
        rzrqFirstpageUnloginstate = root.findViewById(R.id.rzrq_firstpage_unloginstate);
        rzrqAdsText = (TextView) root.findViewById(R.id.rzrq_ads_text);
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public AdsData.ContentData getContentData() {
        return mContentData;
    }

    public void setContentData(@Nullable AdsData.ContentData contentData) {
        // Registers the item as local field 0 and replaces any listener on the previous item, so
        // onFieldChange hears changes from the current item only.
        updateRegistration(0, contentData);
        mContentData = contentData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property changes are announced under BR.content, the same id setVariable accepts.
        notifyPropertyChanged(com.evtanix.plat.android.BR.content);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind. executeBindings never reads which bit is set, so 0x1
            // and 0x2 lead to the same work.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == com.evtanix.plat.android.BR.content) {
            setContentData((AdsData.ContentData) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the ad item, is registered. Returning true makes the framework schedule a
        // rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every flag without reading them, so whatever the cause, the ad line is
            // recomputed in full.
            mDirtyFlags = 0;
        }
        AdsData.ContentData content = mContentData;
        // The line is shown only when an item exists and isNeedShowInRzrq is true. For example, an
        // item titled "A" whose isNeedShowInRzrq is false gets the text "A" but stays GONE. A null
        // item gives null text and GONE.
        boolean show = content != null && content.isNeedShowInRzrq();
        rzrqAdsText.setText(content != null ? content.getTitle() : null);
        rzrqAdsText.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
