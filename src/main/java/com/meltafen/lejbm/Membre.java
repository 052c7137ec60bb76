/*
 * Builds one member from a JSON object read from the server. Every key has the membre_ prefix. The
 * fields are set only in the constructor, and the getters only read them.
 */
package com.meltafen.lejbm;

import org.json.JSONObject;

/**
 * A member as the server describes it. Missing keys give 0 or an empty string.
 */
public class Membre {

	private int numero;
	private int titre;
	private int statut;
	private int code_postal;
	private String identifiant;
	private String mdp;
	private String nom;
	private String prenom;
	private String adresse;
	private String ville;
	private String tel_perso;
	private String tel_pro;
	private String fax;
	private String employeur;

	public Membre(JSONObject jObject) {
		// optInt accepts a number or a numeric string and gives 0 for anything else, so a member
		// without membre_id has numero 0.
		this.numero = jObject.optInt("membre_id");
		this.titre = jObject.optInt("membre_titre");
		this.statut = jObject.optInt("membre_statut");
		// Kept as an int, so a leading zero is lost: "01000" becomes 1000.
		this.code_postal = jObject.optInt("membre_code_postal");
		// The e-mail key fills identifiant, which is what getIdentifiantMembre returns.
		this.identifiant = jObject.optString("membre_email");
		// Kept as the server sent it.
		this.mdp = jObject.optString("membre_mdp");
		this.nom = jObject.optString("membre_nom");
		this.prenom = jObject.optString("membre_prenom");
		this.adresse = jObject.optString("membre_adresse");
		this.ville = jObject.optString("membre_ville");
		this.tel_perso = jObject.optString("membre_tel_perso");
		this.tel_pro = jObject.optString("membre_tel_pro");
		this.fax = jObject.optString("membre_fax");
		this.employeur = jObject.optString("membre_employeur");
	}

	/**
	 * The value of membre_id.
	 */
	public int getNumeroMembre() {
		return numero;
	}

	/**
	 * Le titre (M., Mme, Mlle) : position dans membre_titre.
	 */
	public int getTypeMembre() {
		return titre;
	}

	public int getStatut() {
		return statut;
	}

	public int getCodePostal() {
		return code_postal;
	}

	/**
	 * L'identifiant est l'email du membre.
	 */
	public String getIdentifiantMembre() {
		return identifiant;
	}

	public String getMdpMembre() {
		return mdp;
	}

	public String getNom() {
		return nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public String getAdresse() {
		return adresse;
	}

	public String getVille() {
		return ville;
	}

	public String getTelPerso() {
		return tel_perso;
	}

	public String getTelPro() {
		return tel_pro;
	}

	public String getFax() {
		return fax;
	}

	public String getEmployeur() {
		return employeur;
	}
}
