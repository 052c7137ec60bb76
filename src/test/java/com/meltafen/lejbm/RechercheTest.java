/*
 * Drives the search form from the home screen and checks the listing rows built from annonces.php
 * and annonce_reference.php, which both return only ads whose annonce_validation is "Y". After
 * each results screen, the back stack is popped to return to the form for the next search. A
 * search that matches nothing leaves the form in place and shows a red message instead of opening
 * a listing.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;

/** Search by criteria and by reference. */
public class RechercheTest extends Banc {

	@Test
	public void rechercheParCriteres() throws Exception {
		cliquer(R.id.bouton_accueil_rechercher_annonce);
		attendreEcran(Fragment_rechercher_annonce.class);
		rechercher(2, 0);
		attendreEcran(FragmentListing.class);
		ListView liste = ((FragmentListing) ecran()).getListView();
		assertEquals(2, liste.getAdapter().getCount());
		// The newest ad comes first; the two rows of ad 1001 make one with two photos.
		assertEquals("Automobiles ", ligne(0, R.id.titre_annonce_presentation));
		// Row 0 is 1002, the higher reference, and row 1 is 1001.
		assertEquals("1002", ligne(0, R.id.annonce_reference));
		assertEquals("7800", ligne(0, R.id.prix_annonce_presentation));
		assertEquals("4500", ligne(1, R.id.prix_annonce_presentation));
		assertEquals("2 photo(s) disponible(s)", ligne(1, R.id.nombre_photos));
		// The description shown is shortened and ends in " (...)".
		assertEquals("Peugeot 206, 120000 km, contrôle technique OK, 4500  € (...)", ligne(1, R.id.description_annonce));

		// A brand and a type of advertiser.
		activite.getSupportFragmentManager().popBackStackImmediate();
		attendreEcran(Fragment_rechercher_annonce.class);
		((Spinner) vue(R.id.choix_type_annonceur)).setSelection(2);
		// With the advertiser type at position 2, only 1002 still matches.
		rechercher(2, 0);
		attendreEcran(FragmentListing.class);
		assertEquals(1, ((FragmentListing) ecran()).getListAdapter().getCount());
		assertEquals("1002", ligne(0, R.id.annonce_reference));

		activite.getSupportFragmentManager().popBackStackImmediate();
		attendreEcran(Fragment_rechercher_annonce.class);
		((Spinner) vue(R.id.choix_type_annonceur)).setSelection(0);
		// Position 0 drops the advertiser criterion again. ServeurAnnonces' correspond() lets a
		// criterion posted as 0 match every ad.
		rechercher(2, 0);
		attendreEcran(FragmentListing.class);
		activite.getSupportFragmentManager().popBackStackImmediate();
		attendreEcran(Fragment_rechercher_annonce.class);
		// This pair matches no validated ad, so the form stays with its red message.
		rechercher(0, 5);
		attendre(() -> texte(R.id.message_resultat).equals("Aucun résultat pour cette recherche"));
		assertEquals(Color.RED, ((ColorDrawable) vue(R.id.message_resultat).getBackground()).getColor());

		// Motorbikes of the second brand, then of the sixth.
		selectionner(R.id.choix_categorie_accueil, 2);
		selectionner(R.id.choix_sous_categorie_accueil, 1);
		selectionner(R.id.choix_marque_moto, 1);
		// The second motorbike brand has no ad, so the form shows the same message; the sixth
		// brand then finds 1000.
		cliquer(R.id.bouton_lancer_recherche);
		attendre(() -> texte(R.id.message_resultat).equals("Aucun résultat pour cette recherche"));
		selectionner(R.id.choix_marque_moto, 5);
		cliquer(R.id.bouton_lancer_recherche);
		attendreEcran(FragmentListing.class);
		assertEquals(1, ((FragmentListing) ecran()).getListAdapter().getCount());
		assertEquals("1000", ligne(0, R.id.annonce_reference));
	}

	@Test
	public void rechercheImmobilierPuisGestion() throws Exception {
		connecter("claire.martin@courriel.example", "soleil");
		cliquer(R.id.bouton_chercher_annonces);
		attendreEcran(Fragment_rechercher_annonce.class);
		selectionner(R.id.choix_categorie_accueil, 6);
		((Spinner) vue(R.id.spinner_nbre_pieces)).setSelection(2);
		// The town is typed in lower case. correspond() trims and lowercases the posted town and
		// looks for it inside the ad's town, so it still matches.
		saisir(R.id.edit_logement_ville, "lyon");
		rechercher(6, 0);
		attendreEcran(FragmentListing.class);
		assertEquals(1, ((FragmentListing) ecran()).getListAdapter().getCount());
		assertEquals("Location ", ligne(0, R.id.titre_annonce_presentation));

		// The next load of another screen does its own work, not the search again.
		retourAuMenu();
		assertEquals(List.of("1006 90", "1005 650", "1001 4500"), mesAnnonces());
	}

	@Test
	public void rechercheParReference() throws Exception {
		cliquer(R.id.bouton_accueil_rechercher_annonce);
		attendreEcran(Fragment_rechercher_annonce.class);
		// 1006 is one of the logged-in member's own ads, but annonce_reference.php keeps only
		// validated ads, so the lookup finds nothing.
		rechercherReference("1006");
		attendre(() -> texte(R.id.message_resultat_ref).equals("Cette référence ne correspond à aucune annonce valide"));
		assertEquals(Color.RED, ((ColorDrawable) vue(R.id.message_resultat_ref).getBackground()).getColor());
		// An eleven-digit reference, more than an int holds, also ends on the same message.
		saisir(R.id.edit_reference, "99999999999");
		cliquer(R.id.bouton_lancer_recherche_ref);
		attendre(() -> texte(R.id.message_resultat_ref).equals("Cette référence ne correspond à aucune annonce valide"));

		saisir(R.id.edit_reference, "1003");
		cliquer(R.id.bouton_lancer_recherche_ref);
		attendreEcran(FragmentListing.class);
		assertEquals(1, ((FragmentListing) ecran()).getListView().getAdapter().getCount());
		assertEquals("Electroménager ", ligne(0, R.id.titre_annonce_presentation));
		assertEquals("1003", ligne(0, R.id.annonce_reference));
	}
}
