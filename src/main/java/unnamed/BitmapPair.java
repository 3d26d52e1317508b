package unnamed;

import android.graphics.Bitmap;

/*
 * Holder of two bitmaps and a loaded flag
 */
public final class BitmapPair extends BaseBuilder
{		
	/**
	 * Set by callers apart from the bitmaps. Nothing here ties it to either bitmap being non-null.
	 */
	boolean loaded;
	
	Bitmap thumbnail, preview;
}
