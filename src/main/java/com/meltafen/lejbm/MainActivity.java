/*
 * Hosts every screen in R.id.content_frame, with a drawer built from R.array.menu. onCreate stores
 * one shared instance of each reusable screen in a static field, inflates the layout, records the
 * screen width in dp and shows the home screen Dynamic1Fragment. The drawer and Back both go
 * through the support fragment manager. Before Back pops a detail screen, it records which detail
 * screen is leaving.
 */
package com.meltafen.lejbm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: one content_frame where the screens are swapped, and a drawer whose items open
 * Accueil and Infos. The screens talk through the static fields below.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * Name given to the back-stack entries added here and by the screens, such as FragmentListing.
	 */
	public static String tag = "AnnoncesPlus";
	public final static int CHECK_IMAGE = 1;
	public final static int ID_LOADER_CONNEXION = 0;
	/**
	 * Static, so it lasts longer than the activity; the test base lowers it before each test, and
	 * the login tests expect it raised after a valid password.
	 */
	public static boolean CONNECTED = false;
	public static boolean is_connected = false;
	public static boolean must_connected = false;
	public static boolean once_deposer = true;
	public static boolean once_modifier = false;
	public static boolean annonce_deposee = false;
	public static boolean annonce_modifiee = false;
	/**
	 * Read again on every onCreate, so after a rotation it holds the new width.
	 */
	public static int screen_width_dp;

	/**
	 * Static and reassigned on each onCreate; the tests reach the drawer through these two fields.
	 */
	public static DrawerLayout mDrawerLayout;
	public static ListView maListViewPerso;

	// Ecrans partagés
	public static Fragment_rechercher_annonce fragment_recherche_annonce;
	public static FragmentListing fragment_afficher_annonce;
	public static Fragment_confirmation_connexion fragment_confirmation_connexion;
	public static CreationCompte fragment_creation_compte;
	public static Fragment_deposer_offre_1 fragment_deposer_annonce;
	public static DescriptionAnnonceGerer fragment_description_gerer;
	public static DescriptionAnnoncePanier fragment_description_panier;
	public static FragmentGerer2 fragment_gerer_2;
	public static MonCompte fragment_mon_compte;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The shared screens exist before the fragment manager restores any screen that reads them.
		fragment_recherche_annonce = new Fragment_rechercher_annonce();
		fragment_afficher_annonce = new FragmentListing();
		fragment_confirmation_connexion = new Fragment_confirmation_connexion();
		fragment_creation_compte = new CreationCompte();
		fragment_deposer_annonce = new Fragment_deposer_offre_1();
		fragment_description_gerer = new DescriptionAnnonceGerer();
		fragment_description_panier = new DescriptionAnnoncePanier();
		fragment_gerer_2 = new FragmentGerer2();
		fragment_mon_compte = new MonCompte();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		screen_width_dp = getResources().getConfiguration().screenWidthDp;

		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		maListViewPerso = (ListView) findViewById(R.id.maListViewPerso);
		// The order of the rows in R.array.menu decides which screen onItemClick opens.
		maListViewPerso.setAdapter(ArrayAdapter.createFromResource(this, R.array.menu, android.R.layout.simple_list_item_1));
		maListViewPerso.setOnItemClickListener(this);
		getSupportActionBar().setTitle("AnnoncesPlus");

		// Only on a fresh start: after a restore the fragment manager brings back its own screen,
		// and adding one more would stack a second home screen on it. This first screen is not on
		// the back stack, so Back from it leaves the activity.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new Dynamic1Fragment()).commit();
		}
	}

	/**
	 * Back from the detail of one of one's ads or of the basket, that list shows again the ads it
	 * held (its loader only reloads when its menu button asks).
	 */
	@Override
	public void onBackPressed() {
		// The screen is read before super.onBackPressed pops it, so this is the screen that is
		// leaving.
		Fragment ecran = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Both flags are set to true or false on every Back, so each one holds only for the Back
		// that leaves its own detail screen.
		FragmentGerer1.gerer_workaround = ecran instanceof DescriptionAnnonceGerer;
		FragmentPanier.panier_workaround = ecran instanceof DescriptionAnnoncePanier;
		super.onBackPressed();
	}

	/**
	 * Position 0 opens Accueil, position 1 Infos.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any position other than 0 opens Infos.
		Fragment ecran = (position == 0) ? new Dynamic1Fragment() : new Infos();
		// A new instance on every click, kept on the back stack so Back returns to the previous
		// screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ecran).addToBackStack(tag).commit();
		mDrawerLayout.closeDrawer(maListViewPerso);
	}
}
