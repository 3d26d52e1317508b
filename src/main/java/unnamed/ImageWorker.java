/*
 * Abstract base for image loaders. It holds the Resources, a target image size, an image cache
 * reference and a placeholder bitmap. Pausing is coordinated on pauseLock.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

public abstract class ImageWorker {
	public Resources resources;

	public ImageCache imageCache;

	private boolean paused = true;

	private boolean pausedFlag = false;

	private final Object pauseLock = new Object();

	private int imageSize;

	public Bitmap loadingBitmap;

	/**
	 * Context is used only to take its Resources.
	 */
	public ImageWorker(Context context, int imageSize) {
		super();
		this.resources = context.getResources();
		this.imageSize = imageSize;

	}

	/**
	 * Setting the flag to false calls notifyAll, which wakes every thread waiting on pauseLock.
	 * Setting it to true wakes no one.
	 */
	public final void setPaused(boolean flag) {
		synchronized (this.pauseLock) {
			this.pausedFlag = flag;
			if (!this.pausedFlag)
				this.pauseLock.notifyAll();
		}
	}
}
