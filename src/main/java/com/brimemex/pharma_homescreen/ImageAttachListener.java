/*
 * Callback through which an implementer receives an ImageView.
 */
package com.brimemex.pharma_homescreen;

import android.widget.ImageView;

public interface ImageAttachListener {

	public void onImageAttach(ImageView item);

}
