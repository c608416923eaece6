/*
 * Backs a pager with one page per drawable id in the array it is given. Each page is a fragment
 * that reads its id back from its arguments and shows it in a bare image view.
 */
package com.lanberix.SummerLite.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The tutorial's pages: one per icon, each showing that drawable.
 */
public class TestFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Drawable resource ids in page order, stored by reference, not copied.
	 */
	private final int[] icons;

	public TestFragmentAdapter(FragmentManager fm, int[] icons) {
		super(fm);
		this.icons = icons;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		// The id travels in the arguments bundle rather than a constructor because the framework
		// recreates fragments from their arguments.
		args.putInt(IconFragment.KEY_ICON, icons[position]);
		IconFragment fragment = new IconFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	public static class IconFragment extends Fragment {

		static final String KEY_ICON = "icon";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			ImageView image = new ImageView(getActivity());
			// Expects a fragment built by getItem; without arguments there is nothing to read
			// here.
			image.setImageResource(getArguments().getInt(KEY_ICON));
			return image;
		}
	}
}
