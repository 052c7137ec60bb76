/*
 * Tests start-up and navigation: the home screen and its buttons under the action bar, the drawer
 * opened by the Menu button, and moving between Infos and home through drawer rows. Also checks
 * that each Infos section opens and closes, and that a search with no network shows a dialog and
 * starts no loader.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Start, drawer menu, Infos and the no-network dialog. */
public class DemarrageTest extends Banc {

	@Test
	public void demarrageAfficheAccueilSousLaBarre() throws Exception {
		// setup has already run, but the home screen is waited for until it is resumed.
		attendreEcran(Dynamic1Fragment.class);
		assertEquals("AnnoncesPlus", activite.getSupportActionBar().getTitle());
		assertTrue(activite.getSupportActionBar().isShowing());
		assertEquals("Rechercher une annonce", texte(R.id.bouton_accueil_rechercher_annonce));
		assertEquals("Déposer une annonce", texte(R.id.bouton_accueil_deposer_annonce));
		assertEquals("Connexion", texte(R.id.bouton_connexion));
		assertEquals("Menu", texte(R.id.bouton_accueil_consulter_menu));
	}

	@Test
	public void boutonMenuOuvreLeTiroirEtInfos() throws Exception {
		attendreEcran(Dynamic1Fragment.class);
		cliquer(R.id.bouton_accueil_consulter_menu);
		// The drawer slides as it is drawn: the test draws it, frame after frame.
		attendre(() -> {
			// computeScroll moves the drawer one step of its slide; it reports open only when
			// fully out.
			MainActivity.mDrawerLayout.computeScroll();
			return MainActivity.mDrawerLayout.isDrawerOpen(MainActivity.maListViewPerso);
		});
		// Row 1 is Infos; the row is clicked through the shadow so the drawer's listener runs.
		shadowOf(MainActivity.maListViewPerso).performItemClick(1);
		attendreEcran(Infos.class);
		cliquer(R.id.bouton_info_accueil);
		// Row 0 brings back a new home screen.
		shadowOf(MainActivity.maListViewPerso).performItemClick(0);
		attendreEcran(Dynamic1Fragment.class);
	}

	@Test
	public void infosMontreEtCacheChaqueSection() throws Exception {
		// The drawer rows answer clicks even while the drawer is closed.
		shadowOf(MainActivity.maListViewPerso).performItemClick(1);
		attendreEcran(Infos.class);
		// Each section starts hidden; a click on its button shows it and a second click hides it
		// again.
		assertEquals(View.GONE, vue(R.id.layout_info_depot).getVisibility());
		cliquer(R.id.bouton_info_depot);
		assertEquals(View.VISIBLE, vue(R.id.layout_info_depot).getVisibility());
		assertEquals(View.GONE, vue(R.id.layout_info_panier).getVisibility());
		cliquer(R.id.bouton_info_depot);
		assertEquals(View.GONE, vue(R.id.layout_info_depot).getVisibility());
		cliquer(R.id.bouton_info_contact);
		cliquer(R.id.bouton_info_contact);
		// The contact section hides as INVISIBLE, not GONE like the deposit section.
		assertEquals(View.INVISIBLE, vue(R.id.layout_info_contact).getVisibility());
	}

	@Test
	public void sansReseauLaRechercheMontreEtatInternet() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activite.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is reported as Wi-Fi in the DISCONNECTED state.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		cliquer(R.id.bouton_accueil_rechercher_annonce);
		attendreEcran(Fragment_rechercher_annonce.class);
		// The check happens before any request: the dialog opens, is_connected stays false, the
		// result message stays hidden and no loader is running.
		cliquer(R.id.bouton_lancer_recherche);
		assertEquals("Etat Internet", titreDialogue());
		assertFalse(MainActivity.is_connected);
		assertEquals(View.GONE, vue(R.id.message_resultat).getVisibility());
		assertFalse(ecran().getLoaderManager().hasRunningLoaders());
	}
}
