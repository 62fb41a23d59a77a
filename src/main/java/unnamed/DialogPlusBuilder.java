/*
 * Collects the settings of a DialogPlus in public fields through chained setters, then hands the
 * whole builder to the DialogPlus constructor in create(). DialogPlus reads the fields directly,
 * so a setter only takes effect if it is called before create(). The two content holders exclude
 * each other: setting one clears the other.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.evtanix.android.component.dialogplus.DefaultHolder;
import com.evtanix.android.component.dialogplus.DialogPlus;
import com.evtanix.android.component.dialogplus.ListHolder;
import com.evtanix.android.component.dialogplus.OnClickListener;
import com.evtanix.android.component.dialogplus.OnItemClickListener;

/**
 * Builds a DialogPlus (DialogPlus.newDialog): its content (one view, or a list with adapter,
 * header and footer), background, gravity, cancelability, back-key listener and animations.
 */
public class DialogPlusBuilder {

    /**
     * The context the dialog is created in; it is fixed at construction.
     */
    public final Context context;
    /**
     * View content; it is null whenever listHolder is set.
     */
    public DefaultHolder holder;
    /**
     * List content, filled by adapter, with optional header and footer; it is null whenever holder
     * is set.
     */
    public ListHolder listHolder;
    public BaseAdapter adapter;
    public View header;
    public View footer;
    public OnClickListener onClickListener;
    public OnItemClickListener onItemClickListener;
    public boolean expanded;
    /**
     * By default the dialog sits at the bottom of the screen.
     */
    public int gravity = Gravity.BOTTOM;
    /** Height of a list in pixels; 0 lets the list take its rows' height. */
    public int contentHeight;
    /**
     * 0 until a color resource is set.
     */
    public int backgroundColorResId;
    /**
     * Dialogs can be cancelled unless this is turned off.
     */
    public boolean cancelable = true;
    public BackPressedListener backPressedListener;
    /**
     * Animation resource ids; both stay 0 unless set.
     */
    public int inAnimation;
    public int outAnimation;

    public DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setBackgroundColorResId(int colorResId) {
        this.backgroundColorResId = colorResId;
        return this;
    }

    public DialogPlusBuilder setContentHolder(DefaultHolder holder) {
        this.holder = holder;
        // Clearing listHolder keeps only one kind of content, so DialogPlus never receives both.
        this.listHolder = null;
        return this;
    }

    public DialogPlusBuilder setContentHolder(ListHolder holder) {
        this.listHolder = holder;
        // Clearing holder keeps only one kind of content, so DialogPlus never receives both.
        this.holder = null;
        return this;
    }

    public DialogPlusBuilder setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public DialogPlusBuilder setHeader(View header) {
        this.header = header;
        return this;
    }

    public DialogPlusBuilder setFooter(View footer) {
        this.footer = footer;
        return this;
    }

    public DialogPlusBuilder setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /** An expanded list shows all its rows at once. */
    public DialogPlusBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogPlusBuilder setContentHeight(int height) {
        this.contentHeight = height;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setOnBackPressListener(BackPressedListener listener) {
        this.backPressedListener = listener;
        return this;
    }

    public DialogPlusBuilder setInAnimation(int animResId) {
        this.inAnimation = animResId;
        return this;
    }

    public DialogPlusBuilder setOutAnimation(int animResId) {
        this.outAnimation = animResId;
        return this;
    }

    public DialogPlus create() {
        // Each call makes a new dialog from the builder's current fields, so one builder can make
        // several dialogs.
        return new DialogPlus(this);
    }
}
