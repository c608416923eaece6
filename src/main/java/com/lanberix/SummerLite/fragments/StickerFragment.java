/*
 * Loads one pack's stickers, keeps those of the requested type, and shows them as a three-column
 * grid of square images read from the app's assets. show is the hook a subclass overrides to
 * change how each image loads. A tap copies the asset into the cache directory and shares it
 * through the app's file provider.
 */
package com.lanberix.SummerLite.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.db.DbUtil;
import com.lanberix.SummerLite.db.LanberixDBManager;
import com.lanberix.SummerLite.keyboard.HomeScreenforKB;
import com.lanberix.SummerLite.model.RegStickers;
import com.lanberix.SummerLite.util.AppRater;
import com.lanberix.SummerLite.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A grid of the stickers of one pack (argument mapPackId) and asset type (argument mapTitle). A
 * tap sends the sticker to the app named by KEY_PACKAGE_NAME and closes the screen.
 */
public class StickerFragment extends Fragment {

	public static StickerFragment create() {
		return new StickerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ArrayList<RegStickers> stickers = new ArrayList<RegStickers>();
		try {
			// DbUtil turns each row into a RegStickers and closes the cursor; the query selects by
			// pack only, so the type filter runs here in memory.
			for (RegStickers sticker : DbUtil.getObjectListFromTable(LanberixDBManager.getInstance(getActivity())
					.getAllStickers(getArguments().getString("mapPackId")), new RegStickers())) {
				// A null mapTitle argument matches no row.
				if (sticker.getAssetType().equals(getArguments().getString("mapTitle"))) {
					stickers.add(sticker);
				}
			}
		} catch (IllegalAccessException e) {
			// After a reflection failure the grid shows whatever was collected, possibly nothing.
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}

		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		// Layout id 0 is never inflated because getView builds its own view.
		grid.setAdapter(new ArrayAdapter<RegStickers>(getActivity(), 0, stickers) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh view for each position, with convertView ignored, so no recycled view
				// keeps an earlier image controller.
				SimpleDraweeView view = new SimpleDraweeView(getContext());
				view.setAspectRatio(1);
				show(view, Uri.parse("asset:///" + getItem(position).getFile()));
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				send(stickers.get(position));
			}
		});
		return grid;
	}

	protected void show(SimpleDraweeView view, Uri uri) {
		view.setImageURI(uri);
	}

	private void send(RegStickers sticker) {
		Activity activity = getActivity();
		// Only the last path segment is kept, so stickers with the same name in different folders
		// share one cache file, the later overwriting the earlier.
		File file = new File(activity.getCacheDir(), new File(sticker.getFile()).getName());
		try {
			// copyStream closes both the asset stream and the file stream.
			Util.copyStream(activity.getAssets().open(sticker.getFile()), new FileOutputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The authority is the package name plus ".fileprovider".
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The provider derives the MIME type from the file extension.
		intent.setType(activity.getContentResolver().getType(uri));
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Lets the receiving app read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// When the package name is null or is this app's own, the share goes through a chooser
		// instead.
		AppRater.sendTo(activity, intent, getArguments().getString(HomeScreenforKB.KEY_PACKAGE_NAME));
		activity.finish();
		// Called right after finish, replacing the default exit animation.
		activity.overridePendingTransition(0, R.anim.slide_in_down);
	}
}
