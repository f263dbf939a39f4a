/*
 * An AlertDialog whose content is rebuilt on every show(). Each build fills a vertical
 * LinearLayout with an optional WebView that loads htmlPage, a CheckBox under it set up by a
 * CheckBoxBehavior and a listener, and then an optional view supplied by the caller. Setter
 * changes take effect on the next show(), and update() just calls show() again. dismiss() takes
 * the extra view out of the container so it can be added again next time. The colour, radius and
 * stroke arrays are only stored and returned here.
 */
package com.brimemex.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.brimemex.viewBehavior.CheckBoxBehavior;

@SuppressLint("NewApi")
public class CustomDialog extends AlertDialog implements View.OnClickListener
{

	private Context context;
	private int[] bgColor, dialogRadius, dialogStroke;

	private LinearLayout container;
	private boolean initialized;
	private boolean contentAsHtml;
	private String htmlPage;
	private WebView webview;

	private boolean checkBox;
	private CheckBoxBehavior checkBoxBehavior;

	private CheckBox checkBoxView;
	private CompoundButton.OnCheckedChangeListener checkedChangedListener;
	private View additionalView;

	public CustomDialog(Context context)
	{
		super(context);
		this.context = context;
		// Touches outside the dialog do not close it. The back key still closes it through
		// onBackPressed.
		setCanceledOnTouchOutside(false);
	}

	public void setContentAsHtml(boolean contentAsHtml)
	{
		this.contentAsHtml = contentAsHtml;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}

	@Override
	public void show()
	{
		// Clearing the message leaves the built container as the only content.
		super.setMessage(null);
		// The container is created once and reused. On later calls it is emptied so the rebuilt
		// views are not added twice.
		if (container == null)
		{
			container = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			container.setGravity(Gravity.CENTER);
			container.setLayoutParams(params);
			container.setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			// Emptying the container also detaches the extra view, which lets it be added again
			// below.
			container.removeAllViews();
		}
		if (contentAsHtml)
		{
			// Height 0 with weight 5 gives the WebView all the vertical space the checkbox does
			// not use.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 5);
			// A new WebView is made on each show, so the page is loaded again every time.
			webview = new WebView(context);
			webview.setLayoutParams(layoutParams);
			webview.loadUrl(htmlPage);
			container.addView(webview);
			// The checkbox only appears with HTML content, and only when setCheckBoxBehavior
			// received a non-null value.
			if (checkBox)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
				// A new CheckBox replaces checkBoxView on each such show, so any view passed to
				// setCheckBoxView is overwritten here.
				checkBoxView = new CheckBox(context);
				checkBoxView.setLayoutParams(params);
				if (checkBoxBehavior != null)
				{
					checkBoxBehavior.apply(checkBoxView);
				}
				if (checkedChangedListener != null)
				{
					checkBoxView.setOnCheckedChangeListener(checkedChangedListener);
				}
				container.addView(checkBoxView);
			}
		}
		// The extra view is added in both modes, after any web content. The transparent background
		// set here is not reset on later shows.
		if (additionalView != null)
		{
			container.addView(additionalView);
			container.setBackgroundColor(Color.TRANSPARENT);
		}
		// The content view must be set before super.show() creates the dialog window.
		setView(container);
		super.show();
		initialized = true;
	}

	public void update()
	{
		show();
	}

	public boolean isContentAsHtml()
	{
		return contentAsHtml;
	}

	public int[] getBgColor()
	{
		return bgColor;
	}

	public void setBgColor(int[] bgColor)
	{
		this.bgColor = bgColor;
	}

	public int[] getDialogRadius()
	{
		return dialogRadius;
	}

	public int[] getDialogStroke()
	{
		return dialogStroke;
	}

	public void setDialogRadius(int[] dialogRadius)
	{
		this.dialogRadius = dialogRadius;
	}

	public void setDialogStroke(int[] dialogStroke)
	{
		this.dialogStroke = dialogStroke;
	}

	public String getHtmlPage()
	{
		return htmlPage;
	}

	public void setHtmlPage(String htmlPage)
	{
		this.htmlPage = htmlPage;
	}

	public CheckBoxBehavior getCheckBoxBehavior()
	{
		return checkBoxBehavior;
	}

	public void setCheckBoxBehavior(CheckBoxBehavior checkBoxBehavior)
	{
		// Passing null clears the flag, so the checkbox disappears on the next show().
		this.checkBox = checkBoxBehavior != null;
		this.checkBoxBehavior = checkBoxBehavior;
	}

	public CheckBox getCheckBoxView()
	{
		return checkBoxView;
	}

	public CompoundButton.OnCheckedChangeListener getCheckedChangedListener()
	{
		return checkedChangedListener;
	}

	public void setCheckedChangedListener(CompoundButton.OnCheckedChangeListener checkedChangedListener)
	{
		this.checkedChangedListener = checkedChangedListener;
	}

	public void setCheckBoxView(CheckBox checkBoxView)
	{
		this.checkBoxView = checkBoxView;
	}

	public View getAdditionalView()
	{
		return additionalView;
	}

	public void setAdditionalView(View additionalView)
	{
		this.additionalView = additionalView;
	}

	@Override
	public void onBackPressed()
	{
		// Calling dismiss() here makes sure the extra view is detached on the back key as well.
		super.onBackPressed();
		dismiss();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		// The container only exists after the first show(), so dismiss() must not be called before
		// show().
		container.removeView(additionalView);
	}

	@Override
	public void onClick(View v)
	{

	}

}
