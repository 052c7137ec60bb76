/*
 * Builds POST requests for the classifieds server, sends them through the mWebService field
 * inherited from Manager, and turns JSON replies into lists of Membre or Annonces, or into static
 * reference fields. Requests are not built from arguments: each method reads public static fields
 * and boolean flags on the screen classes, so callers must fill those before calling. Most flags
 * are cleared by the method that reads them, so each one drives a single request. Replies are
 * converted to a string and compared with the literal "vide" before any JSON parsing; that reply
 * or a parse failure makes the parser return null and set reponse_vide.
 */
package com.meltafen.lejbm;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductManager extends Manager {
	
	/**
	 * Shared by every instance and every request; each method assigns it just before its own post,
	 * so it only ever holds the address of the most recent request built.
	 */
	private static String URL;
	
	/**
	 * Set to true by parsingAnnonces and parsingMembre when the reply is "vide" or fails to parse;
	 * nothing in this class sets it back to false, so callers must clear it themselves to tell a
	 * new empty result from an old one.
	 */
	public static boolean reponse_vide = false;
	

	public ProductManager(Context context) {
		super(context);
	}
	
	
	/**
	 * The spin loop below only exits once another thread has assigned both Dynamic2Fragment
	 * fields, so this must run on a thread other than the one filling them. The result is the
	 * parsed member list, or null when the server answers "vide" or with invalid JSON.
	 */
	protected List<Membre> requeteConnexion(){
		Log.i("ProductManager","Entree dans la requete connexion");
		URL = "https://www.petites-annonces.example/mobile/connexion.php";
		
		Map<String, String> postParams = new HashMap<String,String> ();
		
		//Attente active de la saisie de l'identifiant et du mot de passe
		while(Dynamic2Fragment.saisie_identifiant == null || Dynamic2Fragment.saisie_mdp==null){}
		postParams.put("membre_saisie_identifiant", Dynamic2Fragment.saisie_identifiant);
		postParams.put("membre_saisie_mdp", Dynamic2Fragment.saisie_mdp);
		
		Log.i("ProductManager", "Données saisies dans la requete=("+Dynamic2Fragment.saisie_identifiant+")");
		// Both credentials go as form fields; the returned stream is handed straight to
		// parsingMembre.
		InputStream body = mWebService.post(URL, postParams, true);
		return parsingMembre(body);
	}
	
	/**
	 * Picks which email to check from two flags and clears the one it used, so a later call does
	 * not repeat the same check. If neither flag is set, an empty map is posted. The result comes
	 * from parsingMembre: a list, or null on "vide" or invalid JSON.
	 */
	protected List<Membre> checkEmail(){
		Log.i("ProductManager","Entree dans la requete check email");
		URL = "https://www.petites-annonces.example/mobile/check_email.php";
		
		Map<String, String> postParams = new HashMap<String,String> ();
		
		// The creation flag wins: with both flags true, only CreationCompte.email is sent and only
		// the creation flag is cleared, leaving the update flag set for the next call.
		if(CreationCompte.bool_check_email_create == true){
			postParams.put("email", CreationCompte.email);
		
			CreationCompte.bool_check_email_create = false;
			
		}else if(MonCompte.bool_check_email_update == true){
		
			Log.i("ProductManager","Entree dans la requete check email modif");
			postParams.put("email", MonCompte.email);
			MonCompte.bool_check_email_update = false;
			
		}
		
		InputStream body = mWebService.post(URL, postParams, true);
		return parsingMembre(body);
		
	}
	
	
	/**
	 * Takes the ad reference from the new-ad flow first, then from the edit flow, and clears
	 * whichever flag it used. With neither flag set, no reference key is sent but nom_photo still
	 * is. The reply is not read.
	 */
	protected void ajoutPhoto(){
		
		URL = "https://www.petites-annonces.example/mobile/ajout_photo.php";
		Map<String, String> postParams = new HashMap<String,String> ();
		
		
		if(Fragment_deposer_offre_1.ok == true){
			postParams.put("reference", Integer.toString(Fragment_deposer_offre_1.ref_annonce));
			Fragment_deposer_offre_1.ok = false;
		}else if(FragmentGerer2.ok == true){
			Log.i("MainActivity", "Preparation envoi requete modifier");
			Log.i("MainActivity", "Reference à modifier"+Integer.toString(DescriptionAnnonceGerer.modifier_reference));
			postParams.put("reference",Integer.toString(DescriptionAnnonceGerer.modifier_reference));			
			FragmentGerer2.ok = false;
		}
		
		// nom_photo is sent on every path, whatever branch chose the reference.
		Log.i("MainActivity", "Nom de la photo a ajouter"+HttpUploader.nom_photo);
		postParams.put("nom_photo", HttpUploader.nom_photo);
		Log.i("ProductManager", "Envoi requete httpUpload");
		mWebService.post(URL, postParams, true);
		
		
	}
	
	
	/**
	 * choix is matched ignoring case against "inscription" and "modif_compte"; any other value
	 * adds no fields and posts an empty map to whatever address the previous request left in URL.
	 * The reply is not read.
	 */
	protected void compte(String choix){
		
		Map<String, String> postParams = new HashMap<String,String> ();
		
		if(choix.equalsIgnoreCase("inscription")){
			// The inscription flag is cleared as soon as this branch is chosen, before the request
			// is sent.
			CreationCompte.inscription = false;
			URL = "https://www.petites-annonces.example/mobile/inscription.php";
			
			// Integer fields go as decimal text through Integer.toString, e.g. statut 2 is sent as
			// "2".
			postParams.put("titre", Integer.toString(CreationCompte.titre));
			postParams.put("nom", CreationCompte.nom);
			postParams.put("prenom", CreationCompte.prenom);
			postParams.put("adresse", CreationCompte.adresse);
			postParams.put("code_postal", Integer.toString(CreationCompte.code_postal));
			postParams.put("ville", CreationCompte.ville);
			postParams.put("tel_perso", CreationCompte.tel_perso);
			postParams.put("statut", Integer.toString(CreationCompte.statut));
			postParams.put("employeur", CreationCompte.employeur);
			postParams.put("tel_pro", CreationCompte.tel_pro);
			postParams.put("email", CreationCompte.email);
			postParams.put("mdp", CreationCompte.mdp);
			postParams.put("fax", CreationCompte.fax);
			Log.i("ProductManager", "Create account");
			
		}else if(choix.equalsIgnoreCase("modif_compte")){
			
			URL = "https://www.petites-annonces.example/mobile/modif_compte.php";
			
			postParams.put("titre", Integer.toString(MonCompte.titre));
			postParams.put("nom", MonCompte.nom);
			postParams.put("prenom", MonCompte.prenom);
			postParams.put("adresse", MonCompte.adresse);
			postParams.put("code_postal", Integer.toString(MonCompte.code_postal));
			postParams.put("ville", MonCompte.ville);
			postParams.put("tel_perso", MonCompte.tel_perso);
			postParams.put("statut", Integer.toString(MonCompte.statut));
			postParams.put("employeur", MonCompte.employeur);
			postParams.put("tel_pro", MonCompte.tel_pro);
			postParams.put("email", MonCompte.email);
			postParams.put("mdp", MonCompte.mdp);
			postParams.put("fax", MonCompte.fax);
			// The session's current id and status are sent next to the edited values, which come
			// from MonCompte rather than SessionMembre.
			postParams.put("old_membre_id", Integer.toString(SessionMembre.numero));
			postParams.put("old_statut", Integer.toString(SessionMembre.statut));
			Log.i("MainActivity", "tel_perso dans productmanager :"+MonCompte.tel_perso);
			Log.i("ProductManager", "update account");
			
		}
		
		
		mWebService.post(URL, postParams, true);
	}
	
	
	/**
	 * Copies the five Mail fields into the form and posts them; the reply is not read.
	 */
	protected void envoiMail(){
		Map<String, String> postParams = new HashMap<String,String> ();
		
		URL = "https://www.petites-annonces.example/mobile/envoi_mail.php";
		
		postParams.put("email", Mail.email);
		postParams.put("mail_contenu", Mail.mail);
		postParams.put("nom", Mail.nom);
		postParams.put("objet", Mail.objet);
		postParams.put("destinataire", Mail.destinataire);
		Log.i("MainActivity", "Destinataire mail = "+ Mail.destinataire);
		mWebService.post(URL,postParams, true);
		
	}
  
	/**
	 * choix is matched ignoring case against "depot", "update" and "delete"; any other value posts
	 * an empty map to the previous URL. For depot and update, the fields sent depend on the
	 * category flags: housing fields, a brand for auto or moto, or only the subcategory. The reply
	 * is not read.
	 */
	protected void depotAnnonce(String choix){
		
			
			Map<String, String> postParams = new HashMap<String,String> ();
			
			
			if(choix.equalsIgnoreCase("depot")){
				URL = "https://www.petites-annonces.example/mobile/depot_annonce.php";
				
				
				// Housing is tested first, so when both the immo flag and an auto or moto flag are
				// true, no marque is sent.
				if(Fragment_deposer_offre_1.immo == true){
					
					postParams.put("nature_logement", Integer.toString(Fragment_deposer_offre_1.immo_nature));
					postParams.put("nbre_pieces", Integer.toString(Fragment_deposer_offre_1.immo_nbre_pieces));
					postParams.put("type_loc", Integer.toString(Fragment_deposer_offre_1.immo_type_loc));
					postParams.put("ville", Fragment_deposer_offre_1.immo_ville);
					postParams.put("statut", Integer.toString(Fragment_deposer_offre_1.statut));
					
					// A subcategory of 0 leaves the sous_rubrique key out of the form.
					if(Fragment_deposer_offre_1.choix_sous_categorie != 0){
						postParams.put("sous_rubrique", Integer.toString(Fragment_deposer_offre_1.choix_sous_categorie));
				
					}

				}else if(Fragment_deposer_offre_1.is_auto_selected == true || Fragment_deposer_offre_1.is_moto_selected== true ){
					
					if(Fragment_deposer_offre_1.choix_sous_categorie != 0){
						postParams.put("sous_rubrique", Integer.toString(Fragment_deposer_offre_1.choix_sous_categorie));
					
					}
					
					postParams.put("marque", Integer.toString(Fragment_deposer_offre_1.choix_marque));
				}else {
					if(Fragment_deposer_offre_1.choix_sous_categorie != 0){
						postParams.put("sous_rubrique", Integer.toString(Fragment_deposer_offre_1.choix_sous_categorie));
					 }
				}
				
				// ref_annonce is set by parsingGetLastReference to the last server reference plus
				// one, so getLastReference must have run before a "depot" call for the new ad to
				// get that number.
				postParams.put("reference", Integer.toString(Fragment_deposer_offre_1.ref_annonce));
				postParams.put("description", Fragment_deposer_offre_1.annonce_description);
				postParams.put("prix", Integer.toString(Fragment_deposer_offre_1.annonce_prix));
				postParams.put("membre_id", Integer.toString(SessionMembre.numero));
				postParams.put("numero_telephone", Fragment_deposer_offre_1.numero_telephone);
				Log.i("ProductManager", "Depot annonce");
				
			}else if(choix.equalsIgnoreCase("update")){
				URL = "https://www.petites-annonces.example/mobile/update_annonce.php";
				
				if(FragmentGerer2.immo == true){
					
					postParams.put("nature_logement", Integer.toString(FragmentGerer2.immo_nature));
					postParams.put("nbre_pieces", Integer.toString(FragmentGerer2.immo_nbre_pieces));
					postParams.put("type_loc", Integer.toString(FragmentGerer2.immo_type_loc));
					postParams.put("ville", FragmentGerer2.immo_ville);
					postParams.put("statut", Integer.toString(FragmentGerer2.statut));
					
					if(FragmentGerer2.choix_sous_categorie != 0){
						postParams.put("sous_rubrique", Integer.toString(FragmentGerer2.choix_sous_categorie));
				
					}

				}else if(FragmentGerer2.is_auto_selected == true || FragmentGerer2.is_moto_selected== true ){
					
					if(FragmentGerer2.choix_sous_categorie != 0){
						postParams.put("sous_rubrique", Integer.toString(FragmentGerer2.choix_sous_categorie));
					
					}
					
					postParams.put("marque", Integer.toString(FragmentGerer2.choix_marque));
				}else {
					if(FragmentGerer2.choix_sous_categorie != 0){
						postParams.put("sous_rubrique", Integer.toString(FragmentGerer2.choix_sous_categorie));
					 }
				}
				
				
				
				// These log lines, including the Annonces.sousCategorie lookup, only feed the log
				// and add nothing to the request.
				Log.i("MainActivity", "Reference mise à jour ="+DescriptionAnnonceGerer.modifier_reference);
				Log.i("MainActivity", "identifiant membre ="+SessionMembre.numero);
				Log.i("MainActivity", "Ancienne sous Categorie ="+DescriptionAnnonceGerer.ancienne_sous_categ+"=>"+Annonces.sousCategorie(DescriptionAnnonceGerer.ancienne_sous_categ));
				// Update takes its reference from DescriptionAnnonceGerer, not from
				// FragmentGerer2, and also sends the subcategory the ad had before editing as
				// old_sous_categ.
				postParams.put("reference", Integer.toString(DescriptionAnnonceGerer.modifier_reference));
				postParams.put("description", FragmentGerer2.annonce_description);
				postParams.put("prix", Integer.toString(FragmentGerer2.annonce_prix));
				postParams.put("membre_id", Integer.toString(SessionMembre.numero));
				postParams.put("numero_telephone", FragmentGerer2.numero_telephone);
				postParams.put("old_sous_categ", Integer.toString(DescriptionAnnonceGerer.ancienne_sous_categ));
				
			
				Log.i("ProductManager", "Update annonce");
				
			}else if(choix.equalsIgnoreCase("delete")){
				URL = "https://www.petites-annonces.example/mobile/delete_annonce.php";
				
				// Delete sends only the reference; no category or member fields.
				postParams.put("reference", Integer.toString(DescriptionAnnonceGerer.reference_a_supprimer));
				
				Log.i("ProductManager", "Delete annonce");
			}
			
			mWebService.post(URL, postParams, true);
		
		
	}
	
	
	/**
	 * Posts with a null parameter map. The result is not returned: parsingGetLastReference writes
	 * it into Fragment_deposer_offre_1.
	 */
	protected void getLastReference(){
		URL = "https://www.petites-annonces.example/mobile/derniere_reference.php";
		InputStream body = mWebService.post(URL, null, true);
		parsingGetLastReference(body);
	}
	
	/**
	 * A "vide" reply or a JSONException leaves Fragment_deposer_offre_1 unchanged. Otherwise the
	 * reply is read as an object, and optInt gives 0 when last_reference is missing or not
	 * numeric. Example: {"last_reference":41} sets last_ref_annonce to 41 and ref_annonce to 42,
	 * while a reply without the key gives 0 and 1.
	 */
	private void parsingGetLastReference(InputStream body) {
		
		int last_reference;
		
		try {
            	String json = Utils.convertInputStreamToString(body);
            	if(json == null){
            		Log.i("ProductManager", "Le contenu du json est null");
            	}else{
            		Log.i("ProductManager", "Le contenu != null" + " et json= :" +json);
            	}
            	
            	if(json.equals("vide")){
            		Log.i("MainActivity", "Le JSON renvoie la chaine de caractere vide");
            	}else{
            		JSONObject jReference = new JSONObject(json);
            		if(jReference != null){
                		Log.i("ProductManager", "Objet reference != null");
                	}
                
            		last_reference = jReference.optInt("last_reference");
            		Fragment_deposer_offre_1.last_ref_annonce = last_reference;
            		Fragment_deposer_offre_1.ref_annonce = Fragment_deposer_offre_1.last_ref_annonce +1;
            		Log.i("ProductManager", "Derniere Reference obtenue = "+ Fragment_deposer_offre_1.last_ref_annonce);
            	
            	}
            
            } catch (JSONException e) {
            	// Parse errors are only logged; nothing is rethrown and no flag is set.
            	Log.v("com.example.annonces1.exercice.php","[JSONException] e : " +e.getMessage());
             
              
            }
            Log.i("MainActivity", "REPONSE VIDE OK OK OKOK OK OK ");
	
		
	}
	
	
	
	/**
	 * type_requete is matched ignoring case against reference, immo, gerer, panier and autre. Each
	 * search type posts and returns the parsed list, or null when parsingAnnonces finds nothing.
	 * An unknown type sends no request and returns null.
	 */
	protected List<Annonces> requeteAnnonces(String type_requete){
			
		if(type_requete.equalsIgnoreCase("reference")){
			URL = "https://www.petites-annonces.example/mobile/annonce_reference.php";
			
			Map<String, String> postParams = new HashMap<String,String> ();
				
			// Search by a single ad reference taken from Fragment_rechercher_annonce.
			postParams.put("annonce_ref", Integer.toString(Fragment_rechercher_annonce.annonce_ref));
					
			Log.i("ProductManager", "Lancement de la requete recherche par reference");
			InputStream body = mWebService.post(URL, postParams, true);
			return parsingAnnonces(body);
				
		}else if(type_requete.equalsIgnoreCase("immo")){
			URL = "https://www.petites-annonces.example/mobile/annonces.php";
			
			Map<String, String> postParams = new HashMap<String,String> ();
			postParams.put("nature_logement", Integer.toString(Fragment_rechercher_annonce.immo_nature));
			postParams.put("nbre_pieces", Integer.toString(Fragment_rechercher_annonce.immo_nbre_pieces));
			postParams.put("type_loc", Integer.toString(Fragment_rechercher_annonce.immo_type_loc));
			postParams.put("ville", Fragment_rechercher_annonce.immo_ville);
			postParams.put("statut", Integer.toString(Fragment_rechercher_annonce.statut));
				
			// As in depotAnnonce, a subcategory of 0 leaves sous_rubrique out.
			if(Fragment_rechercher_annonce.choix_sous_categorie != 0){
				postParams.put("sous_rubrique", Integer.toString(Fragment_rechercher_annonce.choix_sous_categorie));
		
			}
			
			Log.i("ProductManager", "Immo");
			InputStream body = mWebService.post(URL, postParams, true);
		
			return parsingAnnonces(body);

		}else if(type_requete.equalsIgnoreCase("gerer")){
			Log.i("ProductManager", "Lancement de la requete recherche gerer");
			URL = "https://www.petites-annonces.example/mobile/recherche_gestion.php";
			Map<String, String> postParams = new HashMap<String,String> ();
			
			// Lists the session member's own ads; numero is still -1 if it was never set after
			// startup, and -1 is then sent.
			postParams.put("membre_id", Integer.toString(SessionMembre.numero));			
			InputStream body = mWebService.post(URL, postParams, true);
			return parsingAnnonces(body);
			
		}else if(type_requete.equalsIgnoreCase("panier")){
			//Requete panier generale
			URL = "https://www.petites-annonces.example/mobile/panier.php";
			Map<String, String> postParams = new HashMap<String,String> ();
			
			// All three basket modes send the member id; choix selects display (1), add (2) or
			// remove (3).
			postParams.put("membre_id", Integer.toString(SessionMembre.numero));
			
			//Requete panier generale affichage panier
			if(FragmentPanier.is_panier_selected == true) {
				// Only this mode returns parsed results; its flag is cleared before the post.
				int choix = 1;
				FragmentPanier.is_panier_selected = false;
				postParams.put("choix", Integer.toString(choix));
				Log.i("ProductManager", "Lancement de la requete recherche panier");
				InputStream body = mWebService.post(URL, postParams, true);
				return parsingAnnonces(body);
				
			//Requete panier mode modification ajout
			}else if(FragmentPanier.modif_panier_ajout == true){
				// The flag cleared here is DescriptionAnnonceListing.is_ajouter_panier, while the
				// condition reads FragmentPanier.modif_panier_ajout. The reply is not read, and
				// control falls through to return null.
				int choix = 2;
				DescriptionAnnonceListing.is_ajouter_panier = false;
				postParams.put("choix", Integer.toString(choix));
				postParams.put("reference", Integer.toString(DescriptionAnnonceListing.reference));
				Log.i("ProductManager", "Lancement de la requete ajout panier");
				mWebService.post(URL, postParams, true);
				
			//Requete panier mode modification suppression
			}else if(FragmentPanier.modif_panier_suppression == true){
				// Like the add mode, this clears a flag on DescriptionAnnoncePanier rather than
				// the one tested, ignores the reply and ends in return null.
				int choix = 3 ;
				Log.i("ProductManager", "Lancement de la requete enlever du panier");
				DescriptionAnnoncePanier.is_enlever_panier = false;
				postParams.put("choix", Integer.toString(choix));
				postParams.put("reference", Integer.toString(DescriptionAnnoncePanier.reference));
				mWebService.post(URL, postParams, true);	
			}

			
		}else if(type_requete.equalsIgnoreCase("autre")){
			URL = "https://www.petites-annonces.example/mobile/annonces.php";
			
			Map<String, String> postParams = new HashMap<String,String> ();
			postParams.put("statut", Integer.toString(Fragment_rechercher_annonce.statut));
			
			if(Fragment_rechercher_annonce.choix_sous_categorie != 0){
				postParams.put("sous_rubrique", Integer.toString(Fragment_rechercher_annonce.choix_sous_categorie));
		
			}

			// Only the subcategory values 7 and 10 add a marque field, e.g. subcategory 10 with
			// choix_marque 3 sends marque "3".
			if(Fragment_rechercher_annonce.choix_sous_categorie == 7 || Fragment_rechercher_annonce.choix_sous_categorie ==10){
			
				postParams.put("marque", Integer.toString(Fragment_rechercher_annonce.choix_marque));
				Log.i("ProductManager", "Marque ok");
			}
			
			InputStream body = mWebService.post(URL, postParams, true);
			return parsingAnnonces(body);
			
			
		}
		// Reached for an unknown type and for every basket mode other than display, including the
		// case where no basket flag is set and no request is sent.
		return null;
				
			
			
	}
	
	/**
	 * A JSON array gives a list with one Annonces per element, built from optJSONObject(i). An
	 * empty array "[]" returns an empty list, not null, and sets no flag. A "vide" reply or a
	 * JSONException returns null and sets both reponse_vide and
	 * Fragment_rechercher_annonce.aucun_resultat.
	 */
	private List<Annonces> parsingAnnonces(InputStream body){
		
		List<Annonces> liste_annonces = new ArrayList<Annonces>();
		try {
            	String json = Utils.convertInputStreamToString(body);
            	if(json == null){
            		Log.i("ProductManager", "Le contenu du json est null");
            	}else{
            		Log.i("ProductManager", "Le contenu != null" + " et json= :" +json);
            	}
            	 
            	if(json.equals("vide")){
            		Log.i("ProductManager", "Le JSON renvoie la chaine de caractere vide");
            	}else{
            		JSONArray jAnnonceArray = new JSONArray(json);
            		if(jAnnonceArray != null){
                		Log.i("ProductManager", "Objet tableau != null");
                	}
                	Log.i("ProductManager", "Taille du tableau="+jAnnonceArray.length());
            		for (int i = 0 ; i < jAnnonceArray.length() ; i++){
            			liste_annonces.add(new Annonces(jAnnonceArray.optJSONObject(i)));
            			// The list starts empty and gains one item per step, so get(i) is the
            			// element just added.
            			Log.d("ProductManager", "Reference annonce:"+liste_annonces.get(i).getAnnonceRef());
            		}
            	
            		return liste_annonces;
            	}
            } catch (JSONException e) {
            	Log.v("com.example.annonces1.exercice.php","[JSONException] e : " +e.getMessage());
            }
            Log.i("MainActivity", "REPONSE VIDE OK OK OKOK OK OK ");
           
            // These flags are set only on the no-result path; a successful parse never clears
            // them.
            reponse_vide = true;
            Fragment_rechercher_annonce.aucun_resultat = true;
            
            return null;
            
		
	}



/**
 * Follows the same steps as parsingAnnonces but builds Membre objects and sets only reponse_vide
 * on failure. Example: a two-object array returns two members, and "vide" returns null. An empty
 * array returns an empty list without setting the flag.
 */
private List<Membre> parsingMembre(InputStream body){
	
	List<Membre> liste_membres = new ArrayList<Membre>();
	try {
            	String json = Utils.convertInputStreamToString(body);
            	if(json == null){
            		Log.i("ProductManager", "Le contenu du json est null");
            	}else{
            		Log.i("ProductManager", "Le contenu != null" + " et json= :" +json);
            	}
            	 
            	if(json.equals("vide")){
            		Log.i("ProductManager", "Le JSON renvoie la chaine de caractere vide");
            	}else{
            		JSONArray jMemberArray = new JSONArray(json);
            		if(jMemberArray != null){
                		Log.i("ProductManager", "Objet tableau != null");
                	}
            		for (int i = 0 ; i < jMemberArray.length() ; i++){
            			liste_membres.add(new Membre(jMemberArray.optJSONObject(i)));
            			Log.d("ProductManager", "Infos membres:"+(liste_membres.get(i).toString()));
            		}
            	
            		return liste_membres;
            	}
            } catch (JSONException e) {
            	Log.v("com.example.annonces1.exercice.php","[JSONException] e : " +e.getMessage());
            }
            Log.i("MainActivity", "REPONSE VIDE OK OK OKOK OK OK ");
            reponse_vide = true;
            return null;
            
		
	}

}
