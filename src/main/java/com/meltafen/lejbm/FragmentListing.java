/*
 * Shows the search results held in Fragment_rechercher_annonce.resultat_annonces as a list. Each
 * time its view is built, it copies them into a new list for a new adapter. A row click records
 * the row's position in choix_annonce, raises description and replaces content_frame with a
 * DescriptionAnnonceListing, keeping the list on the back stack. onResume and onPause set and
 * restore the action bar title.
 */
package com.meltafen.lejbm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: the rows of Fragment_rechercher_annonce.resultat_annonces. A click opens the
 * detail of that ad.
 */
public class FragmentListing extends ListFragment {

	/**
	 * Rebuilt on every onCreateView, so coming back from the detail shows the current contents of
	 * resultat_annonces.
	 */
	CustomListViewAdapter adapter;
	/**
	 * Raised on each row click; this class never lowers it.
	 */
	public static boolean description = false;

	// intent pour récupérer le choix de l'annonce dans les résultats
	static public int choix_annonce = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		adapter = new CustomListViewAdapter(getActivity());
		List<Annonces> items = new ArrayList<Annonces>();
		// A search that has not run yet leaves resultat_annonces null, and the list then stays
		// empty instead of failing.
		if (Fragment_rechercher_annonce.resultat_annonces != null) {
			items.addAll(Fragment_rechercher_annonce.resultat_annonces);
		}
		adapter.bind(items);
		// The adapter is set before super.onCreateView builds the ListFragment's own list view.
		setListAdapter(adapter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		description = true;
		// The position indexes resultat_annonces, already merged and reversed by the search.
		choix_annonce = position;
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The detail slides in from the left while the list slides out to the right.
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.replace(R.id.content_frame, new DescriptionAnnonceListing());
		// Back pops this entry and returns to the list, which rebuilds its rows in onCreateView.
		ft.addToBackStack(MainActivity.tag);
		ft.commit();
	}

	/**
	 * The results title shows only while this list is resumed, because onPause puts the app title
	 * back.
	 */
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity())
		.getSupportActionBar()
		.setTitle("Résultats de la recherche"); // set the top title
	}

	public void onPause() {
		super.onPause();
		((MainActivity)getActivity())
		.getSupportActionBar()
		.setTitle("AnnoncesPlus"); // set the top title
	}
}
