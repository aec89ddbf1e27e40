/*
 * Fills list rows from DrawableHolder items by setting click and long-click listeners, the icon,
 * the title and a description. The mode chooses both the click action code and the text the
 * description shows. In compact mode the description is hidden.
 */
package app.ui.binder;

import app.automation.accessibility.DispatchHandler;
import app.accessibility.ActionClickListener;
import app.tips.DrawableHolder;

import app.ui.ComponentActivity;

import adapter.ItemCheckedHolder;
import adapter.ItemLongClickListener;
import adapter.ItemViewHolder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemBinder extends ItemCheckedHolder {
    /**
     * Mode 1 gives click code 3 and any other mode gives 6. Modes 0 and 1 show cacheKey, and other
     * modes show the label.
     */
    public final int mode;
    /**
     * The DispatchHandler passed to the constructor is kept here as a Handler.
     */
    public final Handler handler;
    
    public ItemBinder(ComponentActivity dialog, boolean isCompactMode, DispatchHandler handler, int value) {
        super(dialog, isCompactMode);
        this.mode = value;
        this.handler = handler;
    }
    
    @Override
    public View.OnClickListener createClickListener(final DrawableHolder item) {
        switch (mode) {
            case 1:
                return new ActionClickListener(this, 3, item);
            default:
                return new ActionClickListener(this, 6, item);
        }
    }
    
    @Override
    public final void bindViewHolder(ItemViewHolder holder, DrawableHolder item) {
        View o = holder.rootView;
        final TextView description = holder.descriptionView;
        o.setOnClickListener(this.createClickListener(item));
        o.setOnLongClickListener(new ItemLongClickListener());
        final ImageView icon = holder.iconView;
        Drawable drawable = item.loadDrawable(this.activity, true);
        icon.setImageDrawable(drawable);
        final TextView title = holder.titleView;
        title.setText(item.assetName);
        if (compactMode) {
            description.setVisibility(View.GONE);
        }
        else {
            description.setVisibility(View.VISIBLE);
            // Clears any text the view already had before it is made visible.
            description.setText((CharSequence)null);
        }
        // This second pass replaces the listeners set above with new instances and reloads the
        // icon and title, so the row's final state comes from here.
        o.setOnClickListener(this.createClickListener(item));
        o.setOnLongClickListener(new ItemLongClickListener());
        icon.setImageDrawable(item.loadDrawable(this.activity, true));
        title.setText(item.assetName);
        if (compactMode) {
            description.setVisibility(View.GONE);
            return;
        }
        description.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty(null) returns true, so the switch below runs whenever the row is not
        // compact.
        if (TextUtils.isEmpty(null)) {
            // Modes 0 and 1 show the package name. Other modes show the native library folders with each ;
            // turned into a line break. An empty value falls back to a placeholder string.
            switch (mode) {
                case 0:
                    // An empty or null cacheKey shows a fixed placeholder string. Otherwise
                    // cacheKey is shown exactly as it is.
                    holder.descriptionView.setText(TextUtils.isEmpty(item.cacheKey) ? this.activity.getString(2131886223) : item.cacheKey);
                    break;
                case 1:
                    holder.descriptionView.setText(TextUtils.isEmpty(item.cacheKey) ? this.activity.getString(2131886223) : item.cacheKey);
                    break;
                default:
                    // The emptiness check runs before replace, so a null label gets the
                    // placeholder and never reaches replace. For example, "a;b" is shown on two
                    // lines.
                    holder.descriptionView.setText(TextUtils.isEmpty(item.label) ? this.activity.getString(2131886975) : item.label.replace(";", "\n"));
                    break;
            }
            return;
        }
        description.setText((CharSequence)null);
    }
}
