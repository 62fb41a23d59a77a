/*
 * Observable key/value pair for data binding. setKey and setValue store the text and notify
 * observers with fixed property ids. valueNullHide and clearData are plain flags that change how
 * clearData() and getViewHeightByValue behave, and setting them or dataid sends no notification.
 */
package com.evtanix.android.component.databinding.model;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class KeyValueDataModel extends BaseObservable{

    public String key;
    public String value;
    public int dataid;
    //当数据为空时，是否隐藏
    public boolean valueNullHide;
    //是否需要清除数据
    public boolean clearData;

    public KeyValueDataModel(){

    }

    /**
     * Does nothing unless the clearData flag is set; clearing goes through setValue so bound views
     * are notified.
     */
    public void clearData() {
        if (isClearData()) {
            setValue(null);
        }
    }

    public int getDataid() {
        return dataid;
    }

    @Bindable
    public String getKey() {
        return key;
    }

    @Bindable
    public String getValue() {
        return value;
    }

    /**
     *  获取值时，根据值设置 view 的高度。
     * @param value
     * @return  0: view gone。
     */
    public int getViewHeightByValue(String value) {
        // Uses the argument, not the field; e.g. with hiding on, "" or null gives 0 but " " gives
        // the dp_40 pixel size, since TextUtils.isEmpty only checks for null or zero length.
        if (isValueNullHide() && TextUtils.isEmpty(value)) {
            return 0;
        } else {
            return HexinApplication.getHxApplication().getResources().getDimensionPixelSize(R.dimen.dp_40);
        }
    }

    public boolean isClearData() {
        return clearData;
    }

    public boolean isValueNullHide() {
        return valueNullHide;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }

    public void setKey(String key) {
        this.key = key;
        notifyPropertyChanged(60);
    }
    public void setValue(String value) {
        this.value = value;
        notifyPropertyChanged(59);
    }
    public void setValueNullHide(boolean valueNullHide) {
        this.valueNullHide = valueNullHide;
    }
}
