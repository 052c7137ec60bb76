/*
 * Runs every step with avecServeur() returning false, so no request gets an answer and each screen
 * takes its fallback path. Login reports bad credentials and leaves MainActivity.CONNECTED false.
 * A search shows the no-result message and stays on the form. A photo upload service stops itself
 * and leaves a failure toast.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The server cannot be reached: the requests end as answers without data. */
public class SansServeurTest extends Banc {

	@Override
	protected boolean avecServeur() {
		return false;
	}

	@Test
	public void connexionEtRechercheSansReponse() throws Exception {
		cliquer(R.id.bouton_connexion);
		attendreEcran(Dynamic2Fragment.class);
		saisir(R.id.edit_identifiant_connexion, "claire.martin@courriel.example");
		saisir(R.id.edit_mdp_connexion, "soleil");
		cliquer(R.id.bouton_valider_connexion);
		attendre(() -> texte(R.id.message_connexion).startsWith("Identifiant ou mot de passe incorrect"));
		assertFalse(MainActivity.CONNECTED);

		activite.getSupportFragmentManager().popBackStackImmediate();
		cliquer(R.id.bouton_accueil_rechercher_annonce);
		attendreEcran(Fragment_rechercher_annonce.class);
		rechercher(2, 0);
		attendre(() -> texte(R.id.message_resultat).equals("Aucun résultat pour cette recherche"));
		assertEquals(Fragment_rechercher_annonce.class, ecran().getClass());
	}

	@Test
	public void photoQuiNePartPas() throws Exception {
		// A member logged in before the server went out of reach.
		MainActivity.CONNECTED = true;
		// The session fields are set by hand because no login can succeed here.
		SessionMembre.numero = 1;
		cliquer(R.id.bouton_accueil_deposer_annonce);
		attendreEcran(Fragment_deposer_offre_1.class);
		cliquer(R.id.bouton_insertion_photo_1);
		ServiceController<HttpUploader> envoi = choisirPhoto("stubs/images/1002photo1.jpg");
		// The uploader is followed through its ServiceController: the wait ends when it has called
		// stopSelf, then destroy() ends its life cycle, and only after that is the latest toast
		// read.
		attendre(() -> shadowOf(envoi.get()).isStoppedBySelf());
		envoi.destroy();
		assertEquals("échec d'envoi de la photo", ShadowToast.getTextOfLatestToast());
	}
}
