/*
 * Logs a member in and follows their own ads from the list that mesAnnonces returns (entries such
 * as "1006 90": reference, then price, in descending reference order) to the manage detail, the
 * edit form and deletion. ServeurAnnonces keeps edits and deletions in memory, so each later
 * listing shows what the previous step sent. The flow also reads static fields of app classes
 * (FragmentGerer1.resultat_gerer, FragmentGerer2.ok, HttpUploader.nom_photo,
 * DescriptionAnnonceGerer.suppression), which change after asynchronous work and are polled before
 * anything depends on them.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;

/** Manage, edit and delete one's own ads. */
public class GestionTest extends Banc {

	@Test
	public void gererMontreSesAnnoncesEtLeurEtat() throws Exception {
		connecter("claire.martin@courriel.example", "soleil");
		assertEquals(List.of("1006 90", "1005 650", "1001 4500"), mesAnnonces());
		choisir(0);
		attendreEcran(DescriptionAnnonceGerer.class);
		activite.onBackPressed();
		attendreEcran(FragmentGerer1.class);
		assertEquals(3, ((FragmentGerer1) ecran()).getListAdapter().getCount());
		// The list held is shown again, in the same order.
		choisir(2);
		attendreEcran(DescriptionAnnonceGerer.class);
		assertEquals("Annonce Validée", texte(R.id.etat_annonce));

		cliquer(R.id.bouton_modifier_annonce);
		// For a validated ad, the modify button gives an information dialog and does not open the
		// form.
		assertEquals("Information", titreDialogue());
		assertEquals(DescriptionAnnonceGerer.class, ecran().getClass());
	}

	@Test
	public void modifierUneAnnonceEnAttente() throws Exception {
		connecter("paul.durand@courriel.example", "marine");
		assertEquals(List.of("1007 35", "1003 150", "1002 7800"), mesAnnonces());
		choisir(0);
		attendreEcran(DescriptionAnnonceGerer.class);
		// 1007 is still pending. Both the state and the reason are compared exactly as the screen
		// shows them.
		assertEquals("Annonce en attente de validation :", texte(R.id.etat_annonce));
		assertEquals("N'oubiez pas de nous envoyer les pièves justificatives.", texte(R.id.raison));
		cliquer(R.id.bouton_modifier_annonce);
		attendreEcran(FragmentGerer2.class);
		assertEquals("Manteau d'hiver taille M", texte(R.id.modifier_details_annonce));
		saisir(R.id.modifier_prix_annonce, "30");
		cliquer(R.id.modifier_bouton_insertion_photo_1);
		choisirPhoto("stubs/images/1001photo2.jpg");
		// The finish click waits on both static flags, so it does not run while the upload started
		// by choisirPhoto is still going.
		attendre(() -> HttpUploader.nom_photo != null && !FragmentGerer2.ok);
		cliquer(R.id.modifier_bouton_terminer_annonce);
		assertEquals("Attente de validation", titreDialogue());
		// The positive button is pressed only once the screen's loaders have stopped, so the
		// confirmation does not overlap the update request.
		attendre(() -> !ecran().getLoaderManager().hasRunningLoaders());
		dialogue().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendreEcran(Fragment_confirmation_connexion.class);
		// Only the price of 1007 changed, from 35 to 30. The order and the other two ads are
		// unchanged.
		assertEquals(List.of("1007 30", "1003 150", "1002 7800"), mesAnnonces());
		// The picked file was 1001photo2.jpg. The name kept for the ad's photo 1 is derived from
		// the edited ad, not from the picked file.
		assertEquals("1007photo1.jpg", FragmentGerer1.resultat_gerer.get(0).getUrlPhoto(1));
		// The ad keeps its sub-category.
		assertEquals(31, FragmentGerer1.resultat_gerer.get(0).getAnnonceSousCateg());
	}

	@Test
	public void modificationIncompleteAbandonnee() throws Exception {
		connecter("claire.martin@courriel.example", "soleil");
		mesAnnonces();
		choisir(0);
		attendreEcran(DescriptionAnnonceGerer.class);
		cliquer(R.id.bouton_modifier_annonce);
		attendreEcran(FragmentGerer2.class);
		// An empty price is refused and gives the input error dialog.
		saisir(R.id.modifier_prix_annonce, "");
		cliquer(R.id.modifier_bouton_terminer_annonce);
		assertEquals("Erreur saisie", titreDialogue());
		// Eleven digits is more than an int can hold (2147483647). This price is refused as well
		// and also shows the price error view.
		saisir(R.id.modifier_prix_annonce, "99999999999");
		cliquer(R.id.modifier_bouton_terminer_annonce);
		assertEquals("Erreur saisie", titreDialogue());
		assertEquals(View.VISIBLE, vue(R.id.modifier_error_prix).getVisibility());
		// The form shows the ad's category and sub-category.
		assertEquals(5, ((Spinner) vue(R.id.modifier_choix_categorie)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) vue(R.id.modifier_choix_sous_categorie_accueil)).getSelectedItemPosition());

		// Nothing is sent, and the next screen's load does its own work.
		retourAuMenu();
		// Same three ads and prices as before the edit, so the abandoned form sent nothing.
		assertEquals(List.of("1006 90", "1005 650", "1001 4500"), mesAnnonces());
	}

	@Test
	public void supprimerApresConfirmation() throws Exception {
		connecter("paul.durand@courriel.example", "marine");
		mesAnnonces();
		// This member's list is 1007, 1003, 1002, so index 1 is 1003.
		choisir(1);
		attendreEcran(DescriptionAnnonceGerer.class);
		assertEquals("1003", texte(R.id.reference_annonce_description_gerer));
		cliquer(R.id.supprimer_annonce);
		assertEquals("Suppression", titreDialogue());
		dialogue().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendreEcran(Fragment_confirmation_connexion.class);
		// The flag is polled until false so the deletion has finished before the list is loaded
		// again. delete_annonce.php also drops the ad's photos and removes it from every basket.
		attendre(() -> !DescriptionAnnonceGerer.suppression);
		assertFalse(mesAnnonces().contains("1003 150"));
	}
}
