// Stand-in for simple-fb's photo to publish: a picture with a description and a place.
package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

public class Photo {

	private final Bitmap bitmap;
	private String description;
	private String place;

	public Photo(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void addDescription(String description) {
		this.description = description;
	}

	public void addPlace(String place) {
		this.place = place;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getDescription() {
		return description;
	}
}
