package list;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AppInfoMarker;
import adapter.ItemViewBinder;
import app.accessibility.ActionClickListener;
import app.applist.AppListActivity;
import app.detail2.PackageDetailActivity;
import app.tips.TipCard;
import app.util3.CommonUtils;
import app.web.BaseActivity;
import handler.TipClickListener;
import ui.holder.PreviewViewHolder;

import com.squareup.picasso.Picasso;

/**
 * View type 0 builds text rows for AppInfoItem entries. Any other value builds preview cards for
 * TipCard entries. listener must be set before creating holders.
 */
public final class ItemViewFactory implements ItemViewBinder {

    // 变量
	public final int viewType;
	/**
	 * Cast to PackageDetailActivity for type 0 and to AppListActivity otherwise, so a mismatch
	 * throws ClassCastException.
	 */
	public BaseActivity listener;

    // 构造
	public ItemViewFactory(int type) {
		this.viewType = type;
	}

    // 其他
	@Override
	public final RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
		switch (viewType) {
		case 0: {
			View view = layoutInflater.inflate(2131492965, parent, false);
			TextViewHolder holder = new TextViewHolder(view);
			holder.titleView = view.findViewById(2131296595);
			holder.titleView.setTextIsSelectable(false);
			return holder;
		}
		default: {
			View view = layoutInflater.inflate(2131492960, parent, false);
			AppListActivity activity = (AppListActivity) listener;
			PreviewViewHolder holder = new PreviewViewHolder(view);
			holder.activity = activity;
			holder.iconView = view.findViewById(2131296570);
			holder.cornerTipView = view.findViewById(2131296496);
			holder.nameView = view.findViewById(2131296687);
			return holder;
		}
		}
	}

	@Override
	public final void bindViewHolder(RecyclerView.ViewHolder vh, AppInfoMarker entry) {
		switch (viewType) {
		case 0: {
			TextViewHolder holder = (TextViewHolder) vh;
			PackageDetailActivity activity = (PackageDetailActivity) listener;
			// Entries for type 0 must be AppInfoItem; other markers throw here.
			AppInfoItem item = (AppInfoItem) entry;
			TextView titleView = holder.titleView;
			titleView.setText(item.componentInfo.name);
			titleView.setOnClickListener(new ActionClickListener(activity, item));
			break;
		}
		default: {
			PreviewViewHolder holder = (PreviewViewHolder) vh;
			TipCard card = (TipCard) entry;
			View itemView = holder.itemView;
			ImageView iconView = holder.iconView;
			TextView nameView = holder.nameView;
			AppListActivity activity = holder.activity;
			nameView.setText(card.getName(activity));
			// Space cards clear the icon, the corner tip and the click listener a recycled holder
			// may still carry.
			if (card.isSpace()) {
				iconView.setImageDrawable(null);
				holder.cornerTipView.setVisibility(View.GONE);
				itemView.setOnClickListener(null);
			} else {
				holder.cornerTipView.setVisibility(TipCard.isShowCornerTipNow(activity, card) ? View.VISIBLE : View.GONE);
				int iconType = card.getIconType();
				// Only the three icon types set an image. A local-resource card without a positive
				// resource id, an online-image card with an empty URL, or any other type leaves the
				// previous image in place.
				if (iconType == TipCard.ICON_TYPE_LOCAL_IMAGE_RES) {
					if (card.getIconResId() > 0) {
						iconView.setVisibility(View.VISIBLE);
						iconView.setImageResource(card.getIconResId());
					}
				} else if (iconType == TipCard.ICON_TYPE_ONLINE_IMAGE) {
					iconView.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(card.getIconUrl())) {
						Picasso.get().load(card.getIconUrl()).into(iconView);
					}
				} else if (iconType == TipCard.ICON_TYPE_TEXT) {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageBitmap(CommonUtils.textToBitmap(card.getIconText()));
				}
				// A card's own listener takes precedence over the default TipClickListener.
				if (card.getOnClickListener() != null) {
					itemView.setOnClickListener(card.getOnClickListener());
				} else {
					itemView.setOnClickListener(new TipClickListener(holder, card));
				}
			}
			break;
		}
		}
	}

	/**
	 * Returns null for an empty path, an unknown path type, or a component path without a "//"
	 * separator.
	 */
	public static Intent resolveLaunchIntent(Context context, TipCard entry) {
		if (TextUtils.isEmpty(entry.getPath())) {
			return null;
		}
		switch (entry.getPathType()) {
		case TipCard.PATH_LOCAL_PACKAGE:
			// Null when the package is not installed or has no launcher activity.
			return context.getPackageManager().getLaunchIntentForPackage(entry.getPath());
		case TipCard.PATH_URL_IN_APP:
		case TipCard.PATH_URI:
		case TipCard.PATH_URL:
			// FLAG_ACTIVITY_NEW_TASK is what a non-activity context needs in order to
			// start an activity.
			return new Intent("android.intent.action.VIEW", Uri.parse(entry.getPath())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		case TipCard.PATH_COMPONENT:
			// A component path is package//class. For example, "a.b//a.b.Main" gives package a.b and
			// class a.b.Main. Segments after a second "//" are ignored.
			String[] split = entry.getPath().split("//");
			if (split.length < 2) {
				return null;
			}
			return new Intent().setComponent(new ComponentName(split[0], split[1])).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		default:
			return null;
		}
	}

	public static String createCacheKey(TipCard entry) {
		// Key format is item<id>_<event id text>_c_time, so two cards with the same id but
		// different event ids get different keys.
		return "item" + entry.getId() + "_" + CommonUtils.toNonNullString(entry.getEventId()) + "_" + "c_time";
	}
}
