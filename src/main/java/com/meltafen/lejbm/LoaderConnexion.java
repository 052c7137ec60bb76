package com.meltafen.lejbm;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

public class LoaderConnexion extends AsyncTaskLoader<ListMembre>{
	
	private ProductManager mProductManager;
	private ListMembre liste_membre;

	public LoaderConnexion(Context context) {
		super(context);
		mProductManager = new ProductManager(context);
	}
	
	@Override
	public ListMembre loadInBackground() {
		List<Membre> ListeMembres = null;
		// This check sits outside the chain below, so one load can run the login query and then
		// one more action.
		if (Dynamic2Fragment.connexion == true){
			ListeMembres = mProductManager.requeteConnexion();
			Dynamic2Fragment.connexion = false;
		}
		if (Mail.envoi_mail == true){
			mProductManager.envoiMail();
			Mail.envoi_mail = false;
			
		}
		else if (CreationCompte.check_membre == true) {
			ListeMembres = mProductManager.checkEmail(); //vérifie si ce compte existe déjà
			CreationCompte.check_membre = false;
		}
		else if (CreationCompte.inscription == true) {
			mProductManager.compte("inscription"); // la création du compte après l'envoi des infos compte et le checkmail
			CreationCompte.inscription = false;
			return null;
		}
		else if (MonCompte.modif == true ){
			mProductManager.compte("modif_compte");
			MonCompte.modif = false;
		}
	
		// Both null and empty results become an empty ListMembre.
		if (ListeMembres != null && !ListeMembres.isEmpty()){
			return new ListMembre(ListeMembres);
		}
		else {
			return new ListMembre();
		}
	}

	@Override
	protected void onStartLoading() {
		// This field is never assigned in this class, so every start forces a new load.
		if (liste_membre != null){ //si les données sont déjà chargées
			deliverResult(liste_membre); // retourne les données sans en
											// relancer le loading
		
		}
		else {
			forceLoad();
		}
	}

	

}
