/*
 * Shows a short text in its own window through WindowManager, with flags that keep that window
 * from taking focus or touches, and removes it after a delay. Both show() variants reuse one
 * inflated TextView and add it to the window only when it is not attached yet. Each then starts a
 * thread that waits for the duration in milliseconds and posts cancel() through the view, so the
 * removal runs on the view's thread. Each call starts its own timer.
 */
package com.brimemex.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class SimpleMessageView
{

	private TextView mDialogText;
	private WindowManager mWindowManager;
	private int duration = 1000;
	/**
	 * The field is static, so every instance shares it and the last constructor call overwrites
	 * it.
	 */
	private static Context context;

	public SimpleMessageView(Context context)
	{
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.context = context;
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent and cast directly, so its root element must be a
		// TextView.
		mDialogText = (TextView) inflate.inflate(R.layout.list_position, null);
	}

	public SimpleMessageView(Context context, int bgColor)
	{
		// The colour is applied after the delegated constructor has inflated the view it paints.
		this(context);
		this.context = context;
		mDialogText.setBackgroundColor(bgColor);
	}

	public SimpleMessageView show(String title)
	{
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
			PixelFormat.TRANSLUCENT);
		mDialogText.setText(title);
		// WindowManager refuses a view that is already added, so a second show() while the text is
		// visible only replaces the text.
		if (mDialogText.getParent() == null)
		{
			mWindowManager.addView(mDialogText, lp);
		}
		new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Object.wait needs the monitor of the object it is called on, here the
					// Runnable itself, or it throws IllegalMonitorStateException. Nothing notifies
					// this object, so the call acts as a timed sleep.
					synchronized (this)
					{
						try
						{
							// Duration is in milliseconds; it defaults to 1000, as wait(0) would
							// block until notified and never time out.
							wait(duration);
						}
						catch (InterruptedException e)
						{
							LogCatManager.printLog(e);
						}
						// The removal is posted even after an interruption, so the window is still
						// taken down.
						mDialogText.post(new Runnable()
							{
								@Override
								public void run()
								{
									cancel();
								}
							});
					}
				}
			}).start();
		return this;
	}

	/**
	 * Same as the String variant, but a CharSequence keeps any styling spans in the shown text.
	 */
	public SimpleMessageView show(CharSequence title)
	{
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
			PixelFormat.TRANSLUCENT);
		mDialogText.setText(title);
		if (mDialogText.getParent() == null)
		{
			mWindowManager.addView(mDialogText, lp);
		}
		new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					synchronized (this)
					{
						try
						{
							wait(duration);
						}
						catch (InterruptedException e)
						{
							LogCatManager.printLog(e);
						}
						mDialogText.post(new Runnable()
							{
								@Override
								public void run()
								{
									cancel();
								}
							});
					}
				}
			}).start();
		return this;
	}

	/**
	 * show() adds the view only when it is not already shown, so the view is removed only while it is attached.
	 */
	public void cancel()
	{
		if (mDialogText.getParent() != null)
		{
			mWindowManager.removeView(mDialogText);
		}
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		// A negative value makes wait throw IllegalArgumentException on the timer thread, and then
		// cancel() is never posted.
		this.duration = duration;
	}

}
