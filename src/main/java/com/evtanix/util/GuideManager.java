/*
 * Shows guide overlays one at a time from a shared queue, and searches view trees for the views
 * that guides attach to. Callers queue guides with addGuide and then call resume; showNextGuide
 * takes the head of the queue, removes it, shows it, and sets showing and pending. One shared
 * listener handles the guide callbacks: a false onGuideShow clears both flags and moves on to the
 * next guide. A dismissal clears only showing, so pending blocks further guides until reset or a
 * false onGuideShow.
 */
package com.evtanix.util;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.StockBaseMMPriceView;
import com.evtanix.android.component.curve.view.BidVerticalPage;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.curve.view.FenshiVerticalPage;
import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

public class GuideManager {
    public static final int HIDE_DELAY_MS = 500;
    public static final int MAX_GUIDE_COUNT = 2;
    public static final int SHOW_DELAY_MS = 250;
    /**
     * Singleton, created lazily by getInstance.
     */
    public static GuideManager instance;
    public GuideListener listener;
    /**
     * Set once a guide is shown and cleared only by a false onGuideShow or by reset; while it is
     * set, no further guide is shown.
     */
    public boolean pending = false;
    public boolean showing = false;
    /**
     * Queue of guides in the order they were added, without duplicates; the head is shown next.
     */
    public List<Guide> guides = new ArrayList();

    public interface Guide {
        void showGuide(GuideListener guideListener);
    }

    public interface GuideListener {
        void onGuideDismiss(Guide guide);

        void onGuideShow(boolean z);
    }

    /**
     * Creates the singleton on first call; the class lock makes concurrent first calls share one
     * instance.
     */
    public static synchronized GuideManager getInstance() {
        GuideManager guideManager;
        synchronized (GuideManager.class) {
            if (instance == null) {
                instance = new GuideManager();
            }
            guideManager = instance;
        }
        return guideManager;
    }

    private void clearGuides() {
        List<Guide> list = this.guides;
        if (list != null) {
            list.clear();
        }
    }

    private Guide getFirstGuide() {
        List<Guide> list = this.guides;
        if (list == null || list.size() <= 0) {
            return null;
        }
        return this.guides.get(0);
    }

    private void showNextGuide() {
        List<Guide> list = this.guides;
        // Does nothing when the queue is empty or when a guide is showing or pending.
        if (list != null && list.size() > 0 && !this.showing && !this.pending) {
            Guide firstGuide = getFirstGuide();
            if (firstGuide == null) {
                return;
            }
            // The guide leaves the queue before it is shown, so the contains check in
            // onGuideDismissed finds it only if it was added again in the meantime.
            removeGuide(firstGuide);
            // One listener is created on first use and reused for every guide.
            if (this.listener == null) {
                this.listener = new GuideListener() {
                    @Override
                    public void onGuideShow(boolean z) {
                        if (!z) {
                            GuideManager.this.showing = false;
                            GuideManager.this.pending = false;
                            GuideManager.this.showNextGuide();
                        }
                    }

                    @Override
                    public void onGuideDismiss(Guide guide) {
                        GuideManager.this.onGuideDismissed(guide);
                    }
                };
            }
            firstGuide.showGuide(this.listener);
            this.showing = true;
            this.pending = true;
        }
    }

    private void onGuideDismissed(Guide guide) {
        List<Guide> list = this.guides;
        if (list != null) {
            if (list.contains(guide)) {
                this.guides.remove(guide);
            }
            this.showing = false;
        }
    }

    private void removeGuide(Guide guide) {
        if (guide != null) {
            this.guides.remove(guide);
            this.showing = false;
        }
    }

    public void addGuide(Guide guide) {
        if (this.guides == null) {
            this.guides = new ArrayList();
        }
        // Null guides and guides already queued (compared by equals) are ignored.
        if (guide != null && !this.guides.contains(guide)) {
            this.guides.add(guide);
        }
    }

    /**
     * Looks up the toolbar by id under view, which must not be null.
     */
    public KlineVerticalToolBar findToolBar(View view) {
        KlineVerticalToolBar klineVerticalToolBar = (KlineVerticalToolBar) view.findViewById(R.id.verticaltoolbar);
        if (klineVerticalToolBar != null) {
            return klineVerticalToolBar;
        }
        return null;
    }

    /**
     * Depth-first search for the first visible (visibility 0, View.VISIBLE) StockBaseMMPriceView.
     * Hidden views and their subtrees are skipped, and the result is null when none is found.
     */
    public StockBaseMMPriceView findMMPriceView(View view) {
        StockBaseMMPriceView result = null;
        if (view == null) {
            return null;
        }
        if ((view instanceof StockBaseMMPriceView) && view.getVisibility() == 0) {
            return (StockBaseMMPriceView) view;
        }
        if (!(view instanceof ViewGroup) || view.getVisibility() != 0) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            result = findMMPriceView(((ViewGroup) view).getChildAt(i));
            if ((result instanceof StockBaseMMPriceView) && result.getVisibility() == 0) {
                return result;
            }
        }
        return result;
    }

    public void resume() {
        showNextGuide();
    }

    /**
     * Depth-first search over visible views. A visible CurveSurfaceView is returned at once. Among
     * children, the search stops at the first visible FenshiVerticalPage; otherwise the last
     * child's result is returned, which may be another surface or null.
     */
    public CurveSurfaceView findFenshiSurface(View view) {
        CurveSurfaceView result = null;
        if (view == null) {
            return null;
        }
        if ((view instanceof CurveSurfaceView) && view.getVisibility() == 0) {
            return (CurveSurfaceView) view;
        }
        if (!(view instanceof ViewGroup) || view.getVisibility() != 0) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            result = findFenshiSurface(((ViewGroup) view).getChildAt(i));
            if ((result instanceof FenshiVerticalPage) && result.getVisibility() == 0) {
                return result;
            }
        }
        return result;
    }

    /**
     * Empties the queue and clears both flags, so a later addGuide and resume start fresh.
     */
    public void reset() {
        this.showing = false;
        this.pending = false;
        clearGuides();
    }

    /**
     * Same walk as findFenshiSurface, but it ignores visibility and stops among children at the
     * first BidVerticalPage result.
     */
    public CurveSurfaceView findCurveSurface(View view) {
        CurveSurfaceView result = null;
        if (view == null) {
            return null;
        }
        if (view instanceof CurveSurfaceView) {
            return (CurveSurfaceView) view;
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            result = findCurveSurface(((ViewGroup) view).getChildAt(i));
            if (result instanceof BidVerticalPage) {
                return result;
            }
        }
        return result;
    }
}
