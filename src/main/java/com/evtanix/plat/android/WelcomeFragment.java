/*
 * Transition screen shown before jumping to a third-party broker app. onCreate reads a QsAppInfo
 * from the fragment arguments. onCreateView builds themed title and message text containing the
 * broker name and snapshots the navigation state and stock from RuntimeDataManager. It then posts
 * a ThirdQsJumpRunnable for 1500 ms later. The runnable tries the jump with that snapshot: on
 * success it clears the shared runtime state, on failure it shows a toast, and in both cases it
 * finishes the host activity. The back image finishes the activity early, and onDestroy removes
 * the pending runnable.
 */
package com.evtanix.plat.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.middleware.JumpToSupportThirdqsControl;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import unnamed.RuntimeDataManager;
import unnamed.StockInfo;
import unnamed.ToastUtil;

public class WelcomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Delay in milliseconds between showing the screen and attempting the jump.
     */
    public static final int delayMill = 1500;
    public RelativeLayout content;
    public View titleView = null;
    public ImageView backimg = null;

    public TextView titleTextView;
    public TextView contentView;

    public String titleStr;
    public String contentStr;
    public String qsname;
    public String stockCode = "";
    public String stockName = "";
    /**
     * Stays -1 when no runtime manager exists; clearVerifyData also writes -1 back as the
     * navigation state.
     */
    public int callState = -1;

    public QsAppInfo qsinfo;
    public Bundle bundle;

    /**
     * A Handler built with no arguments posts to the looper of the thread that creates the
     * fragment.
     */
    public Handler handler = new Handler();
    public ThirdQsJumpRunnable js;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // The arguments must hold a QsAppInfo under "QSINFO"; missing arguments or a missing entry
        // make this line throw.
        qsinfo = (QsAppInfo) bundle.getSerializable("QSINFO");
        qsname = qsinfo.qsName;
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_transition_welcome, null);
        initViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending jump stops it from running after the fragment is gone, when
        // getActivity() would no longer return the activity.
        handler.removeCallbacks(js);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void clearVerifyData() {
        RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeManager != null) {
            runtimeManager.setNaviState(-1);
            runtimeManager.setTransStock(null);
        }
    }

    private void initViews(View view) {

        titleView = view.findViewById(R.id.page_title_bar);
        titleView.setBackgroundResource(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(), R.drawable.titlebar_vip_bg_img));

        content = (RelativeLayout) view.findViewById(R.id.content);
        backimg = (ImageView) view.findViewById(R.id.backimg);
        backimg.setOnClickListener(this);
        backimg.setBackgroundResource(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
                R.drawable.titlebar_item_bg));
        backimg.setImageBitmap(ThemeManager.getBitmap(HexinApplication.getHxApplication(), 0,
                R.drawable.titlebar_back_normal_img));
        backimg.setOnClickListener(this);
        titleTextView = (TextView) view.findViewById(R.id.titlename);
        contentView = (TextView) view.findViewById(R.id.transitiontr);
        titleStr = getResources().getString(R.string.qs_splashtitle);
        // formatString fills the resource's placeholder with the broker name, and the message text
        // below is built the same way.
        titleStr = HexinUtils.formatString(titleStr, qsname);
        titleTextView.setText(titleStr);

        contentStr = getResources().getString(R.string.qs_splashcontent);
        contentStr = HexinUtils.formatString(contentStr, qsname);
        contentView.setText(contentStr);

        content.setBackgroundColor(ThemeManager.getColor(getActivity(),
                R.color.global_bg));
        contentView.setTextColor(ThemeManager.getColor(getActivity(),
                R.color.text_dark_color));
        titleTextView.setTextColor(ThemeManager.getColor(getActivity(),
                R.color.titlebar_title_color));

        // The snapshot has to be taken before the runnable is posted, because the runnable passes
        // callState, stockCode and stockName to the jump.
        initVerifyData();

        js = new ThirdQsJumpRunnable();
        handler.postDelayed(js, delayMill);
    }


    @Override
    public void onClick(View view) {
        if (view == backimg) {
            getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    private void initVerifyData() {
        RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeManager != null) {
            callState = runtimeManager.getNaviState();
            StockInfo stockInfo = runtimeManager.getTransStock();

            // A null stock, code or name leaves the field at its empty-string default.
            if (stockInfo != null && stockInfo.mStockCode != null) {
                stockCode = stockInfo.mStockCode;
            }
            if (stockInfo != null && stockInfo.mStockName != null) {
                stockName = stockInfo.mStockName;
            }
        }
    }

    public class ThirdQsJumpRunnable implements Runnable {

        @Override
        public void run() {
            if (!JumpToSupportThirdqsControl.getInstance().jumpToThirdQs(getActivity(), callState, stockCode,
                    stockName)) {
                ToastUtil.makeText(getActivity().getApplicationContext(), getActivity().getString(
                        R.string.qs_third_uninstall), 2000,
                        0).show();
            } else {
                // Only a successful jump resets the navigation state to -1 and the transit stock
                // to null; after a failure they stay as they were.
                clearVerifyData();
            }
            // Runs on both branches, so the transition screen never outlives the jump attempt.
            getActivity().finish();
        }
    }
}
