package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.tips.LabeledValue;

/**
 * Binds LabeledValue rows: key and value text views (ids item_key / item_value) of layoutRes.
 * Optional dimension resources set row height, text size and padding; emphasized makes the key
 * bold.
 */
public class ItemBinder implements ItemViewBinder {
    public final Context context;
    public int layoutRes = R.layout.info;
    public int itemHeightRes;
    public int textSizeRes;
    public int paddingRes;
    public boolean emphasized;
    /** Shows the row's @id/item_arrow, for rows that open another entry. */
    public boolean navigable;

    public ItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(layoutRes, parent, false);
        if (itemHeightRes > 0) {
            view.setMinimumHeight(context.getResources().getDimensionPixelSize(itemHeightRes));
        }
        if (paddingRes > 0) {
            int padding = context.getResources().getDimensionPixelSize(paddingRes);
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
        Holder holder = new Holder(view);
        if (textSizeRes > 0) {
            float size = context.getResources().getDimension(textSizeRes);
            holder.keyView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
            holder.valueView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        }
        View arrow = view.findViewById(R.id.item_arrow);
        if (arrow != null) {
            arrow.setVisibility(navigable ? View.VISIBLE : View.GONE);
        }
        if (emphasized) {
            holder.keyView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker item) {
        Holder row = (Holder) holder;
        LabeledValue value = (LabeledValue) item;
        row.keyView.setText(value.key);
        row.valueView.setText(value.value);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView keyView;
        public final TextView valueView;

        public Holder(View view) {
            super(view);
            keyView = view.findViewById(R.id.item_key);
            valueView = view.findViewById(R.id.item_value);
        }
    }
}
