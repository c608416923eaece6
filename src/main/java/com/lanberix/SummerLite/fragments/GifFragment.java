package com.lanberix.SummerLite.fragments;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The sticker grid for gifs, which play as they show.
 */
public class GifFragment extends StickerFragment {

	public static GifFragment create() {
		return new GifFragment();
	}

	@Override
	protected void show(SimpleDraweeView view, Uri uri) {
		view.setController(Fresco.newDraweeControllerBuilder().setUri(uri)
				.setAutoPlayAnimations(true).build());
	}
}
