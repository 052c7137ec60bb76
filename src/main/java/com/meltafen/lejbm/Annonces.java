/*
 * Holds one classified listing: numeric and text fields filled from a JSON object, read back
 * through getters, plus up to six photo URL slots. Slots fill in order through addUrl,
 * getNombrePhotos reports how far they are filled, and getUrlPhoto reads one back by its 1-based
 * number. The static sousCategorie turns a subcategory id into a display label. With the
 * no-argument constructor the int fields stay 0 and the text fields without an initializer stay
 * null until set.
 */
package com.meltafen.lejbm;

import org.json.JSONObject;

public class Annonces {

	private int annonce_ref;
	private int annonce_membre_id;
	private int annonce_parution_numero;
	private int annonce_sousCateg;
	private int annonce_paiement;
	private int annonce_masquee;
	private int prix;
	private String annonce_validation;
	private String annonce_description;
	private String annonce_transfert;
	private String annonce_mail;
	private String annonce_numero_tel;
	/**
	 * The six photo slots and the contact fields start as "" rather than null, because addUrl and
	 * getNombrePhotos call equalsIgnoreCase on the slots and "" marks a slot as empty.
	 */
	private String url_photo1 = "";
	private String url_photo2 = "";
	private String url_photo3 = "";
	private String url_photo4 = "";
	private String url_photo5 = "";
	private String url_photo6 = "";
	private String telephone_fiche_deposeur = "";
	public boolean toDestroy = false;
	private String email_deposeur = "";
	private String prenom_vendeur = "";

	public Annonces()
	{
		
	}
	
	/**
	 * optInt and optString never throw on a missing key: an absent number becomes 0 and an absent
	 * text becomes "", so a partial JSON object still yields a usable listing.
	 */
	public Annonces(JSONObject jObject)
	{
		 this.annonce_ref = jObject.optInt("annonce_ref");
		 this.annonce_membre_id = jObject.optInt("annonce_membre_id");
		 this.annonce_parution_numero = jObject.optInt("annonce_parution_numero");
		 this.annonce_sousCateg = jObject.optInt("annonce_sousCateg");
		 this.annonce_paiement = jObject.optInt("annonce_paiement");
		 this.annonce_masquee = jObject.optInt("annonce_masquee");
		 this.prix = jObject.optInt("prix");
		 this.annonce_validation = jObject.optString("annonce_validation");
		 this.annonce_description = jObject.optString("annonce_description");
		 this.annonce_transfert = jObject.optString("annonce_transfert");
		 this.annonce_mail = jObject.optString("annonce_mail");
		 // Only the first slot comes from the JSON, under the key "url_photo"; slots 2 to 6 can
		 // only be filled later through addUrl.
		 this.url_photo1 = jObject.optString("url_photo");
		 this.annonce_numero_tel = jObject.optString("telephone_annonce");
		 this.telephone_fiche_deposeur = jObject.optString("telephone_fiche_deposeur");
		 this.email_deposeur = jObject.optString("email_deposeur");
		 this.prenom_vendeur = jObject.optString("prenom_vendeur");
		 
	}

	public int getAnnonceRef()
	{
		
		return annonce_ref;
	}
	
	public int getAnnonceId()
	{
		
		return annonce_membre_id;
	}
	
	public int getAnnonceParutionNumero()
	{
		return annonce_parution_numero;
	}
	
	public int getAnnonceSousCateg()
	{
		return annonce_sousCateg;
	}
	public int getAnnoncePaiement()
	{
		return annonce_paiement;
	}
	public int getAnnonceMasquee()
	{
		return annonce_masquee;
	}
	public int getAnnoncePrix()
	{
		return prix;
	}
	public String getAnnonceValidation()
	{
		return annonce_validation;
	}
	public String getAnnonceDescription()
	{
		return annonce_description;
	}
	public String getAnnonceTransfert()
	{
		return annonce_transfert;
	}
	public String getAnnonceMail()
	{
		return annonce_mail;
	}
	public String getAnnonceNumeroTel()
	{
		return annonce_numero_tel;
	}
	public String getTelFicheDeposeur()
	{
		return telephone_fiche_deposeur;
	}
	public String getEmailDeposeur()
	{
		
		return email_deposeur;
	}
	/**
	 * Retourner le prénom du vendeur
	 */
	public String getPrenomVendeur()
	{
		
		return prenom_vendeur;
	}
	
	/**
	 * Retourner le nombre de photos liées à une annonce
	 */
	public int getNombrePhotos()
	{
		// The result is the number of the highest filled slot, not a count of filled slots: with
		// slots 1 and 3 filled and slot 2 empty it returns 3.
		int nbre_photos = 0;
		
		if (!url_photo1.equalsIgnoreCase(""))
			nbre_photos=1;
		if (!url_photo2.equalsIgnoreCase(""))
			nbre_photos=2;
		if (!url_photo3.equalsIgnoreCase(""))
			nbre_photos=3;
		if (!url_photo4.equalsIgnoreCase(""))
			nbre_photos=4;
		if (!url_photo5.equalsIgnoreCase(""))
			nbre_photos=5;
		if (!url_photo6.equalsIgnoreCase(""))
			nbre_photos=6;
		// A first slot holding "no_photo", in any letter case, overrides all the checks above and
		// gives 0.
		if (url_photo1.equalsIgnoreCase("no_photo"))
			nbre_photos=0;
		
		return nbre_photos;
	}
	
	/**
	 * Récupérer l'url d'une photo en fonction de son numero
	 */
	public String getUrlPhoto(int numero_photo)
	{
		// Numbers outside 1 to 6 return null, while a valid number for an unfilled slot returns
		// "".
		String url_photo = null;
		
		switch (numero_photo)
		{
		
		case 1:
			url_photo = url_photo1;
			break;
		case 2:
			url_photo = url_photo2;
			break;
		case 3:
			url_photo = url_photo3;
			break;
		case 4:
			url_photo = url_photo4;
			break;
		case 5:
			url_photo = url_photo5;
			break;
		case 6:
			url_photo = url_photo6;
			break;
			
		default:
			break;
		}
		
		
		return url_photo;
	}
	
	/**
	 * Ajout d'une url photo à un objet annonce
	 */
	public void addUrl(String url)
	{
		// The URL goes into the first empty slot: with slots 1 and 2 filled it lands in slot 3.
		// Once all six are filled, no branch matches and the URL is dropped.
		if (url_photo1.equalsIgnoreCase(""))
			url_photo1=url;
		else if (!url_photo1.equalsIgnoreCase("") && url_photo2.equalsIgnoreCase(""))
			url_photo2=url;
		else if (!url_photo2.equalsIgnoreCase("") && url_photo3.equalsIgnoreCase(""))
			url_photo3=url;
		else if (!url_photo3.equalsIgnoreCase("") && url_photo4.equalsIgnoreCase(""))
			url_photo4=url;
		else if (!url_photo4.equalsIgnoreCase("") && url_photo5.equalsIgnoreCase(""))
			url_photo5=url;
		else if (!url_photo5.equalsIgnoreCase("") && url_photo6.equalsIgnoreCase(""))
			url_photo6 = url;
		
	}
	
	public static String sousCategorie(int sousCateg_id)
	{
		// Ids not listed, such as 6 or 24 to 29, return null. Every label ends with a space, so a
		// caller can append text directly.
		String sous_categ = null;
		
		switch (sousCateg_id)
		{
		
		case 4:
			sous_categ = "Vente ";
			break;
		case 5 :
			sous_categ = "Location ";
			break;
		case 7:
			sous_categ = "Automobiles ";
			break;
		case 8:
			sous_categ = "Tout pour autos ";
			break;
		case 9:
			sous_categ = "Covoiturage ";
			break;
		case 10:
			sous_categ = "Motos ";
			break;
		case 11:
			sous_categ = "Tout pour motos ";
			break;
		case 12:
			sous_categ = "Scooters ";
			break;
		case 13:
			sous_categ = "Vélos ";
			break;
		case 14:
			sous_categ = "Electroménager ";
			break;
		case 15:
			sous_categ = "Ameublement - Divers ";
			break;
		case 16:
			sous_categ = "Mobilier extérieur ";
			break;
		case 17:
			sous_categ = "Tout pour la maison - Divers ";
			break;
		case 18:
			sous_categ = "Chauffage climatisation ";
			break;
		case 19:
			sous_categ = "Outillage / Bricolage ";
			break;
		case 20:
			sous_categ = "Jardinage ";
			break;
		case 21:
			sous_categ = "Piscine / Accessoires ";
			break;
		case 22:
			sous_categ = "Matériel divers ";
			break;
		case 23:
			sous_categ = "Matériel professionnel ";
			break;
		case 30:
			sous_categ = "Accessoires ";
			break;
		case 31:
			sous_categ = "Vêtements ";
			break;
		case 32:
			sous_categ = "Uniformes ";
			break;
		case 33:
			sous_categ = "Camping / Caravane ";
			break;
		case 34:
			sous_categ = "Nautisme ";
			break;
		case 35:
			sous_categ = "Tout pour le nautisme ";
			break;
		case 36:
			sous_categ = "Collection ";
			break;
		case 37:
			sous_categ = "Livres ";
			break;
		case 38:
			sous_categ = "Musique ";
			break;
		case 39:
			sous_categ = "Photo ";
			break;
		case 40:
			sous_categ = "Téléphonie ";
			break;
		default:
			;
		}
		
		return sous_categ;
	}
}
