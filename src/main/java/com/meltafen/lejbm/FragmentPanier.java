package com.meltafen.lejbm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Basket list. It also carries out add and remove requests raised through static flags in
 * DescriptionAnnonceListing and DescriptionAnnoncePanier.
 */
public class FragmentPanier extends ListFragment implements LoaderManager.LoaderCallbacks<ListAnnonces>{

	// variable récupération des annonces dans le panier
	public static final String TAG = "CustomListViewFragment";
	CustomListViewAdapter adapter;
	static public List<Annonces> resultat_panier = null;
	static public boolean is_panier_selected =false;
	ListView listview;
	View view;
	public static boolean description = false;
	
	// intent pour récupérer le choix de l'annonce dans le panier
	static public int choix_annonce = 0;

	// constante pour les loader
	int LOADER_PANIER = 10;
	
	// les éléments d'envoi au panier
	static int MODIF_PANIER = 15;
	static boolean modif_panier_ajout = false;
	static boolean modif_panier_suppression = false;
	static boolean panier_workaround = false;
	// Whether this screen's loader 1 asks the server for the basket.
	boolean demande_panier = false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		adapter = new CustomListViewAdapter(getActivity());

		// Shows the cached basket once, then clears the flag. It was merged and reversed when it
		// was loaded, so it is shown as it was.
		if(panier_workaround&&resultat_panier!=null){
			List<Annonces> items = new ArrayList<Annonces>();
			if (resultat_panier!=null){
				items.addAll(resultat_panier);
				adapter.bind(items);
				setListAdapter(adapter);
				panier_workaround=false;

			}

		}
		
		// Only one request is handled per creation. The else-if means an add wins, and a pending
		// remove then waits for a later creation. The request flag is cleared after the loader is
		// started and the screen is replaced, so the request runs once.
		if(DescriptionAnnonceListing.is_ajouter_panier){
			modif_panier_ajout = true;
			getLoaderManager().initLoader(MODIF_PANIER, null, this);
			FragmentManager f = getFragmentManager();
			f.beginTransaction().replace(R.id.content_frame, MainActivity.fragment_afficher_annonce).addToBackStack(MainActivity.tag).commit();
			Toast.makeText(getActivity(), "Cette annonce va être ajoutée à votre panier..", Toast.LENGTH_LONG).show();
			DescriptionAnnonceListing.is_ajouter_panier=false;
		}
		else if(DescriptionAnnoncePanier.is_enlever_panier){
			// modif_panier_suppression is set before initLoader and is not cleared anywhere in
			// this class.
			modif_panier_suppression = true;
			getLoaderManager().initLoader(MODIF_PANIER, null, this);
			FragmentManager f = getFragmentManager();
			f.beginTransaction().replace(R.id.content_frame, MainActivity.fragment_confirmation_connexion).addToBackStack(MainActivity.tag).commit();
			Toast.makeText(getActivity(), "Cette annonce va être supprimée de votre panier..", Toast.LENGTH_LONG).show();
			DescriptionAnnoncePanier.is_enlever_panier = false;
		}
		// Loader 1 starts even when the screen was just replaced above.
		demande_panier = is_panier_selected;
		getLoaderManager().initLoader(1, null, this);
		description = true;
		// This replaces the adapter bound in the cached branch. onLoadFinished binds this new
		// instance.
		adapter = new CustomListViewAdapter(getActivity());

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	TextView emptyText = null;

	@Override
	public void setEmptyText(CharSequence text) {
		emptyText.setText(text);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);}

	/**
	 * Runs on every start. The list's parent gets its empty-view TextView once.
	 */
	@Override public void onStart() {

		super.onStart();


		getListView().setEmptyView(noItems(getResources().getString(R.string.empty_list)));

	}

	private TextView noItems(String text) {
		if (emptyText != null && emptyText.getParent() == getListView().getParent())
			return emptyText;
		TextView emptyView = new TextView(getActivity());
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		emptyView.setTextColor(Color.BLUE);
		emptyView.setText(text);
		emptyView.setTextSize(20.0f);
		emptyView.setGravity(Gravity.CENTER);
		((ViewGroup)getListView().getParent()).addView(
				emptyView);
		emptyText = emptyView;
		return emptyView;
	}

	// fusionne les annonces de même référence (photos regroupées) puis inverse l'ordre de la liste
	public void annoncesTri (List<Annonces> list){

		// Same merge and reversal as FragmentGerer1.annoncesTri. It works in place on the static
		// list, so it runs once per load.
		Annonces a_i;
		Annonces a_j;
		ArrayList <Annonces> to_remove_list = new ArrayList<Annonces>();
		ArrayList <Annonces> copie = new ArrayList<Annonces>();
		int i;
		for (i = 0;i<list.size()-1;i++){
			for (int j = i+1;j<list.size();j++){
				a_i = list.get(i);
				a_j = list.get(j);
				if(a_i.getAnnonceRef()==a_j.getAnnonceRef()&&!a_j.toDestroy){
					a_i.addUrl(a_j.getUrlPhoto(1));
					to_remove_list.add(a_j);
					a_j.toDestroy=true;
				}
			}
		}
		list.removeAll(to_remove_list);


		int taille = list.size();
		for(i= 0;i<list.size();i++){
			copie.add(i,list.get(i));

		}
		for (i=0;i<copie.size();i++){
			list.set(i, copie.get(taille-i-1));


		}


	}


	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		description = true;
		// The position indexes the merged and reversed basket.
		choix_annonce=position;
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.replace(R.id.content_frame, MainActivity.fragment_description_panier);
		ft.addToBackStack(MainActivity.tag);
		ft.commit();

	}

	/**
	 * Every id, both 1 and MODIF_PANIER, gets the same LoaderAnnonces.
	 */
	@Override
	public Loader<ListAnnonces> onCreateLoader(int id, Bundle args) {
		return new LoaderAnnonces(getActivity());
	} 

	public void onResume() {
		super.onResume();
		((MainActivity)getActivity())
		.getSupportActionBar()
		.setTitle("Annonces dans le panier"); // set the top title
	}
	public void onPause() {
		super.onPause();
		((MainActivity)getActivity())
		.getSupportActionBar()
		.setTitle("AnnoncesPlus"); // set the top title
}

@Override
public void onLoadFinished(Loader<ListAnnonces> loader, ListAnnonces data) {
	// Both loaders land here. Any non-empty result, including one from MODIF_PANIER, replaces
	// resultat_panier and the displayed list. Each loader is then destroyed so a later initLoader
	// with the same id starts a new load.
	if (data != null && !data.getAnnonces().isEmpty()) {
		resultat_panier = data.getAnnonces();
		for (int i = 0;i<resultat_panier.size();i++){
		}

		List<Annonces> items = new ArrayList<Annonces>();
		annoncesTri(resultat_panier);
		items.addAll(resultat_panier);
		adapter.bind(items);
		setListAdapter(adapter);
		
	}
	else {
		// error finishing download, or there was no data: an empty basket holds nothing any more
		if (loader.getId() == 1 && demande_panier)
			resultat_panier = null;
		getListView().setEmptyView(noItems(getResources().getString(R.string.empty_list)));
		setListShown(true);
	}
	
	// DESTRUCTION DES LOADERS
	if(loader.getId()==1)
		getLoaderManager().destroyLoader(1);

	else if(loader.getId()==MODIF_PANIER)
		getLoaderManager().destroyLoader(MODIF_PANIER);
}
@Override
public void onLoaderReset(Loader<ListAnnonces> loader) {}






}
