package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type RecyclerView adapter: each row's class picks the binder registered for it; the view
 * type is the binder's index.
 */
public class AdapterMeta extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public List items;
    public ItemClickListener listener;
    private final List<Class> classes = new ArrayList<>();
    private final List<ItemViewBinder> binders = new ArrayList<>();

    public AdapterMeta(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void register(Class cls, ItemViewBinder binder) {
        int index = classes.indexOf(cls);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(cls);
            binders.add(binder);
        }
    }

    public void setItems(List items) {
        this.items = items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (Class cls = item.getClass(); cls != null; cls = cls.getSuperclass()) {
            int index = classes.indexOf(cls);
            if (index >= 0) {
                return index;
            }
        }
        throw new IllegalStateException("No binder registered for " + item.getClass().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = binders.get(viewType).createViewHolder(inflater, parent);
        // Row taps go to the listener set by the owner, if any.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && holder.getAdapterPosition() >= 0) {
                listener.onItemClick(holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> listener != null && holder.getAdapterPosition() >= 0
                && listener.onItemLongClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binders.get(holder.getItemViewType()).bindViewHolder(holder, (AppInfoMarker) items.get(position));
    }
}
