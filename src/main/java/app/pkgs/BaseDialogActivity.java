/*
 * A dialog-style activity without a title, whose scrollable content is capped to a share of the
 * screen height. onCreate removes the title, inflates the layout and sets the scroll view's
 * maximum height. A click throttle is created only when the starting intent carries extras. Its
 * billing callbacks do nothing.
 */
package app.pkgs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.AndroidUtils;
import app.util3.ClickThrottle;
import app.web.BaseActivity;
import a.v.ScrollViewWithMaxHeight;

public abstract class BaseDialogActivity extends BaseActivity implements View.OnClickListener, BillingCallback {
    public BaseDialogActivity activity;
    public ClickThrottle tracker;

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(String error) {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public void onClick(View view) {
        if (tracker.allowRequest()) {
            view.getId();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(2131492901);
        this.activity = this;
        ImageView iconView = findViewById(2131296570);
        TextView titleView = findViewById(2131296687);
        ScrollViewWithMaxHeight scrollView = findViewById(2131296479);
        int[] screenSize = AndroidUtils.getScreenSizePx(this.activity);
        int width = screenSize[0];
        int height = screenSize[1];
        double factor;
        // Landscape caps the scroll area at 3.5/9 of the screen height and portrait at 5.5/9; a
        // 1920 px tall portrait screen gives 1920 × 5.5 / 9 ≈ 1173 px.
        if (width > height) {
            factor = 3.5D;
        } else {
            factor = 5.5D;
        }

        scrollView.maxHeight = (int)(height * factor / 9.0D);
        scrollView.setVerticalScrollBarEnabled(true);
        if (this.getIntent() != null) {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                extras.getString("donation_package_name");
                // onClick goes through this throttle, which is created only on this path.
                this.tracker = new ClickThrottle();
            }
        }
    }
}
