/*
 * Builds a button in code as a RelativeLayout holding an optional image, an optional text label
 * and an optional notification badge. Callers set options through the setters, including
 * setTitleBehavior, which must be set before make() because createTextContainer reads it, and then
 * call make(). make() first creates the ImageView through the ImageAttachListener and the TextView
 * through the TextViewBehavior. It then wraps each in a LinearLayout and places the two wrappers
 * with RelativeLayout rules chosen by imageAlign. When notifications are enabled it adds a badge;
 * after layout, a posted task sizes the badge to a square, sets its background and can start an
 * endless blink.
 */
package com.brimemex.pharma_homescreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.viewBehavior.TextViewBehavior;

import java.io.File;

public class CustomButton extends RelativeLayout
{
	/**
	 * Margin of 7dp placed on all sides of the image wrapper for left and right alignment; top and
	 * bottom alignment use fixed pixel margins instead.
	 */
	int margin = Constants.getDpValue(7);
	/**
	 * image aligned on left of text
	 */
	public static final int ALIGN_LEFT = 1;
	/**
	 * image aligned on right of text
	 */
	public static final int ALIGN_RIGHT = 2;
	/**
	 * image aligned on top of text
	 */
	public static final int ALIGN_TOP = 3;
	/**
	 * image aligned on bottom of text
	 */
	public static final int ALIGN_BOTTOM = 4;
	/**
	 * Image align property
	 */
	private int imageAlign = ALIGN_LEFT;
	/**
	 * text align property
	 */
	private int textAlign = ALIGN_RIGHT;

	/**
	 * Event listener while attach image
	 */
	private ImageAttachListener onImageAttach;
	/**
	 * Created by createImageContainer only when an ImageAttachListener is set; make() treats null
	 * as a text-only button.
	 */
	private ImageView image;
	/**
	 * the actual text shown
	 */
	private String text;
	/**
	 * control of text
	 */
	private TextView textView;
	/**
	 * text gravity
	 */
	private int textGravity = Gravity.CENTER;
	/**
	 * image gravity
	 */
	private int imageGravity = Gravity.CENTER;
	/**
	 * TextView style
	 */
	private TextViewBehavior titleBehavior;

	/* for notification display in button */

	/**
	 * determines whether to show icon notification or not
	 */
	private boolean notificationEnabled;

	/**
	 * Holds gravity value to place the icon in the button
	 */
	private int notificationGravity;

	/**
	 * TextView to create notification
	 */
	private TextView notificationView;

	/**
	 * Value to show the notification text in the notification icon view
	 */
	private String notificationText;

	/**
	 * image name to display as background in the notification icon
	 */
	private String notificationBgImage;

	/**
	 * value to determine whether to enable animation or not.
	 */
	boolean isEnableAnimation;
	
	/**
	 * instance variable to assign id to the views
	 */
	private int id = 1;

	/**
	 * Creates new instance of this class
	 * 
	 * @param context
	 *            the application context
	 * @param attr
	 *            xml attribute list
	 */
	public CustomButton(Context context, AttributeSet attr)
	{
		super(context, attr);

	}

	public CustomButton(Context c)
	{
		super(c);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right , bottom);
	}

	/**
	 * Build/apply styles to button
	 * 
	 * @return current instance
	 */
	public CustomButton make()
	{
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams imageParam = null;
		RelativeLayout.LayoutParams txtParam;

		// Both wrappers take ids from the id counter (1 and 2 on the first call) so the RIGHT_OF,
		// LEFT_OF, ABOVE and BELOW rules can point at them; each further make() call keeps
		// counting upward.
		LinearLayout imgLayout = new LinearLayout(getContext());
		
		imgLayout.setId(id++);
		LinearLayout txtLayout = new LinearLayout(getContext());
		txtLayout.setId(id++);
		
		// Both containers must exist before the switch, since every case branches on whether image
		// and textView are null.
		createImageContainer();
		createTextContainer();

		switch (imageAlign)
		{
		case ALIGN_LEFT:

			if (image != null)
			{

				imgLayout.addView(image);
				imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				imageParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imageParam.setMargins(margin, margin, margin,  margin);
				
				imgLayout.setLayoutParams(imageParam);
				imgLayout.setGravity(imageGravity);
				addView(imgLayout);
			}

			if (textView != null)
			{
				txtLayout.addView(textView);
				txtParam = null;
				// Without an image the label fills the whole button and is centred; with one it
				// sits right of the image, left-aligned, and stretches to the parent's right edge.
				if (image == null)
				{
					txtParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					textView.setGravity(Gravity.CENTER);
				}
				else
				{
					txtParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					txtParam.addRule(RelativeLayout.RIGHT_OF, imgLayout.getId());
					// Replaces the 7dp right margin set above with 8dp, as the gap between image
					// and label.
					imageParam.rightMargin = Constants.getDpValue(8);
					textView.setGravity(Gravity.LEFT);

				}

				txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				txtLayout.setLayoutParams(txtParam);
				txtLayout.setGravity(textGravity);

				addView(txtLayout);
			}
			else if (imageParam != null)
			{
				// With no label, the image wrapper widens to fill the button.
				imageParam.width = LayoutParams.MATCH_PARENT;
			}

			break;
		case ALIGN_RIGHT:
			if (image != null)
			{
				imgLayout.addView(image);
				imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				imageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imageParam.setMargins(margin, margin, margin, margin);
				
				imgLayout.setLayoutParams(imageParam);
				imgLayout.setGravity(imageGravity);
				
				addView(imgLayout);

			}

			if (textView != null)
			{
				txtLayout.addView(textView);
				txtParam = null;
				// Mirror of the left case: the image is pinned right and the label sits left of
				// it, right-aligned, starting from the parent's left edge.
				if (image == null)
				{
					txtParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					textView.setGravity(Gravity.CENTER);
				}
				else
				{
					txtParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					txtParam.addRule(RelativeLayout.LEFT_OF, imgLayout.getId());
					imageParam.rightMargin = Constants.getDpValue(8);
					textView.setGravity(Gravity.RIGHT);
				}

				txtParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				txtLayout.setLayoutParams(txtParam);
				txtLayout.setGravity(textGravity);
				
				addView(txtLayout);
			}

			else if (imageParam != null)
			{
				imageParam.width = LayoutParams.MATCH_PARENT;
			}

			break;

		case ALIGN_TOP:
			if (image != null)
			{
				imgLayout.addView(image);
				imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				imageParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// Top and bottom alignment use fixed pixel margins, not dp.
				imageParam.setMargins(5, 5, 5, 3);
				
				imgLayout.setLayoutParams(imageParam);
				imgLayout.setGravity(imageGravity);
				addView(imgLayout);
			}

			if (textView != null)
			{
				txtLayout.addView(textView);
				txtParam = null;
				if (image == null)
				{
					txtParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					textView.setGravity(Gravity.CENTER);
				}
				else
				{
					// With an image, the label is pinned to the bottom at its own height and the
					// image fills the space above it; for example, a 100px button with a 30px
					// label leaves about 70px for the image before margins.
					txtParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					txtParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					imageParam.addRule(RelativeLayout.ABOVE, txtLayout.getId());
				}

				txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				txtLayout.setLayoutParams(txtParam);
				txtLayout.setGravity(textGravity);
				
				addView(txtLayout);
			}
			else if (imageParam != null)
			{
				imageParam.height = LayoutParams.MATCH_PARENT;
			}

			break;
		case ALIGN_BOTTOM:

			if (image != null)
			{
				imgLayout.addView(image);
				imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				imageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				imageParam.setMargins(5, 5, 5, 3);
				imgLayout.setLayoutParams(imageParam);
				imgLayout.setGravity(imageGravity);
				addView(imgLayout);
			}

			if (textView != null)
			{
				txtLayout.addView(textView);
				txtParam = null;
				if (image == null)
				{
					txtParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					textView.setGravity(Gravity.CENTER);
				}
				else
				{
					// Reverse of the top case: the label is pinned to the top and the image takes
					// the space below it.
					txtParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					txtParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					imageParam.addRule(RelativeLayout.BELOW, txtLayout.getId());
				}

				txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				txtLayout.setLayoutParams(txtParam);
				txtLayout.setGravity(textGravity);
				addView(txtLayout);
			}
			else if (imageParam != null)
			{
				imageParam.height = LayoutParams.MATCH_PARENT;
			}

			break;
		}
	
		if (notificationEnabled)
		{

			notificationView = new TextView(getContext());

			// A null or empty notificationText leaves the badge without text, showing only its
			// background.
			if (notificationText != null && !notificationText.equals(""))
			{
				notificationView.setTextColor(Color.WHITE);
				notificationView.setText(Html.fromHtml(notificationText));
			}

			notificationView.setPadding(5, 0, 5, 0);

			RelativeLayout.LayoutParams notificationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			

			notificationView.setGravity(Gravity.CENTER);

			// LEFT puts the badge at the top left; RIGHT and every other value put it at the top
			// right, each 2dp from the edges.
			if (notificationGravity == Gravity.RIGHT)
			{
				notificationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				notificationParams.topMargin = notificationParams.rightMargin = Constants.getDpValue( 2);
			}
			else if (notificationGravity == Gravity.LEFT)
			{
				notificationParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				notificationParams.topMargin = notificationParams.leftMargin = Constants.getDpValue(2);
			}
			else
			{
				notificationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				notificationParams.topMargin = notificationParams.rightMargin = Constants.getDpValue( 2);
			}

			// Posted so it runs after layout, when the badge has a measured size. The side becomes
			// the larger dimension, so a 30x20 badge turns into 30x30.
			notificationView.post(new Runnable()
			{
				@Override
				public void run()
				{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notificationView.getLayoutParams();
					int len = (notificationView.getWidth() > notificationView.getHeight()) ? notificationView.getWidth() : notificationView.getHeight();
					params.height = len;
					params.width = len;

					// Any non-empty notificationBgImage selects the fixed file
					// home_notification_white.png, so the string's value only chooses this branch.
					// Otherwise a red rectangle is drawn whose size argument is the side minus 10,
					// for example 20 for a 30px badge.
					if (notificationBgImage != null && !notificationBgImage.equals(""))
					{
						Constants.getBitmapsHolder().setBitmap(notificationView, Constants.getPharmaHomeViewImagesPath() + File.separator + "home_notification_white.png");
					}
					else
					{
						Drawable dr = ResourceManager.createRectangleShape(new int[] { Color.RED }, new int[] { 4, Color.WHITE }, params.width - 10);
						ResourceManager.setDrawable(notificationView, dr);

					}

					if (isEnableAnimation)
					{
						setBlinkAnimation(notificationView);
					}
					
				}
			});
			// Added last so it draws above the image and label; its layout params are applied
			// right after addView.
			this.addView(notificationView);
			notificationView.setLayoutParams(notificationParams);
		}
		return this;
	}

	/**
	 * create image & assign imageattachlistner for image
	 * 
	 * @return ImageView
	 */
	private View createImageContainer()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		switch (this.imageAlign)
		{
		case ALIGN_TOP:
		case ALIGN_BOTTOM:

			if (onImageAttach != null)
			{
				image = new ImageView(getContext());

				onImageAttach.onImageAttach(image);
			}
			else image = null;
			break;
		case ALIGN_LEFT:
			// With an image on the left, textAlign becomes Gravity.LEFT, a Gravity value rather
			// than one of the ALIGN_ constants.
			if (onImageAttach != null)
			{
				image = new ImageView(getContext());
				onImageAttach.onImageAttach(image);
				textAlign = Gravity.LEFT;

			}
			else image = null;
			break;
		case ALIGN_RIGHT:
			if (onImageAttach != null)
			{
				image = new ImageView(getContext());
				onImageAttach.onImageAttach(image);
				textAlign = Gravity.RIGHT;

			}
			else image = null;
			break;
		default:
			break;

		}

		// The image gets wrap-content params; make() places it inside a LinearLayout wrapper,
		// which sizes it from there.
		if (image != null)
		{
		Constants.getDpValue( 2);
		image.setLayoutParams(params);
		}
		return image;

	}

	/**
	 * create & assign properties for text label
	 * 
	 * @return TextView
	 */
	private View createTextContainer()
	{

		// The label comes from titleBehavior, not from the text field. When the title is null or
		// empty, no TextView is built and textView keeps its earlier value, which is null on the
		// first call.
		if (titleBehavior.getText() != null && !titleBehavior.getText().equals(""))
		{

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			textView = new TextView(getContext());

			switch (this.imageAlign)
			{
			case ALIGN_TOP:
			case ALIGN_BOTTOM:
				// Top and bottom alignment let the label keep its own width; left and right
				// alignment fill the wrapper's width.
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				break;
			case ALIGN_LEFT:
			case ALIGN_RIGHT:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				break;

			}

			titleBehavior.apply(this.textView);
			textView.setLayoutParams(params);

			// Padding is in raw pixels, not dp: 5 on the sides, 3 on top and 8 at the bottom.
			textView.setPadding(5, 3, 5, 8);
			return textView;
		}

		return null;

	}

	public int getImageAlign()
	{
		return imageAlign;
	}

	public void setImageAlign(int imageAlign)
	{
		this.imageAlign = imageAlign;
	}

	public int getTextAlign()
	{
		return textAlign;
	}

	public void setTextAlign(int textAlign)
	{
		this.textAlign = textAlign;
	}

	public ImageAttachListener getOnImageAttach()
	{
		return onImageAttach;
	}

	public void setOnImageAttach(ImageAttachListener onImageAttach)
	{
		this.onImageAttach = onImageAttach;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public int getTextGravity()
	{
		return textGravity;
	}

	public void setTextGravity(int textGravity)
	{
		this.textGravity = textGravity;
	}

	public TextViewBehavior getTitleBehavior()
	{
		return titleBehavior;
	}

	public void setTitleBehavior(TextViewBehavior titleBehavior)
	{
		this.titleBehavior = titleBehavior;
	}

	public int getImageGravity()
	{
		return imageGravity;
	}

	public void setImageGravity(int imageGravity)
	{
		this.imageGravity = imageGravity;
	}

	public boolean isNotificationEnabled()
	{
		return notificationEnabled;
	}

	public void setNotificationEnabled(boolean notificationEnabled)
	{
		this.notificationEnabled = notificationEnabled;
	}

	public int getNotificationGravity()
	{
		return notificationGravity;
	}

	public void setNotificationGravity(int notificationGravity)
	{
		this.notificationGravity = notificationGravity;
	}

	public String getNotificationText()
	{
		return notificationText;
	}

	public void setNotificationText(String notificationText)
	{
		this.notificationText = notificationText;
	}

	public String getNotificationBgImage()
	{
		return notificationBgImage;
	}

	public void setNotificationBgImage(String notificationBgImage)
	{
		this.notificationBgImage = notificationBgImage;
	}

	public boolean isEnableAnimation()
	{
		return isEnableAnimation;
	}

	public void setEnableAnimation(boolean isEnableAnimation)
	{
		this.isEnableAnimation = isEnableAnimation;
	}

	public void setBlinkAnimation(View view)
	{
		// Fades from fully opaque to invisible in 500ms and then back, repeating forever, so one
		// full blink lasts 1000ms.
		Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
		animation1.setDuration(500);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setRepeatCount(Animation.INFINITE);
		animation1.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation1);
	}
}
