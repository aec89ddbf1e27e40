/*
 * Creates and binds list rows for one view type, fixed at construction. createViewHolder and
 * bindViewHolder switch on the same type, so each cast in bind matches the holder that create
 * built. Types 0 and 3 are static layouts with nothing to bind.
 */
package app.list.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.ItemInfo;
import app.menu.MenuGroup;
import app.tips.Token;
import app.util3.CommonUtils;

import adapter.AppInfoMarker;
import adapter.ItemViewBinder;
import list.TextViewHolder;

public final class ItemBinder implements ItemViewBinder {
	/**
	 * Selects both the layout and the binding logic. It never changes after construction.
	 */
	public final int type;

	public ItemBinder(int type) {
		this.type = type;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
		// Any type other than 0 to 3 falls to the default branch and builds a TextViewHolder.
		switch (type) {
			case 0: {
				return new PlainViewHolder(inflater.inflate(2131493061, parent, false));
			}

			case 1: {
				View view = inflater.inflate(2131492967, parent, false);
				TitleItemHolder viewHolder = new TitleItemHolder(view);
				viewHolder.titleView = view.findViewById(2131296945);
				return viewHolder;
			}

			case 2: {
				View view = inflater.inflate(2131492969, parent, false);
				TextPairHolder viewHolder = new TextPairHolder(view);
				viewHolder.titleView = view.findViewById(2131296499);
				viewHolder.subtitleView = view.findViewById(2131296581);
				return viewHolder;
			}

			case 3: {
				return new PlainViewHolder(inflater.inflate(2131493052, parent, false));
			}

			default: {
				View view = inflater.inflate(2131492965, parent, false);
				TextViewHolder viewHolder = new TextViewHolder(view);
				viewHolder.titleView = view.findViewById(2131296595);
				return viewHolder;
			}
		}
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker data) {
		switch (type) {
			case 0: {
				break;
			}

			case 1: {
				TitleItemHolder viewHolder = (TitleItemHolder) holder;
				// The data must be the model class that matches this binder's type, or the cast
				// throws ClassCastException.
				MenuGroup group = (MenuGroup) data;

				viewHolder.titleView.setText(group.sourceId);
				break;
			}

			case 2: {
				TextPairHolder viewHolder = (TextPairHolder) holder;
				ItemInfo item = (ItemInfo) data;

				TextView densityView = viewHolder.subtitleView;
				viewHolder.titleView.setText(item.packageName);

				// Density 480 gives scale 3.0, which equals the integer 3, so the text is "(480dp
				// 3x)". Density 420 gives 2.625, which differs from 2, so the text uses
				// roundTo(2.625, 1).
				int density = item.type;
				if (density > 0) {
					densityView.setText(new StringBuilder().append("(").append(Integer.toString(density)).append("dp").toString());
					float scale = density / 160f;
					int scaleInt = density / 160;
					if (Float.compare(scale, scaleInt) == 0) {
						densityView.append(" " + scaleInt + "x)");
					} else {
						densityView.append(" " + CommonUtils.roundTo(scale, 1) + "x)");
					}
				} else {
					// Zero or negative densities clear the text, so a recycled row shows no stale
					// value.
					densityView.setText("");
				}
				break;
			}

			case 3: {
				break;
			}

			default: {
				TextViewHolder viewHolder = (TextViewHolder) holder;
				Token token = (Token) data;

				// Any type other than 0 to 3 binds the token's key as the title.
				viewHolder.titleView.setText(token.key);
				break;
			}
		}
	}

	private void bindPlaceholder(RecyclerView.ViewHolder holder, AppInfoMarker data) {
	}

	private void bindSpacer(RecyclerView.ViewHolder holder, AppInfoMarker data) {
	}
}
