/*
 * Switches the main ViewFlipper between content views and maps section identifiers to view ids.
 * init needs an Activity whose layout contains the flipper; otherwise it returns false and start
 * retries later. ensureFlipper looks the flipper up again if it was missing.
 */
package com.cyvotia.app284608.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app284608.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewFlipperComponent extends LifecycleComponent {
    private static final Map viewTypes = new TreeMap();
    private Activity activity;
    private ViewFlipper flipper;

    static {
        // -100 and -101 are not flipper children; NavigationComponent handles them by starting
        // activities.
        viewTypes.put("album", Integer.valueOf(R.id.albumview));
        viewTypes.put("rss", Integer.valueOf(R.id.feedview));
        viewTypes.put("message", Integer.valueOf(-101));
        viewTypes.put("html", Integer.valueOf(-100));
    }

    @Override
    protected final boolean init(Context cxt) {
        boolean started = false;
        if (cxt instanceof Activity) {
            this.activity = (Activity) cxt;
            this.flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
            if (this.flipper != null) {
                this.flipper.setInAnimation(cxt, android.R.anim.fade_in);
                this.flipper.setOutAnimation(cxt, android.R.anim.fade_out);
            }
            started = this.flipper != null;
        }
        return started;
    }

    public final View getView(int type) {
        return showView(type, null);
    }

    public final View showView(int type, Object... tagArgs) {
        ensureFlipper();
        View view = this.flipper.findViewById(type);
        // getView passes a null array, which leaves the view's existing tag untouched.
        if (tagArgs != null) {
            view.setTag(tagArgs);
        }
        // The child's position in the flipper, not its id, selects what is displayed.
        int childIndex = this.flipper.indexOfChild(view);
        AnalyticsComponent.getLogger().info("Showing view " + type + " at index " + childIndex);
        this.flipper.setDisplayedChild(childIndex);
        return view;
    }

    public static int viewTypeFor(String identifier) {
        // Null or unknown identifiers fall back to the feed view: viewTypeFor("html") gives -100,
        // and viewTypeFor("podcast") gives R.id.feedview.
        return (identifier == null || !viewTypes.containsKey(identifier)) ? R.id.feedview : ((Integer) viewTypes.get(identifier)).intValue();
    }

    private final void ensureFlipper() {
        if (this.flipper == null && this.activity != null) {
            this.flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
        }
    }
}
