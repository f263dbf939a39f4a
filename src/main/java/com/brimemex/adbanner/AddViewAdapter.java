/*
 * Shows ad banners as list rows, each an ImageView with a progress bar. getView reuses rows
 * through a Holder stored in the view tag and stretches both the row and the image to the parent's
 * measured width. If the banner file is already stored locally, it shows it: an AnimationDrawable
 * when there are several frames, otherwise a bitmap through BitmapsHolder. If not, it starts
 * FileDownloaderService for the first image URL, and imageDownloadReceiver sets the bitmap when
 * the download ends. downloadImage is a separate AsyncTask path that fetches over HTTPS,
 * re-encodes the image as PNG and reports the saved path to a callback.
 */
package com.brimemex.adbanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.utils.network.FileDownloaderService;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class AddViewAdapter extends ArrayAdapter<AdBannerNode> {

	private LayoutInflater inflater;
	/**
	 * The same list handed to the ArrayAdapter; getCount and getItemCount report its size.
	 */
	private List<AdBannerNode> list;
	
	/**
	 * A bitmap holder shared per activity, found or created for the one passed in.
	 */
	private BitmapsHolder bitmapsHolder;

	public AddViewAdapter(Activity activity, ArrayList<AdBannerNode> list2) {
		super(activity, R.layout.layout_adbanner_item, list2);
		
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		list = list2;
		
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
	}

	/**
	 * Per-row cache of child views, so recycled rows skip findViewById; duration is refreshed from
	 * the node on each getView.
	 */
	class Holder {
		ImageView imgBanner;
		ProgressBar progress;
		int duration;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		Holder holder = null;

		if (rowView == null) {

			holder = new Holder();
			rowView = inflater.inflate(R.layout.layout_adbanner_item, parent,
					false);
			holder.imgBanner = (ImageView) rowView.findViewById(R.id.imgBanner);
			holder.progress = (ProgressBar) rowView.findViewById(R.id.progress_downloading);

			rowView.setTag(holder);

		} else {

			holder = (Holder) rowView.getTag();

		}

		ViewGroup.LayoutParams lp = holder.imgBanner
				.getLayoutParams();
		lp.width = parent.getMeasuredWidth(); // layout width

		rowView.getLayoutParams().width = parent.getMeasuredWidth(); // layout
																				// width

		rowView.setBackgroundColor(Color.TRANSPARENT);
		
		final AdBannerNode node = getItem(position);
		
		if(node.isImageDownloaded(getContext())) {
			if(node.getAnim().isApplicationForAnimation()) {
				holder.imgBanner.setImageDrawable(node.getAnim().getAnimationObject(getContext()));
			} else {
				bitmapsHolder.setBitmapWithoutBound(holder.imgBanner, node.getAnim().getImagePath(getContext()));
			}	
			
			// Clearing the tag makes any download still pending for this recycled view fail the
			// receiver's path check, so it cannot overwrite the image shown now.
			holder.imgBanner.setTag(R.id.imgBanner, null);
			holder.progress.setVisibility(View.GONE);
		} else {
			Intent intent = new Intent(getContext(), FileDownloaderService.class);
			intent.putExtra("sourceFileUrl", node.getAnim().getImages()[0]);
			// Only the first image URL is fetched here, e.g. banner 7 with URL ".../top.png" goes
			// to "<ad banner images path>/banner_7/top.png", the same folder ImageAnimation reads
			// from.
			String targetFilePath = Constants.getAdBannerImagesPath(getContext()) + "/banner_" + node.getBannerId() + "/" + FileDownloaderService.getFileName(node.getAnim().getImages()[0]);
			intent.putExtra("targetFilePath", targetFilePath);
			// The receiver keeps the ImageView of this row; the view is tagged with the expected
			// path so a download finishing after the row is recycled leaves the image alone.
			holder.imgBanner.setTag(R.id.imgBanner, targetFilePath);
			// The Handler is created on the thread running getView, so onReceiveResult runs there
			// and may touch the ImageView.
			intent.putExtra("resultReceiver",
					new imageDownloadReceiver(holder.imgBanner, new Handler()));
			getContext().startService(intent);
			
			holder.progress.setVisibility(View.VISIBLE);
			
		}
		
		holder.duration = node.getDuration();

		return rowView;
	}
	
	/**
	 * params[0] is the image URL and params[1] the subfolder; the file is saved as the images path
	 * plus folder plus the URL's last segment.
	 */
	private void downloadImage(String url, String folderName, final Callback<Object, String> callback) {
		new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				try {
					URL url = new URL(params[0]);
					HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			        connection.setDoInput(true);
			        connection.connect();
			        // Only a 200 response is saved; any other code falls through and returns null.
			        if(connection.getResponseCode() == 200) {
			        	InputStream input = connection.getInputStream();
			        	String filePath = Constants.getAdBannerImagesPath(getContext()) + "/" + params[1] + "/" + params[0].substring(params[0].lastIndexOf("/")+1);
			        	File file = new File(filePath);
			        	if(!file.getParentFile().exists()) 	file.getParentFile().mkdirs();
			        	// The image is decoded and written back as PNG; PNG ignores the quality
			        	// value 85.
			        	Bitmap icon = BitmapFactory.decodeStream(input);
			        	// Data that does not decode as an image returns null, so no callback is
			        	// made.
			        	if(icon == null) return null;
			        	FileOutputStream fos = new FileOutputStream(filePath);
			        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
			        	icon.compress(Bitmap.CompressFormat.PNG, 85, baos);
			        	fos.write(baos.toByteArray());
			        	fos.close();
			        	input.close();
			        	return filePath;
			        }
				} catch(IOException ex) {
					ex.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
			
			@Override
			protected void onPostExecute(String result) {
				// Failures produce no callback at all; the callback only ever receives a
				// one-element array holding the saved path.
				if(result != null) {
					callback.callback(new String[]{result});
				}
				super.onPostExecute(result);
			}
			
		}.execute(new String[]{url, folderName});
	}
	
	/**
	 * Keeps the ImageView that was current when the download began; the view's tag decides whether
	 * the result still applies.
	 */
	class imageDownloadReceiver extends ResultReceiver {

		ImageView img;

		public imageDownloadReceiver(ImageView img, Handler handler) {
			super(handler);
			this.img = img;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);

			String filePath;

			switch (resultCode) {
			// Result code 100 is the only one acted on; any other code leaves the view unchanged.
			case 100:
				filePath = resultData.getString("targetFilePath");
				if (filePath != null) {
					// Example: the row was reused for another banner and its tag now holds
					// ".../banner_9/b.png", so a finished ".../banner_7/a.png" is ignored.
					if (this.img != null && filePath.equals(this.img.getTag(R.id.imgBanner))) {
						bitmapsHolder.setBitmapWithoutBound(this.img, filePath);
					}
					System.out.println("Downloaded " + filePath);
				}
				break;
			}
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Returns the same size as getCount.
	 */
	public int getItemCount() {
		return list.size();
	}
	
	

}
