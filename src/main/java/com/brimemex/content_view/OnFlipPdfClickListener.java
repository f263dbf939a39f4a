/*
 * A single callback with no arguments and no page details.
 */
package com.brimemex.content_view;

/**
 * Told when the content is flipped to its pdf view.
 */
public interface OnFlipPdfClickListener {
	public void onFlipPdfClickListener();
}
