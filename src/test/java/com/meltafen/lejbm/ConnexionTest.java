/*
 * Tests login and account creation against the server. A valid login must open the member menu and
 * fill SessionMembre. Empty or wrong fields must be flagged and must keep the user on the login
 * screen. Account creation must reject a mismatched password, an empty required field and an
 * e-mail that is already taken, then accept the corrected form, after which the new account can
 * log in.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;

/** Log in, create an account. */
public class ConnexionTest extends Banc {

	@Test
	public void bonMotDePasseOuvreLeMenuMembre() throws Exception {
		// connecter waits for the member menu, so everything asserted below is already set by the
		// login answer.
		connecter("claire.martin@courriel.example", "soleil");
		assertTrue(MainActivity.CONNECTED);
		assertEquals("Claire", texte(R.id.membre_prenom));
		// Number and town come from the member record the server returned.
		assertEquals(1, SessionMembre.numero);
		assertEquals("Lyon", SessionMembre.ville);
	}

	@Test
	public void mauvaisMotDePasseOuChampVide() throws Exception {
		cliquer(R.id.bouton_connexion);
		attendreEcran(Dynamic2Fragment.class);
		saisir(R.id.edit_identifiant_connexion, "paul.durand@courriel.example");
		// The password is left empty: the check runs on the form with no request, so the marker
		// and dialog are asserted without waiting.
		cliquer(R.id.bouton_valider_connexion);
		assertEquals(View.VISIBLE, vue(R.id.error_mdp_connexion).getVisibility());
		assertEquals(View.INVISIBLE, vue(R.id.error_id_connexion).getVisibility());
		assertEquals("Champs incomplets", titreDialogue());

		saisir(R.id.edit_mdp_connexion, "faux");
		cliquer(R.id.bouton_valider_connexion);
		// A wrong password needs a server round trip, hence the wait; the message is shown on a
		// red background.
		attendre(() -> texte(R.id.message_connexion).startsWith("Identifiant ou mot de passe incorrect"));
		assertEquals(Color.RED, ((ColorDrawable) vue(R.id.message_connexion).getBackground()).getColor());
		assertFalse(MainActivity.CONNECTED);
		assertTrue(ecran() instanceof Dynamic2Fragment);

		// The password's case counts.
		saisir(R.id.edit_mdp_connexion, "MARINE");
		// Same account, with its password in upper case.
		cliquer(R.id.bouton_valider_connexion);
		attendre(() -> texte(R.id.message_connexion).startsWith("Identifiant ou mot de passe incorrect"));
		assertFalse(MainActivity.CONNECTED);
	}

	/**
	 * Fills every field with one fixed identity, with the e-mail typed twice; only the e-mail,
	 * password and confirmation change between calls.
	 */
	private void remplirCompte(String email, String mdp, String confirmation) {
		saisir(R.id.edit_creation_nom, "Petit");
		saisir(R.id.edit_creation_prenom, "Lucie");
		saisir(R.id.edit_creation_adresse, "8 rue Haute");
		saisir(R.id.edit_creation_code_postal, "73000");
		saisir(R.id.edit_creation_ville, "Chambéry");
		saisir(R.id.edit_creation_tel_perso, "0600000003");
		saisir(R.id.edit_creation_employeur, "Hôpital");
		saisir(R.id.edit_creation_email, email);
		saisir(R.id.edit_creation_confirm_email, email);
		saisir(R.id.edit_creation_mdp, mdp);
		saisir(R.id.edit_creation_confirm_mdp, confirmation);
	}

	@Test
	public void creationDuCompteAvecSesControles() throws Exception {
		cliquer(R.id.bouton_connexion);
		attendreEcran(Dynamic2Fragment.class);
		cliquer(R.id.bouton_creation_compte);
		attendreEcran(CreationCompte.class);

		remplirCompte("lucie.petit@courriel.example", "neige", "pluie");
		cliquer(R.id.buttton_creation_compte);
		// A confirmation that differs from the password is caught on the form, with its own
		// marker.
		assertEquals("Erreur confirmation mot de passe", titreDialogue());
		assertEquals(View.VISIBLE, vue(R.id.error_confirm_mdp).getVisibility());

		remplirCompte("lucie.petit@courriel.example", "neige", "neige");
		// An empty postal code alone is enough to stop the form.
		saisir(R.id.edit_creation_code_postal, "");
		cliquer(R.id.buttton_creation_compte);
		assertEquals("Champs incomplets", titreDialogue());
		assertEquals(View.VISIBLE, vue(R.id.error_code_postal).getVisibility());

		// An e-mail already taken is corrected on the same form.
		remplirCompte("paul.durand@courriel.example", "neige", "neige");
		cliquer(R.id.buttton_creation_compte);
		// The taken e-mail is reported by the server, so the test waits for that dialog; idling
		// then lets the UI settle before the screen is checked.
		attendre(() -> "Erreur email".equals(titreDialogue()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ecran() instanceof CreationCompte);
		saisir(R.id.edit_creation_email, "lucie.petit@courriel.example");
		saisir(R.id.edit_creation_confirm_email, "lucie.petit@courriel.example");
		cliquer(R.id.buttton_creation_compte);
		// Success sends the user back to the login screen, with a confirmation dialog.
		attendreEcran(Dynamic2Fragment.class);
		assertEquals("Compte crée", titreDialogue());

		// The new account can log in right away with the password chosen above.
		saisir(R.id.edit_identifiant_connexion, "lucie.petit@courriel.example");
		saisir(R.id.edit_mdp_connexion, "neige");
		cliquer(R.id.bouton_valider_connexion);
		attendreEcran(Fragment_confirmation_connexion.class);
		assertEquals("Lucie", texte(R.id.membre_prenom));
		assertEquals("Chambéry", SessionMembre.ville);
	}
}
