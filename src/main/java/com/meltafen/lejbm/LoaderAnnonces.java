/*
 * Runs on a background thread one ProductManager action chosen from static flags set by the
 * screens, testing them in a fixed order so only the first raised flag acts, and lowering most of
 * them. Searches return a ListAnnonces, empty when nothing matched; the update, sign-up, listing,
 * cart-change and delete actions return null.
 */
package com.meltafen.lejbm;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

public class LoaderAnnonces extends AsyncTaskLoader<ListAnnonces> {

	private ProductManager mProductManager;
	private ListAnnonces liste_annonces;
	
	public LoaderAnnonces(Context context) {
		super(context);
		mProductManager = new ProductManager(context);
	}

	@Override
	public ListAnnonces loadInBackground() {
		ListAnnonces annonces;
		List<Annonces> ListeAnnonces = null;
		
		// Order sets priority: with is_last_ref and depot both raised, only getLastReference runs
		// now and depot waits for a later load. Its result is not kept, so this branch returns an
		// empty list.
		if (Fragment_deposer_offre_1.is_last_ref == true){
			mProductManager.getLastReference();
			Fragment_deposer_offre_1.is_last_ref = false;
		}
		
		else if (FragmentGerer2.modifier_annonce == true) {
			mProductManager.depotAnnonce("update");
			FragmentGerer2.modifier_annonce = false;
			return null;
		}
		
		else if (CreationCompte.inscription == true) {
			mProductManager.compte("inscription"); // la création du compte après l'envoi des infos compte et le checkmail
			CreationCompte.inscription = false;
			return null;
		}
		

		else if (Fragment_rechercher_annonce.par_reference == true) {
			Fragment_rechercher_annonce.par_reference = false;
			ListeAnnonces = mProductManager.requeteAnnonces("reference");
		}
		
		else if (Fragment_rechercher_annonce.immo == true) {
			ListeAnnonces = mProductManager.requeteAnnonces("immo");
			Fragment_rechercher_annonce.immo = false;
			// A housing search raises recherche_1 too: this search is that one.
			Fragment_rechercher_annonce.recherche_1 = false;
		} 
		else if (Fragment_rechercher_annonce.recherche_1 == true) {
			ListeAnnonces = mProductManager.requeteAnnonces("autre");
			Fragment_rechercher_annonce.recherche_1 = false;
		}

		else if (Fragment_deposer_offre_1.depot == true) {
			mProductManager.depotAnnonce("depot");
			Fragment_deposer_offre_1.depot = false;
			return null;
		}

		else if (FragmentGerer1.is_gerer_selected == true) {
			ListeAnnonces = mProductManager.requeteAnnonces("gerer");
			FragmentGerer1.is_gerer_selected = false;
		}
		else if (FragmentPanier.modif_panier_ajout == true  && this.getId() == FragmentPanier.MODIF_PANIER){
			mProductManager.requeteAnnonces("panier");
			return null;
		}
		else if (FragmentPanier.modif_panier_suppression == true  && this.getId() == FragmentPanier.MODIF_PANIER) {
			mProductManager.requeteAnnonces("panier");
			return null;
		}
		else if (FragmentPanier.is_panier_selected == true){
			ListeAnnonces = mProductManager.requeteAnnonces("panier");
		} 
		else if (DescriptionAnnonceGerer.suppression == true){
			mProductManager.depotAnnonce("delete"); 
			DescriptionAnnonceGerer.suppression = false;
			return null;
		}
	
	
		// A null or empty result both become an empty ListAnnonces, so search branches never
		// return null.
		if (ListeAnnonces != null && !ListeAnnonces.isEmpty()){
			annonces = new ListAnnonces(ListeAnnonces);
		}
		else {
			annonces = new ListAnnonces();
		}
		 return annonces;
	}
	
	@Override
	protected void onStartLoading() {
		if (liste_annonces != null){ //si les données sont déjà chargées
				deliverResult(liste_annonces); // retourne les données sans en
												// relancer le loading
		
		}
		else {
			forceLoad();
		}
	}
}
