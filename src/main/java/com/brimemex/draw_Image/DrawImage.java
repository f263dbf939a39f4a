/*
 * Shows a drawing pad for one patient, with a header of the patient name and the date and time
 * taken from the fragment arguments. Styling comes from a DrawImageViewBehaviour; if that fails to
 * load, the fragment removes itself and returns the bare layout. Saving renders the drawing view
 * to a PNG named after the patient and records its path in the static imagePath. It then shows a
 * toast, asks the host activity to refresh the content web view and closes. The host must
 * implement both OnLoadFragment and onRefreshContentWebView, since onAttach casts it to each.
 */
package com.brimemex.draw_Image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.DrawImageViewBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.modules.OnLoadFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class DrawImage extends BaseFragment implements View.OnClickListener {
    /**
     * Path of the last image written by saveImage; it is static, so other code can read it after
     * this fragment is gone, and it is set to null when a save fails.
     */
    public static String imagePath;
    public static String PAITIENT_NAME = "patientName";
    public static String DATE_AND_TIME = "dateAndTime";
    public static String pName;
    boolean clearCanvas;
    Path path;
    DrawingViewPort drawingPort;
    Context mainCtx;
    private FrameLayout flClockView;
    private LinearLayout llclock;
    private TableLayout tblTopTestOption;
    private Button btnReset, btnSave, btnClose;
    private DrawImageViewBehaviour behaviour;
    private OnLoadFragment loadFragment;
    onRefreshContentWebView refreshContentWV;
    private String dateAndTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainCtx = getActivity();
        View v = inflater.inflate(R.layout.ll_draw_clock_image, container, false);
        // Arguments are required: getArguments() returns null for a fragment created without them,
        // and this line would then throw.
        pName = getArguments().getString(PAITIENT_NAME);
        this.dateAndTime = getArguments().getString(DATE_AND_TIME);
        try {
            behaviour = new DrawImageViewBehaviour();
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
            getFragmentManager().beginTransaction().remove(this).commit();
            return v;
        }
        // If either value is null or empty, both header fields are replaced by the text "null".
        if (pName != null && pName.length() > 0 && dateAndTime != null && dateAndTime.length() > 0) {
            drawingPort = new DrawingViewPort(mainCtx, pName, dateAndTime, behaviour);
        } else {
            drawingPort = new DrawingViewPort(mainCtx, "null", "null", behaviour);
        }
        // A failed behaviour load above removes the fragment and returns, so behaviour is set
        // here.
        drawingPort.setBackgroundColor(behaviour.getDrawPortBgColor()[0]);
        flClockView = (FrameLayout) v.findViewById(R.id.flClockView);
        // The surrounding frame takes the same first color as the drawing view, so the two blend.
        flClockView.setBackgroundColor(behaviour.getDrawPortBgColor()[0]);
        llclock = (LinearLayout) v.findViewById(R.id.llclock);
        llclock.addView(drawingPort);
        tblTopTestOption = (TableLayout) v.findViewById(R.id.tblTopTestOption);
        tblTopTestOption.setVisibility(View.GONE);
        btnReset = (Button) v.findViewById(R.id.btnReset);
        // Each button is styled by its behaviour object before its click handler is set.
        behaviour.getBtnResetBehaviour().apply(btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetDrawable();
            }
        });
        btnSave = (Button) v.findViewById(R.id.btnSave);
        behaviour.getBtnSaveBehaviour().apply(btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveImage(view);
            }
        });
        btnClose = (Button) v.findViewById(R.id.btnClose);
        behaviour.getBtnCloseBehaviour().apply(btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                close(view);
            }
        });
        return v;
    }

    public void saveImage(View view) {
        // The target folder is the external storage root plus the app_name string resource.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + getString(com.androidnetworking.R.string.app_name);
        File folder = new File(filePath);
        folder.mkdirs();
        Random r = new Random();

        r.nextInt(10000);

        // The same patient name always gives the same file, and an existing one is deleted first,
        // so a later save replaces an earlier one; a null pName gives null.png.
        imagePath = filePath + "/" + pName + ".png";
        File desFile = new File(folder, pName + ".png");
        if (desFile.exists()) {
            desFile.delete();
        }

        try {

            FileOutputStream fOut = new FileOutputStream(desFile);
            // The view's drawing cache holds everything onDraw paints, header text included; PNG
            // is lossless, so the quality value 90 does not change the output.
            drawingPort.setDrawingCacheEnabled(true);
            drawingPort.buildDrawingCache(true);
            drawingPort.invalidate();
            drawingPort.setDrawingCacheEnabled(true);
            drawingPort.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = null;
            return;
        }

        // The toast and the refresh run only when writing the file succeeded.
        Toast.makeText(mainCtx, behaviour.getImageSaveAlertMessage(), 0).show();
        // tempWebView is a static field of ContentView, so the refresh acts on whichever web view
        // it holds.
        refreshContentWV.refreshContentWebView(ContentView.tempWebView);
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void saveInHistory() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement both interfaces fails here with a
        // ClassCastException.
        loadFragment = (OnLoadFragment) activity;
        refreshContentWV = (onRefreshContentWebView) activity;
    }

    public void close(View view) {

        // Closes without saving, so imagePath keeps its previous value.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onClick(View v) {

    }

    public void resetDrawable() {

        // Detaches rather than removes this fragment, then asks the host to load fragment code
        // 1021; what that loads is up to the host.
        this.getFragmentManager().beginTransaction().detach(this).commit();
        loadFragment.onLoadFragment(1021, "");
    }
}
