package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the map SDK's icon: a bitmap. */
public class BitmapDescriptor {
	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
