package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

/** Stand-in for the map SDK's icon: a bitmap. */
public class BitmapDescriptor {
	private final Bitmap bitmap;
	/** The view it was drawn from, if any. */
	View view;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
