/*
 * Takes one member's basket through panier.php, which ServeurAnnonces keeps as a per-member set in
 * insertion order. The test covers the seeded basket, an ad added from a search, a mail sent from
 * a basket detail, and removals down to empty. panier() opens the basket screen, waits for the
 * list's adapter because the list is filled after a load, and returns each row's reference.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Basket: add from a detail, list, detail, mail, remove. */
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
		retourAuMenu();

		cliquer(R.id.bouton_chercher_annonces);
		attendreEcran(Fragment_rechercher_annonce.class);
		rechercherReference("1001");
		attendreEcran(FragmentListing.class);
		choisir(0);
		attendreEcran(DescriptionAnnonceListing.class);
		cliquer(R.id.ajouter_panier);
		attendreEcran(FragmentListing.class);
		// The add request must finish before leaving, or the basket read next might not hold 1001
		// yet.
		attendre(() -> !ecran().getLoaderManager().hasRunningLoaders());
		retourAuMenu();
		// The new ad comes after the seeded one because the basket's set keeps the order in which
		// ads were added.
		assertEquals(List.of("1002", "1001"), panier());

		// The mail of a basket's detail goes to that ad's depositor.
		choisir(0);
		attendreEcran(DescriptionAnnoncePanier.class);
		cliquer(R.id.envoi_mail_panier);
		attendreEcran(Mail.class);
		saisir(R.id.mail_objet, "Depuis le panier");
		cliquer(R.id.mail_envoyer);
		attendreEcran(DescriptionAnnoncePanier.class);
		// Row 0 is 1002, so its depositor gets the mail. No name or email was typed, so both are
		// empty around "<>".
		assertTrue(boiteEnvoi().contains("A: paul.durand@courriel.example\nDe:  <>\nObjet: Depuis le panier\n"));
		// Back, the basket shows again the ads it held, in the same order.
		activite.onBackPressed();
		attendreEcran(FragmentPanier.class);
		choisir(1);
		attendreEcran(DescriptionAnnoncePanier.class);
		assertEquals("1001", texte(R.id.reference_annonce_description_panier));
		cliquer(R.id.enlever_panier);
		attendreEcran(Fragment_confirmation_connexion.class);
		assertEquals(List.of("1002"), panier());

		// The last one out, the basket holds nothing and says so once.
		choisir(0);
		attendreEcran(DescriptionAnnoncePanier.class);
		cliquer(R.id.enlever_panier);
		attendreEcran(Fragment_confirmation_connexion.class);
		cliquer(R.id.bouton_panier);
		attendreEcran(FragmentPanier.class);
		attendre(() -> !ecran().getLoaderManager().hasRunningLoaders());
		// For an empty basket ServeurAnnonces answers "vide" instead of a JSON array, and the
		// static result is then null.
		assertNull(FragmentPanier.resultat_panier);
		ViewGroup parent = (ViewGroup) ((FragmentPanier) ecran()).getListView().getParent();
		// Counts the empty-list texts among the list view's siblings. Exactly one shows the
		// message is not added again on every load.
		int textes = 0;
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i) instanceof TextView && ((TextView) parent.getChildAt(i)).getText().toString().equals(activite.getString(R.string.empty_list)))
				textes++;
		assertEquals(1, textes);
	}
}
