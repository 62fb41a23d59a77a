/*
 * Binds the rows of a RecyclerView from mData by adapter position, one row per item, and shows
 * each item's selection, name and code, price and volume limits, and its price and volume inputs.
 * The holder only reports what the user does: clicks and text edits go to
 * OnStockListActionListener with the row's position, and the adapter itself never changes an item.
 * The owner updates the items and then refreshes the rows through setData or a notify call. The
 * soft keyboard must be set before any row is created, since each holder registers its two inputs
 * with the keyboard in its constructor. While refreshView writes an input, that input's own
 * watcher does not report the change back to the listener.
 */
package com.evtanix.android.weituo.zxqygz.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.zxqygz.bean.InquiryPriceItemBean;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the one-key inquiry/apply list: selection, name and code, the detail link, and the
 * price and volume, each with its step buttons. Every user action goes to the listener by row.
 */
public class InquiryPriceListAdapter extends RecyclerView.Adapter<InquiryPriceListAdapter.StockViewHolder> {

    /**
     * setData keeps the list it is given rather than copying it, so changes that the owner makes
     * to that list show up after the next notify call.
     */
    private List<InquiryPriceItemBean> mData = new ArrayList<InquiryPriceItemBean>();
    private HexinCommonSoftKeyboard mSoftKeyboard;
    private OnStockListActionListener mListener;

    public void setData(List<InquiryPriceItemBean> data) {
        // A null list becomes an empty one, so getItemCount returns 0 and no rows are shown.
        mData = data == null ? new ArrayList<InquiryPriceItemBean>() : data;
        notifyDataSetChanged();
    }

    public void setSoftKeyboard(HexinCommonSoftKeyboard softKeyboard) {
        mSoftKeyboard = softKeyboard;
    }

    public void setOnStockListActionListener(OnStockListActionListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zxqygz_one_key_inquiry, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
        // The position argument is not used; refreshView looks the item up again through
        // getAdapterPosition.
        holder.refreshView();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class StockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final CheckBox cbSelect;
        public final TextView tvStockName;
        public final TextView tvDetail;
        public final TextView tvLimit;
        public final TextView tvPriceSub;
        public final TextView tvPriceAdd;
        public final EditText etPrice;
        public final TextView tvNumberSub;
        public final TextView tvNumberAdd;
        public final EditText etNumber;
        /** True while refreshView writes the inputs: no change goes to the listener then. */
        private boolean mBinding;

        StockViewHolder(View itemView) {
            super(itemView);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cbSelect);
            tvStockName = (TextView) itemView.findViewById(R.id.tvStockName);
            tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);
            tvLimit = (TextView) itemView.findViewById(R.id.tvLimit);
            tvPriceSub = (TextView) itemView.findViewById(R.id.tvPriceSub);
            tvPriceAdd = (TextView) itemView.findViewById(R.id.tvPriceAdd);
            etPrice = (EditText) itemView.findViewById(R.id.etPrice);
            tvNumberSub = (TextView) itemView.findViewById(R.id.tvNumberSub);
            tvNumberAdd = (TextView) itemView.findViewById(R.id.tvNumberAdd);
            etNumber = (EditText) itemView.findViewById(R.id.etNumber);
            cbSelect.setOnClickListener(this);
            tvDetail.setOnClickListener(this);
            tvPriceSub.setOnClickListener(this);
            tvPriceAdd.setOnClickListener(this);
            tvNumberSub.setOnClickListener(this);
            tvNumberAdd.setOnClickListener(this);
            // A keyboard set after this holder was built never gets this row's inputs, so
            // setSoftKeyboard has to come before the first layout pass.
            if (mSoftKeyboard != null) {
                // keyboard types: 2 price, 3 volume
                mSoftKeyboard.addEditText(new HexinCommonSoftKeyboard.InputItem(etPrice, 2));
                mSoftKeyboard.addEditText(new HexinCommonSoftKeyboard.InputItem(etNumber, 3));
            }
            // Each input gets its own watcher, and the flag decides whether edits are reported as
            // price changes or as volume changes.
            etPrice.addTextChangedListener(new InputWatcher(true));
            etNumber.addTextChangedListener(new InputWatcher(false));
        }

        /** Shows the row's item as it now is. */
        public void refreshView() {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 while the row is being removed or while an update is
            // still pending, and the row is then left as it is.
            if (position < 0 || position >= mData.size()) {
                return;
            }
            InquiryPriceItemBean item = mData.get(position);
            // setText calls the TextWatchers at once, so this flag has to be set before the inputs
            // are written and cleared after them, or the listener would be told of its own values.
            mBinding = true;
            cbSelect.setChecked(item.isSelected);
            tvStockName.setText(item.stockName + " " + item.stockCode);
            // Equal minimum and maximum prices mean a fixed price, which gets the apply limit text
            // with one price; otherwise the inquiry text shows the range, for example min 9.5 and
            // max 10 give "9.50" and "10.00".
            tvLimit.setText(item.minPrice == item.maxPrice
                    ? itemView.getResources().getString(R.string.zxqygz_one_key_apply_limit, price(item.maxPrice), item.minNumber, item.maxNumber)
                    : itemView.getResources().getString(R.string.zxqygz_one_key_inquiry_limit, price(item.minPrice), price(item.maxPrice), item.minNumber, item.maxNumber));
            // The text is written only when it differs, so a refresh that comes after the user's
            // own typing leaves the cursor where it is instead of resetting it.
            if (!etPrice.getText().toString().equals(item.price)) {
                etPrice.setText(item.price);
            }
            if (!etNumber.getText().toString().equals(item.number)) {
                etNumber.setText(item.number);
            }
            mBinding = false;
        }

        private String price(double value) {
            // Locale.US keeps the decimal point a dot whatever the device locale, and 9.5 becomes
            // "9.50".
            return String.format(java.util.Locale.US, "%.2f", value);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Clicks on a row that has no position (-1) or that come while no listener is set are
            // dropped.
            if (mListener == null || position < 0) {
                return;
            }
            if (v == cbSelect) {
                // The CheckBox has already toggled itself when the click arrives, so isChecked()
                // is the new state; the box keeps showing that state until refreshView sets it
                // from the item.
                mListener.onStockItemSelectChanged(position, cbSelect.isChecked());
            } else if (v == tvDetail) {
                mListener.onStockItemDetailClick(position);
            } else if (v == tvPriceAdd) {
                mListener.onStockItemPriceAddClick(position);
            } else if (v == tvPriceSub) {
                mListener.onStockItemPriceSubClick(position);
            } else if (v == tvNumberAdd) {
                mListener.onStockItemNumberAddClick(position);
            } else if (v == tvNumberSub) {
                mListener.onStockItemNumberSubClick(position);
            }
        }

        private class InputWatcher implements TextWatcher {
            private final boolean mPrice;

            InputWatcher(boolean price) {
                mPrice = price;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = getAdapterPosition();
                // Edits written by refreshView are skipped through mBinding, and so are edits made
                // while the row has no position.
                if (mBinding || mListener == null || position < 0) {
                    return;
                }
                if (mPrice) {
                    // The raw text is passed on unparsed, and it may be empty or partly typed.
                    mListener.onStockItemPriceInputChanged(position, s.toString());
                } else {
                    mListener.onStockItemNumberInputChanged(position, s.toString());
                }
            }
        }
    }

    /** What the user does on a row. */
    public interface OnStockListActionListener {
        void onStockItemSelectChanged(int position, boolean isSelected);

        void onStockItemDetailClick(int position);

        void onStockItemPriceAddClick(int position);

        void onStockItemPriceSubClick(int position);

        void onStockItemPriceInputChanged(int position, String price);

        void onStockItemNumberAddClick(int position);

        void onStockItemNumberSubClick(int position);

        void onStockItemNumberInputChanged(int position, String number);
    }
}
