/*
 * Shows a screen with a mail icon and a cancel icon. The mail icon copies bgimg.png from the
 * Constants image path to the root of external storage when no file is there yet, then starts an
 * ACTION_SEND intent with that file as the attached stream and empty recipient, subject and text;
 * the cancel icon closes the activity.
 */
package com.brimemex.content_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class wordlist extends Activity implements OnClickListener {
public boolean attend;
private ImageView imgmail, imgcancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ll_wordlist);
		imgmail=(ImageView) findViewById(R.id.imgmail);
		imgmail.setOnClickListener((android.view.View.OnClickListener) this);
		imgcancel=(ImageView) findViewById(R.id.imgcancel);
		imgcancel.setOnClickListener((android.view.View.OnClickListener) this);

	}
	
	
	@SuppressLint("SdCardPath")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgmail:
		String mainPath = Environment.getExternalStorageDirectory().toString();
		
		File file1 = new File(Constants.getPharmaHomeViewImagesPath()+File.separator +"bgimg.png");
		 
        File file = new File(mainPath +File.separator +"bgimg.png");
 
        try {
            // copy the image to external storage once so it can be attached
            if (!file.exists()) {
                this.copyFile(file1, file);
              
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		 
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				"");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		
		emailIntent.setType("image/jpeg");	
		File imgfile =new File(Environment.getExternalStorageDirectory()+ "/bgimg.png");
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(emailIntent);
		
		
		break;
		case R.id.imgcancel:
			finish();
			break;
		
		}
		
	}
	 /**
	  * Copies the whole source in one transferTo call from offset 0; both channels are closed in
	  * finally even when the transfer throws, and an existing dst is overwritten.
	  */
	 public static void copyFile(File src, File dst) throws IOException {
	        FileChannel inChannel = new FileInputStream(src).getChannel();
	        FileChannel outChannel = new FileOutputStream(dst).getChannel();
	        try {
	            inChannel.transferTo(0, inChannel.size(), outChannel);
	        } finally {
	            if (inChannel != null)
	                inChannel.close();
	            if (outChannel != null)
	                outChannel.close();
	        }
	    }

}
