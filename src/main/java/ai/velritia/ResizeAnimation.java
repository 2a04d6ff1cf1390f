/*
 * Animates a view's layout width and height linearly from the start sizes to the end sizes over
 * 300 ms, by rewriting its layout params on each frame.
 */
package ai.velritia;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private View mView;
    private float mToHeight, mToWidth, mFromHeight, mFromWidth;

    public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight) {

        mToHeight = toHeight;
        mToWidth = toWidth;
        mFromHeight = fromHeight;
        mFromWidth = fromWidth;

        mView = v;

        setDuration(300);
    }

    /**
     * Sizes are truncated to whole pixels each frame. E.g. going from 100 to 200 at interpolated
     * time 0.505 gives 150.5, set as 150.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float height =
                (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;

        float width =
                (mToWidth - mFromWidth) * interpolatedTime + mFromWidth;

        ViewGroup.LayoutParams p = mView.getLayoutParams();
        p.height = (int) height;
        p.width = (int) width;
        mView.requestLayout();
    }
}
