package com.brimemex.utils.io;

import android.graphics.drawable.BitmapDrawable;

/**
 * Adapter for {@link BitmapDecoderTask.BitmapDecodeListener} interface
 */
public class BitmapDecoderAdapter implements BitmapDecoderTask.BitmapDecodeListener {

    /**
     * Should implement the process of decoding the bitmap, that is tasks such as, reading from the assets
     * @return the decoded BitmapDrawable object
     */
    @Override
    public BitmapDrawable onBitmapDecode() {
        // The default decodes nothing; subclasses override only the methods they need, so the
        // complete callback would receive null unless this is overridden.
        return null;
    }

    /**
     * called when the bitmap decode task is complete
     * @param bitmapDrawable the decoded drawable bitmap object
     */
    @Override
    public void onBitmapDecodeComplete(BitmapDrawable bitmapDrawable) {
    }

}
