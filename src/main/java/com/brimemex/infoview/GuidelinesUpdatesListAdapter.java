/*
 * Binds a list of UpdateItem records into RecyclerView rows and styles every row for either
 * guideline updates or app updates, depending on the type passed to the constructor. Styling,
 * visibility and click handling are set once, when a holder is created, from the outer adapter's
 * type, behavior and bitmapsHolder. onBindViewHolder then only fills in the texts and the holder's
 * description from the list entry at that position. In the updates style, tapping a row shows that
 * stored description through Constants.showOkButtonText; guideline rows get no click handler.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.UpdatesViewBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.guideline_update.UpdateItem;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class GuidelinesUpdatesListAdapter
		extends RecyclerView.Adapter<GuidelinesUpdatesListAdapter.GuidelinesViewHolder> {

	/**
	 * These are the values for the type field; any value other than TYPE_GUIDELINE gets the
	 * updates styling, not just TYPE_UPDATES.
	 */
	public static final int TYPE_GUIDELINE = 1;
	public static final int TYPE_UPDATES = 2;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * The list is assigned without copying, so getItemCount and binding read whatever it holds
	 * when the RecyclerView asks; changes still need a notify call before rows redraw.
	 */
	private ArrayList<UpdateItem> list;

	private UpdatesViewBehavior behavior;
	/**
	 * Every GuidelinesViewHolder constructor reads this, so changing it later only affects holders
	 * created after the change.
	 */
	int type;

	BitmapsHolder bitmapsHolder;

	public GuidelinesUpdatesListAdapter(Activity activity, ArrayList<UpdateItem> list, int type) {

		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.list = list;
		behavior = UpdatesViewBehavior.getInstance();
		this.type = type;
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
	}

	@Override
	public GuidelinesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.layout_list_item_gl_updates_view, parent, false);
		GuidelinesViewHolder gvh = new GuidelinesViewHolder(itemView);
		return gvh;
	}

	@Override
	public void onBindViewHolder(GuidelinesViewHolder holder, int position) {
		holder.textUpdateNameValue.setText(list.get(position).getUpdateText());
		if (list.get(position).isDownloaded()) {
			holder.textStatusValue.setText("Installiert");
		}
		else {
			holder.textStatusValue.setText("Nicht installiert");
		}

		holder.textDateValue.setText(list.get(position).getUpdateDownloadDate());

		// The description is kept on the holder instead of being shown, so onClick can pass on the
		// text of the row currently bound; rebinding a recycled holder replaces it.
		holder.description = list.get(position).getUpdateDescription();

		holder.textReleaseDateValue.setText(list.get(position).getUpdateReleaseDate());
		holder.textReleaseDateValue.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * The holder is a non-static inner class, so its constructor can read the adapter's type,
	 * behavior and bitmapsHolder, and onClick can use the adapter's activity.
	 */
	public class GuidelinesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView textUpdateNameLabel, textStatusLabel, textDateLabel, textReleaseDate;
		TextView textUpdateNameValue, textStatusValue, textDateValue, textReleaseDateValue;
		String description;
		ImageView imgDesc;

		public GuidelinesViewHolder(View itemView) {
			super(itemView);
			textUpdateNameLabel = (TextView) itemView.findViewById(R.id.textUpdateName);
			textStatusLabel = (TextView) itemView.findViewById(R.id.textUpdateStatus);
			textDateLabel = (TextView) itemView.findViewById(R.id.textUpdateDate);
			textReleaseDate = (TextView) itemView.findViewById(R.id.textReleaseDate);
			textUpdateNameValue = (TextView) itemView.findViewById(R.id.textUpdateNameValue);
			textStatusValue = (TextView) itemView.findViewById(R.id.textUpdateStatusValue);
			textDateValue = (TextView) itemView.findViewById(R.id.textUpdateDateValue);
			textReleaseDateValue = (TextView) itemView.findViewById(R.id.textReleaseDateValue);
			imgDesc = (ImageView) itemView.findViewById(R.id.imgDesc);

			// setup views depend on types..
			if (type == TYPE_GUIDELINE) {
				behavior.getGlUpdateNameLabel().apply(textUpdateNameLabel);
				behavior.getGlStatusLabel().apply(textStatusLabel);
				behavior.getGlDateLabel().apply(textDateLabel);
				behavior.getReleaseDateLabel().apply(textReleaseDate);
				behavior.getGlUpdateNameValue().apply(textUpdateNameValue);
				behavior.getGlUpdateStatusValue().apply(textStatusValue);
				behavior.getGlUpdateDateValue().apply(textDateValue);
				behavior.getGlReleaseDateValue().apply(textReleaseDateValue);
				behavior.getGlUpdateItemBackground().apply(itemView);
				imgDesc.setVisibility(View.GONE);
				textReleaseDate.setVisibility(View.GONE);
				textReleaseDateValue.setVisibility(View.GONE);
				// Guideline rows have no click handler, so no description dialog opens for them.
				itemView.setOnClickListener(null);
			} else {
				behavior.getAppUpdateNameLabel().apply(textUpdateNameLabel);
				behavior.getAppStatusLabel().apply(textStatusLabel);
				behavior.getAppDateLabel().apply(textDateLabel);
				behavior.getReleaseDateLabel().apply(textReleaseDate);
				behavior.getAppUpdateNameValue().apply(textUpdateNameValue);
				behavior.getAppUpdateStatusValue().apply(textStatusValue);
				behavior.getAppUpdateDateValue().apply(textDateValue);
				behavior.getGlReleaseDateValue().apply(textReleaseDateValue);
				behavior.getAppUpdateItemBackground().apply(itemView);
				imgDesc.setVisibility(View.GONE);
				textReleaseDate.setVisibility(View.GONE);
				textReleaseDateValue.setVisibility(View.GONE);
				// imgDesc gets its image path even though it was just hidden, so making it visible
				// later needs no further load call here.
				bitmapsHolder.setBitmap(imgDesc,
						Constants.getUpdatesViewImagesPath() + "/" + behavior.getDescImageName());
				itemView.setOnClickListener(this);
			}

		}

		@Override
		public void onClick(View v) {

			// This shows the description from the most recent onBindViewHolder for this holder; it
			// stays null until the holder is first bound.
			Constants.showOkButtonText(description, activity);
		}
	}


}
