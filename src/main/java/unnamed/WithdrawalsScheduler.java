/*
 * Polls a cancelled order's revoke status on the main thread. start posts the first scan, and each
 * scan asks the scannable, which answers later through notifyWithdrawablsStatus. That answer
 * either ends the run and tells the listener, or schedules the next scan after INTERVAL. mTries
 * and mDone are touched only in runnables on the main looper, so they need no lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Follows a cancelled order until the trade server lists it as revoked: asks the page that shows
 * the orders (a WithdrawalsScannable) to scan the order's status, and while the order is not yet
 * revoked asks again after an interval, up to a number of tries; the listener hears the end.
 */
public class WithdrawalsScheduler {

    public interface Listener {
        /** The scan ended: revoked or not (tries used up), with the last status read. */
        void onWithdrawalsStatus(boolean revoked, RevokeStatus status);
    }

    /**
     * With MAX_TRIES 6, at most five 500 ms waits lie between the first and the last scan, about
     * 2.5 s plus the scans' own time.
     */
    public static final long INTERVAL = 500;
    public static final int MAX_TRIES = 6;

    /**
     * Bound to the main looper, so answers arriving from any thread are handled in order on one
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final StockEventCenter.WithdrawalsScannable mScannable;
    private final String mContractNo;
    private final String mStockCode;
    private final Listener mListener;
    private int mTries = 0;
    private boolean mDone = false;

    public WithdrawalsScheduler(StockEventCenter.WithdrawalsScannable scannable, String contractNo,
                                String stockCode, Listener listener) {
        mScannable = scannable;
        mContractNo = contractNo;
        mStockCode = stockCode;
        mListener = listener;
    }

    /** Starts the first scan. */
    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        });
    }

    private void scan() {
        if (mDone) {
            return;
        }
        // Counted before the request goes out, so the answer to the sixth scan sees mTries == 6
        // and ends the run.
        mTries++;
        mScannable.scanWithdrawalsStatus(this, mContractNo, mStockCode);
    }

    /** The scannable's answer for the order (any thread). */
    public void notifyWithdrawablsStatus(final RevokeStatus status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDone) {
                    return;
                }
                // Trace: tries 1 to 5 not revoked each schedule another scan. The sixth answer
                // calls the listener with revoked false and the last status. A revoked answer ends
                // at once.
                if (status.revoked || mTries >= MAX_TRIES) {
                    mDone = true;
                    // The listener is called exactly once per run, since mDone is set first and
                    // every later answer returns early.
                    mListener.onWithdrawalsStatus(status.revoked, status);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scan();
                        }
                    }, INTERVAL);
                }
            }
        });
    }

    /** Stops following the order. */
    public void cancel() {
        mDone = true;
        // Removing all callbacks drops both queued delayed scans and answers not yet run. mDone
        // still stops answers posted after this call.
        mHandler.removeCallbacksAndMessages(null);
    }
}
