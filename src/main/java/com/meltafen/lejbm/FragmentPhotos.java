/*
 * Shows a swipeable gallery of a listing's photos. onCreateView copies the page count and the
 * photo names from its arguments into static fields, and a pager adapter on the child fragment
 * manager builds one FragmentPhoto page per position. Each page stores its number, photo name and
 * total in its own arguments so it can fill itself again, then labels itself "Photo n/total" and
 * loads its image with Ion.
 */
package com.meltafen.lejbm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class FragmentPhotos extends Fragment{

	ViewPager mViewPager;
	/**
	 * Static, so every gallery shares it; each onCreateView overwrites it from the "num_pages"
	 * argument.
	 */
	static int NUM_PAGES = 4;
	static ArrayList<String> array_photos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// A new list on each view creation, so names from an earlier gallery do not add up.
		array_photos = new ArrayList<String>();
		View v = inflater.inflate(R.layout.layout_photos, container, false);

		// getItem reads array_photos at every position below NUM_PAGES, so num_pages must not
		// exceed the size of the "array_url" list.
		NUM_PAGES = getArguments().getInt("num_pages");
		array_photos.addAll(getArguments().getStringArrayList("array_url"));

		// The pages are nested inside this fragment, hence the child fragment manager.
		FragmentPhotosAdapter adapter = new FragmentPhotosAdapter(getChildFragmentManager());
		mViewPager = (ViewPager) v.findViewById(R.id.layout_view_pager);
		mViewPager.setAdapter(adapter);

		return v;
	}

	private class FragmentPhotosAdapter extends FragmentPagerAdapter{

		public FragmentPhotosAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
		public Fragment getItem(int position) {

			FragmentPhoto f =new FragmentPhoto();
			// The total shown is the list size, not NUM_PAGES. Example: position 0 of a 3-name
			// list gives a page labelled Photo 1/3.
			f.createFragment(position,array_photos.get(position),array_photos.size());

			return f;
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}

	}

	public static class FragmentPhoto extends Fragment{

		/**
		 * -1 means no page data yet; onCreateView then returns the layout unfilled.
		 */
		int fragment_id =-1;
		TextView text =null;
		ImageView image = null;
		String url ="";
		int total;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			super.onCreateView(inflater, container, savedInstanceState);
			View v = inflater.inflate(R.layout.layout_photo, container, false);
			// A page recreated by the system gets back from its arguments what createFragment set.
			if (fragment_id == -1 && getArguments() != null){
				createFragment(getArguments().getInt("num"), getArguments().getString("url"), getArguments().getInt("total"));
			}
			if (fragment_id !=-1){
				text = (TextView)v.findViewById(R.id.text_fragment);
				image = (ImageView)v.findViewById(R.id.image_gallerie);
				int numero = fragment_id+1;
				text.setText("Photo "+numero +"/"+total);
				Ion.with(image)
				.placeholder(R.drawable.image_loading)
				.error(R.drawable.no_photo)
				.load("http://www.annonces.example/images/annonce/"+url);
			}
			return v;
		}

		public void createFragment(int num, String url, int total){
			fragment_id = num;
			this.url = url;
			this.total = total;
			// A page that already has arguments keeps them, while the fields above still take the
			// new values.
			if (getArguments() == null){
				Bundle args = new Bundle();
				args.putInt("num", num);
				args.putString("url", url);
				args.putInt("total", total);
				setArguments(args);
			}
		}

	}
}
