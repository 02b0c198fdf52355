/*
 * Switches between a progress view and content views on the UI thread. Where property animation
 * exists, it fades the progress view; on older platforms it only switches visibility.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Java class handling animations.
 *
 */
public class ViewAnimator {

    /**
     * Shows progressView and hides contentView when visible is true, or the reverse when it is
     * false, fading progressView over the platform's short animation time. Work is posted to the UI
     * thread, so callers may be on any thread. contentView may be null; progressView must not be.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void animateVisibility(final AppCompatActivity activity, final boolean visible, final View contentView, final View progressView){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // TargetApi only silences lint checks; this runtime check chooses the animated
                // path.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                    int animTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
                    if(contentView != null)
                        contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
                    // The view is made visible before the fade starts so that a fade-in is seen.
                    // For visible true, content becomes GONE, progress becomes VISIBLE, and alpha
                    // animates to 1.
                    progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    progressView.animate().setDuration(animTime).
                            alpha(visible ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reapplies the target visibility once the fade has ended.
                            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });
                } else {
                    // Without property animation the views are switched at once and alpha is left
                    // unchanged.
                    progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    if(contentView != null)
                        contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
                }

            }
        });

    }

    /**
     * Works like animateVisibility, but for several content views: every entry of viewList is
     * hidden when visible is true and shown otherwise, while view fades. viewList may be null or
     * empty, but its entries and view must not be null.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void animateVisibilityAll(final AppCompatActivity activity, final boolean visible, final View[] viewList, final View view){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                    int animTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
                    if(viewList != null && viewList.length > 0)
                        for(View v : viewList)
                            v.setVisibility(visible ? View.GONE : View.VISIBLE);
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                    // Alpha ends at 1 or 0, so a view hidden here starts from alpha 0 when it is
                    // later shown.
                    view.animate().setDuration(animTime).
                            alpha(visible ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });
                } else {
                    // Older platforms switch the views without animation.
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                    if(viewList != null && viewList.length > 0)
                        for(View v : viewList)
                            v.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

}
