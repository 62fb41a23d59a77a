/*
 * Binds an array of strings to a plain one-line list. setAdapter stores a type number and a
 * listener. Each tap is then forwarded with that number added, so one listener can tell apart the
 * lists it was given to.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list of a spinner's drop-down: one row per text; a tap goes to the listener with the
 * spinner's type, so one page can serve several spinners.
 */
public class HexinSpinnerExpandView extends ListView implements AdapterView.OnItemClickListener {

    public interface OnSpinnerItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, int type);
    }

    private OnSpinnerItemClickListener mListener;
    /**
     * Passed unchanged as the last argument of every forwarded tap; 0 until setAdapter is called.
     */
    private int mType;

    public HexinSpinnerExpandView(Context context) {
        super(context);
    }

    public HexinSpinnerExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Context context, String[] items, int type, OnSpinnerItemClickListener listener) {
        mType = type;
        mListener = listener;
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                items == null ? new String[0] : items));
        setOnItemClickListener(this);
    }

    /**
     * Removes both the listener and the adapter, so the list shows nothing and a tap after this
     * reaches no one until setAdapter is called again.
     */
    public void clearData() {
        mListener = null;
        setAdapter(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id, mType);
        }
    }
}
