/*
 * A fragment that hosts one of two drawing views, chosen by the "viewType" argument: 1 shows the
 * clock view and any other value shows the visuospatial view. It styles its buttons from
 * DrawImageViewBehaviour and saves the drawing as a PNG under external storage. Navigation goes to
 * the hosting Activity, which onAttach casts to OnLoadFragment and onRefreshContentWebView.
 * Switching tests, resetting and confirming a save remove or detach this fragment and ask the
 * Activity to load fragment 1022 with the name and date joined by "$$$@@@" plus a type "1" or "2".
 * The static imagePath carries the last save target to sendImageviaMail.
 */
package com.brimemex.draw_Image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.DrawImageViewBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.modules.OnLoadFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class SlumDrawClock extends BaseFragment implements OnClickListener {
	
	/**
	 * Argument keys read in onCreateView for the header text.
	 */
	public static  String PAITIENT_NAME = "patientName";
	public static  String DATE_AND_TIME = "dateAndTime";
	/**
	 * Static, so it outlives this fragment; set by each save and read by sendImageviaMail.
	 */
	public static  String imagePath;

	private LinearLayout llclock;
	Paint clearPaint;
	Path path;
	boolean clearCanvas;
	private String pName, dateAndTime;
	private int viewType;
	private OnLoadFragment loadFragment;
	private onRefreshContentWebView refreshContentWV;
	private TableLayout tblTopTestOption;
	private Button  btnClockDrawing, btnVisuospatial,btnReset,btnSave,btnClose;
	private SlumClockDrawingViewPort drawingPort;
	private SlumVisuospatialDrawingViewPort drawingPort1;
	private DrawImageViewBehaviour behaviour;
	private Context mainCtx;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainCtx = getActivity();

		View view = inflater.inflate(R.layout.ll_draw_clock_image, container, false);		
		
		pName = getArguments().getString(PAITIENT_NAME);
		dateAndTime = getArguments().getString(DATE_AND_TIME);
		// A missing "viewType" reads as 0, which takes the visuospatial branch below.
		viewType = getArguments().getInt("viewType");
		
		// If construction fails, the fragment is removed and its view is returned unset.
		try {
			behaviour = new DrawImageViewBehaviour();
		} catch (ResourceNotFoundOrCorruptException e) {
			e.printStackTrace();
			getFragmentManager().beginTransaction().remove(this).commit();
			return view;
		}

		tblTopTestOption = (TableLayout) view.findViewById(R.id.tblTopTestOption);
		tblTopTestOption.setVisibility(View.VISIBLE);

		btnVisuospatial = (Button) view.findViewById(R.id.btnVisuospatial);
		behaviour.getBtnVisuospatialBehaviour().apply(btnVisuospatial);
		
		btnClockDrawing = (Button) view.findViewById(R.id.btnClockDrawing);
		behaviour.getBtnDrawClockBehaviour().apply(btnClockDrawing);

		llclock = (LinearLayout) view.findViewById(R.id.llclock);

		if(viewType == 1){
			
			// The active test's button gets its pressed color as a background, marking the current
			// view.
			ResourceManager.setDrawable(btnClockDrawing, ResourceManager.createRectangleShape
					(behaviour.getBtnDrawClockBehaviour().getOnPressBgColor(), null, behaviour.getBtnDrawClockBehaviour().getBorderRadius()));
			
			// Both values must be non-empty; otherwise the literal text "null" is passed and
			// printed in the header.
			if(pName != null && pName.length()>0 && dateAndTime != null && dateAndTime.length()>0)
				drawingPort = new SlumClockDrawingViewPort(mainCtx, pName,
						dateAndTime, behaviour);
			else
				drawingPort = new SlumClockDrawingViewPort(mainCtx, "null",
						"null", behaviour);
			drawingPort.setBackgroundColor(behaviour.getDrawPortBgColor()[0]);
			llclock.addView(drawingPort);
		}else{
			
			ResourceManager.setDrawable(btnVisuospatial, ResourceManager.createRectangleShape
					(behaviour.getBtnVisuospatialBehaviour().getOnPressBgColor(), null, behaviour.getBtnVisuospatialBehaviour().getBorderRadius()));
			
			if(pName != null && pName.length()>0 && dateAndTime != null && dateAndTime.length()>0)
				drawingPort1 = new SlumVisuospatialDrawingViewPort(mainCtx, pName,
						dateAndTime, behaviour);
			else
				drawingPort1 = new SlumVisuospatialDrawingViewPort(mainCtx, "null",
						"null", behaviour);
			drawingPort1.setBackgroundColor(behaviour.getDrawPortBgColor()[0]);
			llclock.addView(drawingPort1);
		}

		btnVisuospatial.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				close();
				// Removes this fragment first, then asks the Activity to load fragment 1022 with
				// type "2", opening the visuospatial view.
				loadFragment.onLoadFragment(1022, pName + "$$$@@@" + dateAndTime, "2");
			}
		});

		btnClockDrawing.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				close();
				loadFragment.onLoadFragment(1022, pName + "$$$@@@" + dateAndTime, "1");
			}
		});
		btnReset = (Button) view.findViewById(R.id.btnReset);
		behaviour.getBtnResetBehaviour().apply(btnReset);
		
		btnReset.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {

				resetDrawable();
			}
		});
		
		btnSave = (Button) view.findViewById(R.id.btnSave);
		behaviour.getBtnSaveBehaviour().apply(btnSave);
		
		btnSave.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {

				// Picks the save method that matches the port created in onCreateView; the other
				// port field stays null.
				if (viewType == 1)
					saveClockImage();
				else
					saveVisuospatialImage();
			}
		});
		
		btnClose = (Button) view.findViewById(R.id.btnClose);
		behaviour.getBtnCloseBehaviour().apply(btnClose);
		btnClose.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				
				close();
			}
		});
					
		return view;
	}


	public void saveClockImage() {
		
		// Target is <external storage>/<app name>/<pName>1.png; for pName "Ann" that is
		// ".../Ann1.png", so a later save for the same name replaces it.
		String dir = Environment.getExternalStorageDirectory().toString()
				+ File.separator + getString(com.androidnetworking.R.string.app_name);
		File file = new File(dir + "/");
		file.mkdirs();
		Random num = new Random();
		int n = num.nextInt(10000);
		String str = File.separator + pName + "1" + ".png";
		imagePath = dir + str;

		File baseDir = file;
		file = new File(file, str);
		// A name containing ".." or separators could resolve outside the folder; then the
		// IOException below stops the write.
		boolean insideDir = isInsideDirectory(baseDir, file);
		if (insideDir && file.exists())
			file.delete();

		try {
			if (!insideDir)
				throw new IOException("Image path outside of " + baseDir);
			FileOutputStream fos = new FileOutputStream(file);

			// The drawing cache holds the whole rendered view, including background, header text
			// and circle, not only the strokes.
			drawingPort.setDrawingCacheEnabled(true);
			drawingPort.buildDrawingCache(true);
			drawingPort.invalidate();

			drawingPort.setDrawingCacheEnabled(true);
			drawingPort.getDrawingCache().compress(
					Bitmap.CompressFormat.PNG, 90, fos);

			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The alert is shown only when the save succeeded.
		showOneButtonAlert(mainCtx, "", behaviour.getImageSaveAlertMessage(), CommonStringBehavior.getInstance().getOkButtonTitle());
	}

	public void saveVisuospatialImage() {

		String dir = Environment.getExternalStorageDirectory().toString()
				+ File.separator + getString(com.androidnetworking.R.string.app_name);
		File file = new File(dir + "/");
		file.mkdirs();
		Random num = new Random();
		int n = num.nextInt(10000);
		String str = File.separator + pName + "2" +".png";
		imagePath = dir + str;

		File baseDir = file;
		file = new File(file, str);
		boolean insideDir = isInsideDirectory(baseDir, file);
		if (insideDir && file.exists())
			file.delete();

		try {
			if (!insideDir)
				throw new IOException("Image path outside of " + baseDir);
			FileOutputStream fos = new FileOutputStream(file);

			drawingPort1.setDrawingCacheEnabled(true);
			drawingPort1.buildDrawingCache(true);
			drawingPort1.invalidate();

			drawingPort1.setDrawingCacheEnabled(true);
			drawingPort1.getDrawingCache().compress(
					Bitmap.CompressFormat.PNG, 90, fos);

			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Cleared on failure so no path to an unwritten file remains.
			imagePath = null;
			return;
		}

		// A duration of 0 equals Toast.LENGTH_SHORT; afterwards the shared web view is refreshed
		// and this fragment is removed.
		Toast.makeText(mainCtx, behaviour.getImageSaveAlertMessage(), 0).show();
		refreshContentWV.refreshContentWebView(ContentView.tempWebView);
		close();
	}

	/**
	 * Send the image as an attachment via mail
	 */
	public void sendImageviaMail(String pName)
	{
		// The parameter shadows the field: here pName is the package that setPackage limits the
		// intent to, and the attached file is the one in imagePath, so a save must have set it
		// first.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(pName);
		intent.putExtra(Intent.EXTRA_EMAIL, "");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

		startActivity(intent);
	}

	/**
	 * Show An Alert Message with single button
	 *
	 * @param pContext
	 * @param title
	 * @param message
	 * @param msgPosiBtnText
	 */
	public void showOneButtonAlert(Context pContext, final String title, final String message, final String msgPosiBtnText) {

		// Pressing the button removes this fragment and loads type "2", so after a clock save the
		// visuospatial test opens next.
		MessageAlertDialog fragment = new MessageAlertDialog(message, new Callback() {
			@Override
			public Object callback(Object... params) {
				close();
				String[] values = {  pName + "$$$@@@" + dateAndTime,2+"" };
				loadFragment.onLoadFragment(1022, values);
				return true;
			}
		});
		fragment.setTitle(title);
		fragment.setPositiveButtonText(msgPosiBtnText);
		fragment.show(getFragmentManager().beginTransaction(), "dialog", true);
	}



	/**
	 * Canonical paths resolve ".." and symbolic links; the added separator makes "/a/b" not count
	 * as containing "/a/bc". If resolving fails, the file counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void close(){
		
		// commit() only schedules the removal; it runs later on the main thread.
		getFragmentManager().beginTransaction().remove(this).commit();
	}
	
	public void resetDrawable(){
		
		// Detaching tears down this view, and the reload with the same type brings back an empty
		// drawing with the same name and date.
		getFragmentManager().beginTransaction().detach(this).commit();
		if(viewType == 1){
			String[] values = {  pName + "$$$@@@" + dateAndTime,1+"" };
			loadFragment.onLoadFragment(1022, values);
		}else{
			String[] values = {  pName + "$$$@@@" + dateAndTime,2+"" };
			loadFragment.onLoadFragment(1022, values);
		}
		
	}


	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// Both casts throw ClassCastException if the Activity lacks either interface.
		loadFragment = (OnLoadFragment) context;
		refreshContentWV = (onRefreshContentWebView) context;
		
	}


	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void saveInHistory() {
		
	}

}
