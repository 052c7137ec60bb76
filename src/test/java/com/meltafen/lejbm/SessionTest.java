/*
 * Checks the account screen of a logged-in member and logging out. In the first test MonCompte
 * posts modif_compte.php, and ServeurAnnonces rewrites every field of the member whose id matches.
 * A second login then reads the new town back into SessionMembre. The second test checks that
 * logging out leaves only the home screen, with an empty back stack.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** My account, log out. */
public class SessionTest extends Banc {

	@Test
	public void monCompteEnregistreLaVilleSurLeServeur() throws Exception {
		// The account form opened and left first does not stand in the way.
		cliquer(R.id.bouton_connexion);
		attendreEcran(Dynamic2Fragment.class);
		cliquer(R.id.bouton_creation_compte);
		attendreEcran(CreationCompte.class);
		activite.getSupportFragmentManager().popBackStackImmediate();
		attendreEcran(Dynamic2Fragment.class);
		saisir(R.id.edit_identifiant_connexion, "paul.durand@courriel.example");
		saisir(R.id.edit_mdp_connexion, "marine");
		cliquer(R.id.bouton_valider_connexion);
		attendreEcran(Fragment_confirmation_connexion.class);
		cliquer(R.id.bouton_parametres_compte);
		attendreEcran(MonCompte.class);
		assertEquals("Durand", texte(R.id.mod_edit_creation_nom));
		assertEquals("Grenoble", texte(R.id.mod_edit_creation_ville));
		saisir(R.id.mod_edit_creation_ville, "Voiron");
		cliquer(R.id.mod_buttton_creation_compte);
		// Saving the account leads back to the login form, so the member must log in again to see
		// the change.
		attendreEcran(Dynamic2Fragment.class);

		saisir(R.id.edit_identifiant_connexion, "paul.durand@courriel.example");
		saisir(R.id.edit_mdp_connexion, "marine");
		cliquer(R.id.bouton_valider_connexion);
		attendreEcran(Fragment_confirmation_connexion.class);
		// The town comes from the new login's answer, so it shows the server kept it.
		assertEquals("Voiron", SessionMembre.ville);
	}

	@Test
	public void deconnexionRevientALAccueil() throws Exception {
		connecter("claire.martin@courriel.example", "soleil");
		cliquer(R.id.bouton_deconnexion);
		attendreEcran(Dynamic1Fragment.class);
		assertFalse(MainActivity.CONNECTED);
		// The home screen alone, with nothing to go back to.
		assertEquals(1, activite.getSupportFragmentManager().getFragments().size());
		assertEquals(0, activite.getSupportFragmentManager().getBackStackEntryCount());
		// The login form can be opened again after logging out.
		cliquer(R.id.bouton_connexion);
		attendreEcran(Dynamic2Fragment.class);
	}
}
