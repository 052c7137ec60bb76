/*
 * Opens an ad through the home screen's reference search and checks its detail screen: the dial
 * intent, the photo pager (also after the activity is recreated), the mail the seller receives,
 * and the dialogs shown when the seller has no email or nobody is logged in. Every test starts
 * with ouvrirAnnonce, which always takes the first row of the results, so each reference used here
 * is expected to bring its ad back in row 0.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;


import org.junit.Test;

/** Ad detail from the results: photos, call, mail, basket while logged out. */
public class DetailTest extends Banc {

	private void ouvrirAnnonce(String reference) throws InterruptedException {
		cliquer(R.id.bouton_accueil_rechercher_annonce);
		attendreEcran(Fragment_rechercher_annonce.class);
		rechercherReference(reference);
		attendreEcran(FragmentListing.class);
		// Row 0 holds the ad even when the server sends it as several rows, one per photo, since
		// those rows are shown as one ad.
		choisir(0);
		attendreEcran(DescriptionAnnonceListing.class);
	}

	@Test
	public void photosEtAppelDuVendeur() throws Exception {
		ouvrirAnnonce("1001");
		assertEquals("1001", texte(R.id.reference_annonce_description));
		assertEquals("Claire", texte(R.id.prenom_vendeur));
		// The ad's own number is "0": the depositor's is dialed.
		cliquer(R.id.bouton_telephoner);
		// getNextStartedActivity hands back the intent queued by the click. ACTION_DIAL only fills
		// in the dialer, so no call permission is needed.
		Intent appel = shadowOf(activite).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, appel.getAction());
		assertEquals("tel:0600000001", appel.getDataString());

		cliquer(R.id.imageButton);
		attendreEcran(FragmentPhotos.class);
		ViewPager pager = (ViewPager) vue(R.id.layout_view_pager);
		// The page count matches the number of photo rows ServeurAnnonces sends for 1001, one per
		// stored photo name.
		assertEquals(2, pager.getAdapter().getCount());
		// The pager's page fragments are added after the pager itself, so the text view is polled
		// for until it exists before it is read.
		attendre(() -> pager.findViewById(R.id.text_fragment) != null);
		assertEquals("Photo 1/2", ((TextView) pager.findViewById(R.id.text_fragment)).getText().toString());

		// Turned, the screen is made again with its pages.
		activite = controleur.recreate().get();
		attendreEcran(FragmentPhotos.class);
		ViewPager refait = (ViewPager) vue(R.id.layout_view_pager);
		attendre(() -> refait.findViewById(R.id.text_fragment) != null);
		assertEquals("Photo 1/2", ((TextView) refait.findViewById(R.id.text_fragment)).getText().toString());
	}

	@Test
	public void appelAuNumeroDeLAnnonce() throws Exception {
		ouvrirAnnonce("1002");
		cliquer(R.id.bouton_telephoner);
		// This ad carries its own number, which is dialed instead of the depositor's.
		assertEquals("tel:0611223344", shadowOf(activite).getNextStartedActivity().getDataString());
	}

	@Test
	public void mailAuVendeur() throws Exception {
		ouvrirAnnonce("1002");
		cliquer(R.id.envoi_mail);
		attendreEcran(Mail.class);
		saisir(R.id.mail_nom, "Jean Dupont");
		saisir(R.id.mail_email, "jean.dupont@courriel.example");
		saisir(R.id.mail_objet, "Clio");
		saisir(R.id.mail_message, "Est-elle encore disponible ?");
		cliquer(R.id.mail_envoyer);
		attendreEcran(DescriptionAnnonceListing.class);
		// The outbox must hold the block that ServeurAnnonces appends for envoi_mail.php. The
		// recipient is the depositor of 1002, then come the sender's name and address, the subject
		// and the body, each on its own line.
		assertTrue(boiteEnvoi().contains("A: paul.durand@courriel.example\nDe: Jean Dupont <jean.dupont@courriel.example>\nObjet: Clio\nEst-elle encore disponible ?\n"));
	}

	@Test
	public void sansEmailNiConnexion() throws Exception {
		ouvrirAnnonce("1004");
		cliquer(R.id.envoi_mail);
		// The seller of 1004 has no email, and nobody is logged in here, so both taps only raise
		// dialogs; the last assertion shows the detail screen stays in place.
		assertTrue(shadowOf(dialogue()).getMessage().toString().startsWith("Ce vendeur n'a pas d'adresse email"));
		cliquer(R.id.ajouter_panier);
		assertTrue(shadowOf(dialogue()).getMessage().toString().startsWith("Vous devez être connecté"));
		assertTrue(ecran() instanceof DescriptionAnnonceListing);
	}
}
