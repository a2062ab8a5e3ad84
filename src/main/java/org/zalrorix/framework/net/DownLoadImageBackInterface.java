/*
 * One callback per download, carrying the picture with the id, type and path that were given to
 * it.
 */
package org.zalrorix.framework.net;

import android.graphics.Bitmap;

/**
 * Receives a downloaded picture (null when the download failed) with the id and type given to the
 * download.
 */
public interface DownLoadImageBackInterface {
	void DownImageBackInterface(int id, Bitmap bmp, String stype, String picPath);
}
