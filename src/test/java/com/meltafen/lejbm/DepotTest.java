/*
 * Tests depositing an ad. A deposit needs a logged-in member. The form's checks, a photo picked
 * and uploaded by HttpUploader, and a picker given up are tested, and the ad must then show in
 * Gérer as it was entered. An empty form sent and then left must add nothing.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/** Deposit an ad, with one photo sent by HttpUploader. */
public class DepotTest extends Banc {

	@Test
	public void depotReserveAuxMembres() throws Exception {
		// Logged out, the deposit button leads to the login screen with its not-connected panel
		// shown.
		cliquer(R.id.bouton_accueil_deposer_annonce);
		attendreEcran(Dynamic2Fragment.class);
		assertEquals(View.VISIBLE, vue(R.id.layout_non_connecte).getVisibility());
	}

	@Test
	public void depotAvecPhotoPuisGestion() throws Exception {
		connecter("paul.durand@courriel.example", "marine");
		cliquer(R.id.bouton_deposer_annonces);
		attendreEcran(Fragment_deposer_offre_1.class);
		// The form asks the server for the new ad's reference; 1008 is the value this test expects
		// and checks again in the detail.
		attendre(() -> Fragment_deposer_offre_1.ref_annonce == 1008);

		// The '&' and '=' in the description are checked at the end to come back unchanged.
		saisir(R.id.details_annonce, "Vélo & casque, taille=56");
		saisir(R.id.edit_numero_telephone, "0622334455");
		// The price is still empty, so only the price marker shows.
		cliquer(R.id.bouton_terminer_annonce);
		assertEquals("Erreur saisie", titreDialogue());
		assertEquals(View.VISIBLE, vue(R.id.error_prix).getVisibility());
		assertEquals(View.INVISIBLE, vue(R.id.error_description).getVisibility());

		// A price out of range is marked like a missing one.
		saisir(R.id.prix_annonce, "99999999999");
		cliquer(R.id.bouton_terminer_annonce);
		assertEquals("Erreur saisie", titreDialogue());
		assertEquals(View.VISIBLE, vue(R.id.error_prix).getVisibility());

		// The sixth moto brand is its own.
		selectionner(R.id.choix_categorie, 2);
		selectionner(R.id.choix_sous_categorie, 1);
		selectionner(R.id.choix_marque_moto, 5);
		assertEquals(5, Fragment_deposer_offre_1.choix_marque);

		// A pick given up for slot 2 leaves it out of the next pick, for slot 1.
		cliquer(R.id.bouton_insertion_photo_1);
		choisirPhoto("stubs/images/1001photo1.jpg");
		// Waits for Fragment_deposer_offre_1.ok to be lowered before starting the next pick.
		attendre(() -> !Fragment_deposer_offre_1.ok);
		cliquer(R.id.bouton_insertion_photo_2);
		// The picker for slot 2 is answered with RESULT_CANCELED and no data.
		shadowOf(activite).receiveResult(shadowOf(activite).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		cliquer(R.id.bouton_insertion_photo_1);
		choisirPhoto("stubs/images/1002photo1.jpg");
		// Index 1 of selected_path stays empty after the cancelled pick; slot 2 can still be
		// picked while slot 3 cannot.
		assertEquals("", Fragment_deposer_offre_1.selected_path.get(1));
		assertTrue(vue(R.id.bouton_insertion_photo_2).isEnabled());
		assertFalse(vue(R.id.bouton_insertion_photo_3).isEnabled());
		URL photo = new URL("http://www.annonces.example/images/annonce/1008photo1.jpg");
		// Polls the server until the uploaded photo is served with status 200; an IOException
		// counts as not yet.
		attendre(() -> {
			try {
				return ((HttpURLConnection) photo.openConnection()).getResponseCode() == 200;
			} catch (java.io.IOException e) {
				return false;
			}
		});

		saisir(R.id.prix_annonce, "250");
		cliquer(R.id.bouton_terminer_annonce);
		assertEquals("Attente de validation", titreDialogue());
		// The confirm button is pressed only once the deposit loaders have finished.
		attendre(() -> !ecran().getLoaderManager().hasRunningLoaders());
		dialogue().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendreEcran(Fragment_confirmation_connexion.class);

		cliquer(R.id.bouton_gerer_annonces);
		attendreEcran(FragmentGerer1.class);
		// Row 0 of Gérer is the ad just deposited.
		choisir(0);
		attendreEcran(DescriptionAnnonceGerer.class);
		assertEquals("1008", texte(R.id.reference_annonce_description_gerer));
		assertEquals("250", texte(R.id.prix_annonce));
		assertEquals("Vélo & casque, taille=56", texte(R.id.description_annonce));
		assertEquals("Annonce en attente de validation :", texte(R.id.etat_annonce));
		assertEquals(1, FragmentGerer1.resultat_gerer.get(0).getNombrePhotos());
		// Photo numbering starts at 1, and the file name starts with the ad's reference.
		assertEquals("1008photo1.jpg", FragmentGerer1.resultat_gerer.get(0).getUrlPhoto(1));
	}

	@Test
	public void depotIncompletAbandonne() throws Exception {
		connecter("claire.martin@courriel.example", "soleil");
		cliquer(R.id.bouton_deposer_annonces);
		attendreEcran(Fragment_deposer_offre_1.class);
		// Sending an empty form stops at the error dialog.
		cliquer(R.id.bouton_terminer_annonce);
		assertEquals("Erreur saisie", titreDialogue());

		// Nothing is sent, and the next screen's load does its own work.
		retourAuMenu();
		// The count is the same as before the failed deposit.
		assertEquals(3, mesAnnonces().size());
	}
}
