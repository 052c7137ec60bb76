/*
 * Holds a private list of Annonces: the list constructor copies its argument, and getAnnonces
 * returns a new copy, so edits to it leave the stored list unchanged.
 */
package com.meltafen.lejbm;

import java.util.ArrayList;
import java.util.List;

public class ListAnnonces {
	
	private List<Annonces> liste_annonces = new ArrayList<Annonces>();

	public ListAnnonces() {
	}
	
	public ListAnnonces(List<Annonces> list_annonces) {
		liste_annonces.clear();
		liste_annonces.addAll(list_annonces);
	}
	
	public void addAnnonce(Annonces annonce) {
		liste_annonces.add(annonce);
	}
	
	public List<Annonces> getAnnonces() {
		return new ArrayList<Annonces>(liste_annonces);
	}

}
