/*
 * Builds a vertical LinearLayout for DialogPlus from the builder: an optional header, a ListView
 * on the builder's adapter and an optional footer, in that order. createView also stores the
 * ListView, so getListView returns null until the dialog is built. The tap listeners read the
 * builder's listeners at tap time, so a null listener simply ignores the tap.
 */
package com.evtanix.android.component.dialogplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import unnamed.DialogPlusBuilder;

/**
 * The content of a DialogPlus as a list: the builder's header, its adapter's rows and its footer.
 * A row tap goes to the builder's item listener, a header or footer tap to its click listener;
 * a content height limits the list's height.
 */
public class ListHolder {

    private ListView listView;

    /** The list view, once the dialog was built. */
    public ListView getListView() {
        return listView;
    }

    /** Builds the content of the dialog from the builder's settings. */
    public View createView(final DialogPlus dialog, final DialogPlusBuilder builder) {
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (builder.header != null) {
            attach(content, builder.header, dialog, builder);
        }
        listView = new ListView(builder.context);
        listView.setAdapter(builder.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.onItemClickListener != null) {
                    builder.onItemClickListener.onItemClick(dialog, parent.getItemAtPosition(position), view, position);
                }
            }
        });
        // A contentHeight of 0 or less lets the list wrap its rows; a positive value, e.g. 600,
        // fixes the list at 600 pixels.
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                builder.contentHeight > 0 ? builder.contentHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (builder.footer != null) {
            attach(content, builder.footer, dialog, builder);
        }
        return content;
    }

    private static void attach(LinearLayout content, View view, final DialogPlus dialog,
                               final DialogPlusBuilder builder) {
        // A view that is still inside another parent is removed from it first, because addView
        // rejects a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onClickListener != null) {
                    builder.onClickListener.onClick(dialog, v);
                }
            }
        });
        // Only the height of the view's own layout params is kept; the width always matches the
        // content.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
