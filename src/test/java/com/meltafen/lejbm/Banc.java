/*
 * Base of the Robolectric UI tests. Before each test it starts the server once for the whole JVM,
 * logs out, and builds MainActivity through create, start and resume. Helpers act on the screen in
 * content_frame by view id and wait by advancing the main looper while background loaders run.
 * They read dialogs and wrap longer flows: search, list rows, photo picking, mail outbox, going
 * back to the member menu, listing one's own ads and logging in.
 */
package com.meltafen.lejbm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import stubs.ServeurAnnonces;

/**
 * Starts the server stand-in once per JVM on ports 80 and 443 (the hosts of the code reach it
 * through stubs/hosts), then MainActivity, as the program itself does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Banc {

	/**
	 * A new controller and activity for each test, built in demarrer.
	 */
	protected ActivityController<MainActivity> controleur;
	protected MainActivity activite;

	@Before
	public void demarrer() throws Exception {
		// A system property marks the server as started; it lasts for the JVM, so later tests skip
		// the start.
		if (avecServeur() && System.getProperty("serveur.demarre") == null) {
			ServeurAnnonces.demarrer(Paths.get("stubs"), Paths.get("target", "stubs"), 80, 443);
			System.setProperty("serveur.demarre", "oui");
		}
		// Each test starts as a new run of the program: logged out.
		MainActivity.CONNECTED = false;
		// setup runs create, start, resume and visible, so the first screen is already committed
		// when the test begins.
		controleur = Robolectric.buildActivity(MainActivity.class).setup();
		activite = controleur.get();
	}

	/**
	 * Subclasses that need no server override this to return false.
	 */
	protected boolean avecServeur() {
		return true;
	}

	/** Runs the main looper until the condition holds, while loaders work on their threads. */
	protected void attendre(BooleanSupplier condition) throws InterruptedException {
		// Each round advances the looper clock by 20 ms and sleeps 10 ms of real time. After 1500
		// rounds, about 15 s of real sleep and 30 s of looper time, it fails and names the current
		// screen.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			// The real sleep gives loader threads time to finish and post their results.
			Thread.sleep(10);
		}
		throw new AssertionError("délai dépassé, écran " + ecran());
	}

	protected Fragment ecran() {
		return activite.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected void attendreEcran(Class<?> type) throws InterruptedException {
		// Being resumed matters as well as the type, because a screen just committed is found
		// before its view and listeners are ready.
		attendre(() -> type.isInstance(ecran()) && ecran().isResumed());
	}

	protected View vue(int id) {
		return ecran().getView().findViewById(id);
	}

	protected void cliquer(int id) {
		vue(id).performClick();
		// Idling runs the work the click posted, such as fragment transactions and dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void saisir(int id, String texte) {
		((TextView) vue(id)).setText(texte);
	}

	protected String texte(int id) {
		return ((TextView) vue(id)).getText().toString();
	}

	protected AlertDialog dialogue() {
		// The latest dialog shown, which can still be one from an earlier step if the last action
		// opened none.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected String titreDialogue() {
		return shadowOf(dialogue()).getTitle().toString();
	}

	/** Selects a position of spinner id, and lets its listener run. */
	protected void selectionner(int id, int position) {
		((Spinner) vue(id)).setSelection(position);
		// Idling lets the spinner's item-selected listener run before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Search screen: the criteria panel, with the given category and sub-category positions. */
	protected void rechercher(int categorie, int sous_categorie) throws InterruptedException {
		// The sub-category is chosen after the category, whose listener can change the
		// sub-category spinner.
		selectionner(R.id.choix_categorie_accueil, categorie);
		selectionner(R.id.choix_sous_categorie_accueil, sous_categorie);
		cliquer(R.id.bouton_lancer_recherche);
	}

	/** Search screen: the reference panel. */
	protected void rechercherReference(String reference) {
		// The reference panel is opened first, then the reference is typed and sent with that
		// panel's own button.
		cliquer(R.id.bouton_recherche_reference);
		saisir(R.id.edit_reference, reference);
		cliquer(R.id.bouton_lancer_recherche_ref);
	}

	/** Clicks row i of the list screen shown. */
	protected void choisir(int i) throws InterruptedException {
		ListView liste = ((ListFragment) ecran()).getListView();
		// Waits until the adapter holds more than i rows, since the list may still be loading.
		attendre(() -> liste.getAdapter() != null && liste.getAdapter().getCount() > i);
		// The row view comes from the adapter, and i is passed as both position and id.
		liste.performItemClick(liste.getAdapter().getView(i, null, liste), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Text of view id in row i of the list screen shown. */
	protected String ligne(int i, int id) {
		ListView liste = ((ListFragment) ecran()).getListView();
		// A null convertView makes the adapter build a new row, so the text comes from the current
		// data.
		return ((TextView) liste.getAdapter().getView(i, null, liste).findViewById(id)).getText().toString();
	}

	/**
	 * What the media picker of the user's photos and its provider give back for one picked image;
	 * the upload service that this starts.
	 */
	protected ServiceController<HttpUploader> choisirPhoto(String fichier) {
		// The cursor returned for this URI answers MediaStore DATA with the file's absolute path
		// at index 0, and -1 for any other column.
		Uri image = Uri.parse("content://com.example.galerie/images/42");
		String chemin = Paths.get(fichier).toAbsolutePath().toString();
		shadowOf(activite.getContentResolver()).setCursor(image, new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndex(String colonne) { return colonne.equals(MediaStore.Images.Media.DATA) ? 0 : -1; }
			@Override public String getString(int colonne) { return chemin; }
			@Override public void close() {}
		});
		// Opening the URI reads the real file, so the upload sends the test image's bytes.
		shadowOf(activite.getContentResolver()).registerInputStreamSupplier(image, () -> {
			try {
				return new FileInputStream(chemin);
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		});
		// Checks that the form started a pick on external images, then answers it with RESULT_OK
		// and the image URI.
		Intent choix = shadowOf(activite).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, choix.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, choix.getData());
		shadowOf(activite).receiveResult(choix, Activity.RESULT_OK, new Intent().setData(image));
		// The service that the form starts, started as the system would.
		return Robolectric.buildService(HttpUploader.class, shadowOf(activite).getNextStartedService()).create().startCommand(0, 1);
	}

	/** The mails that the server stand-in was given. */
	protected String boiteEnvoi() throws IOException {
		// Read whole as UTF-8 from the outbox file the server writes.
		return new String(Files.readAllBytes(Paths.get("target", "stubs", "outbox.txt")), StandardCharsets.UTF_8);
	}

	/** Back through the screens to the member menu. */
	protected void retourAuMenu() throws InterruptedException {
		// Pops one screen at a time right away until the member menu is on top, then waits for it
		// to resume.
		while (!(ecran() instanceof Fragment_confirmation_connexion))
			activite.getSupportFragmentManager().popBackStackImmediate();
		attendreEcran(Fragment_confirmation_connexion.class);
	}

	/** From the member menu: "reference price" of each of one's ads, as Gérer lists them. */
	protected List<String> mesAnnonces() throws InterruptedException {
		cliquer(R.id.bouton_gerer_annonces);
		attendreEcran(FragmentGerer1.class);
		// Waits until the list adapter is set, which shows FragmentGerer1.resultat_gerer has been
		// filled.
		attendre(() -> ((FragmentGerer1) ecran()).getListAdapter() != null);
		List<String> references = new ArrayList<String>();
		for (Annonces annonce : FragmentGerer1.resultat_gerer)
			references.add(annonce.getAnnonceRef() + " " + annonce.getAnnoncePrix());
		return references;
	}

	/** Logs in from the home screen and waits for the member menu. */
	protected void connecter(String email, String mdp) throws InterruptedException {
		// Login starts on the home screen and goes through Dynamic2Fragment; the last wait needs
		// the server's answer.
		cliquer(R.id.bouton_connexion);
		attendreEcran(Dynamic2Fragment.class);
		saisir(R.id.edit_identifiant_connexion, email);
		saisir(R.id.edit_mdp_connexion, mdp);
		cliquer(R.id.bouton_valider_connexion);
		attendreEcran(Fragment_confirmation_connexion.class);
	}
}
