/*
 * Holds Membre objects; the constructor copies the given list and getMembres returns a new
 * ArrayList, so edits to it leave the stored list unchanged.
 */
package com.meltafen.lejbm;

import java.util.ArrayList;
import java.util.List;

public class ListMembre {

	List<Membre> liste_membres = new ArrayList<Membre>();

	public ListMembre() {
	}
	
	public ListMembre(List<Membre> list_membres) {
		liste_membres.clear();
		liste_membres.addAll(list_membres);
	}
	
	public void ajouterMembre(Membre membre) {
		liste_membres.add(membre);
	}
	
	public List<Membre> getMembres() {
		return new ArrayList<Membre>(liste_membres);
	}
}
