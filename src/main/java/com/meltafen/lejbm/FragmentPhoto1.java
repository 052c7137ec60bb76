/*
 * Shows one photo of the listing picked from the search results: it inflates the photo layout and
 * hands the first photo name to Ion.
 */
package com.meltafen.lejbm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

public class FragmentPhoto1 extends Fragment{

	public ImageView photo1;
	String url_photo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_photo, container, false);
		photo1 = (ImageView) view.findViewById(R.id.image_gallerie);
		
		// Reads the first photo of the search result chosen in FragmentListing.
		url_photo = Fragment_rechercher_annonce.resultat_annonces.get(FragmentListing.choix_annonce).getUrlPhoto(1);
		// Ion loads in the background, showing the loading drawable until the image arrives and
		// the no-photo drawable if loading fails.
		Ion.with(photo1)
		.placeholder(R.drawable.image_loading)
		.error(R.drawable.no_photo)
		.load("http://annonces.example/images/annonce/"+url_photo);
		
		return view;
	}


}
