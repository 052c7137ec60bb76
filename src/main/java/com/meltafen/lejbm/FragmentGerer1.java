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

import java.util.ArrayList;
import java.util.List;

/**
 * List of the user's own annonces from LoaderAnnonces. The last result is kept in the static
 * resultat_gerer so that a recreated fragment can show it again without waiting for the loader.
 */
public class FragmentGerer1 extends ListFragment implements LoaderManager.LoaderCallbacks<ListAnnonces> {

	// variable liées aux listes
	public static final String TAG = "CustomListViewFragment";
	CustomListViewAdapter adapter;
	static public List<Annonces> resultat_gerer = null;
	static public boolean is_gerer_selected =false;
	public static boolean description = false;
	static boolean modifier_annonce = true;
	static boolean gerer_workaround = false;
	ListView listview;


	// constante pour les loader
	int LOADER_PANIER = 10;
	boolean is_first_print=true;

	// intent pour récupérer le choix de l'annonce
	static public int choix_annonce = 0;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// initialisation du loader
		getLoaderManager().initLoader(1, null, this);
		adapter = new CustomListViewAdapter(getActivity());


		// Shows the cached list at once, and only once, because the flag is cleared right after.
		// It was merged and reversed when it was loaded, so it is shown as it was.
		if(gerer_workaround&&resultat_gerer!=null){
			List<Annonces> items = new ArrayList<Annonces>();
			items.addAll(resultat_gerer);
			adapter.bind(items);
			setListAdapter(adapter);
			gerer_workaround=false;
		}






		return super.onCreateView(inflater, container, savedInstanceState);
	}







	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);}


	// fusionne les annonces de même référence (photos regroupées) puis inverse l'ordre de la liste
	public void annoncesTri (List<Annonces> list){

		// Entries match when getAnnonceRef() values are equal by ==. For each match, photo 1 of
		// the later entry is appended to the earlier one. toDestroy marks an entry as already
		// merged so it is never merged a second time. Example: refs [5,7,5] give [5,7], which
		// after reversal becomes [7,5]. An empty list skips every loop.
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
		// Removal waits until both loops are done so the indices stay stable while scanning.
		list.removeAll(to_remove_list);


		// copie is a snapshot of the list, so set() reads from unchanged values. Example: with 3
		// entries, slot 0 receives copie[2].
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
		// The position indexes the merged and reversed list, not the raw loader result.
		choix_annonce=position;
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.replace(R.id.content_frame, MainActivity.fragment_description_gerer);
		ft.addToBackStack(MainActivity.tag);
		ft.commit();
	}



	@Override
	public Loader<ListAnnonces> onCreateLoader(int id, Bundle args) {
		return new LoaderAnnonces(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<ListAnnonces> loader, ListAnnonces data) {
		// An empty result is treated like a failed load. resultat_gerer then keeps its previous
		// value.
		if (data != null && !data.getAnnonces().isEmpty()) {
			resultat_gerer = data.getAnnonces();

			List<Annonces> items = new ArrayList<Annonces>();
			annoncesTri(resultat_gerer);
			items.addAll(resultat_gerer);
			adapter.bind(items);
			setListAdapter(adapter);



		}
		else {
			// error finishing download, or there was no data
			getListView().setEmptyView(noItems(getResources().getString(R.string.empty_list)));
			setListShown(true);
		}
		// Destroying loader 1 makes the next initLoader(1) start a new load instead of handing
		// back this result.
		getLoaderManager().destroyLoader(1);
	}

	public void onResume() {
		super.onResume();
		((MainActivity)getActivity())
		.getSupportActionBar()
		.setTitle("Vos annonces"); // set the top title
	}
	public void onPause() {
		super.onPause();
		((MainActivity)getActivity())
		.getSupportActionBar()
		.setTitle("AnnoncesPlus"); // set the top title
}

@Override
public void onLoaderReset(Loader<ListAnnonces> loader) {

}

/**
 * Each call adds one more TextView to the list's parent.
 */
private TextView noItems(String text) {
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
	return emptyView;
}










}
