/*
 * Builds a title struct whose right slot is the inflated refresh layout. Also makes the rotation a
 * page runs on the refresh icon while it waits.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.evtanix.plat.android.R;

/**
 * The title of a trade form with a refresh button on the right (view_title_refresh: container
 * action_item_refresh_container, icon action_item_refresh_img) and the icon's spin.
 */
public class TitleStructBuilder {

    public TitleStruct build(Context context) {
        TitleStruct struct = new TitleStruct();
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // until the bar adds it.
        struct.rightView = LayoutInflater.from(context).inflate(R.layout.view_title_refresh, null);
        return struct;
    }

    /** Half turns of 250 ms, repeated for about 20 s (until the answer clears it). */
    public RotateAnimation createRefreshAnimation() {
        RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        // With RESTART, each run goes from 0 to 180 degrees again, and 1 + 80 runs of 250 ms last
        // 20250 ms.
        animation.setRepeatCount(80);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(true);
        return animation;
    }
}
