package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Basket: add from a detail, list, detail, remove. */
public class PanierTest extends Banc {

	private List<String> panier() throws InterruptedException {
		cliquer(R.id.bouton_panier);
		attendreEcran(FragmentPanier.class);
		ListView liste = ((FragmentPanier) ecran()).getListView();
		attendre(() -> liste.getAdapter() != null);
		List<String> references = new ArrayList<String>();
		for (int i = 0; i < liste.getAdapter().getCount(); i++)
			references.add(ligne(i, R.id.annonce_reference));
		return references;
	}

	@Test
	public void ajouterListerEnleverDuPanier() throws Exception {
		connecter("claire.martin@courriel.example", "soleil");
		assertEquals(List.of("1002"), panier());
		activite.getSupportFragmentManager().popBackStackImmediate();

		cliquer(R.id.bouton_chercher_annonces);
		attendreEcran(Fragment_rechercher_annonce.class);
		rechercherReference("1003");
		attendreEcran(FragmentListing.class);
		choisir(0);
		attendreEcran(DescriptionAnnonceListing.class);
		cliquer(R.id.ajouter_panier);
		attendreEcran(FragmentListing.class);
		attendre(() -> !ecran().getLoaderManager().hasRunningLoaders());

		while (!(ecran() instanceof Fragment_confirmation_connexion))
			activite.getSupportFragmentManager().popBackStackImmediate();
		attendreEcran(Fragment_confirmation_connexion.class);
		assertEquals(List.of("1003", "1002"), panier());

		choisir(0);
		attendreEcran(DescriptionAnnoncePanier.class);
		assertEquals("1003", texte(R.id.reference_annonce_description_panier));
		cliquer(R.id.enlever_panier);
		attendreEcran(Fragment_confirmation_connexion.class);
		assertEquals(List.of("1002"), panier());
	}
}
