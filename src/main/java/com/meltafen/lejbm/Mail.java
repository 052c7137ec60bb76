/*
 * Sends a message to an ad's depositor. A click copies the four fields and the recipient into
 * static fields, raises envoi_mail and starts a LoaderConnexion under LOADER_MAIL. When the loader
 * delivers, it is destroyed, a toast confirms the send and the back stack returns to the detail
 * screen.
 */
package com.meltafen.lejbm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Mail to the depositor of the ad whose detail opened this screen. Sending fills the statics that
 * ProductManager.envoiMail posts, through a LoaderConnexion, then goes back to the detail.
 */
public class Mail extends Fragment implements LoaderManager.LoaderCallbacks<ListMembre>, View.OnClickListener {

	/**
	 * Raised just before the loader starts; this class never lowers it.
	 */
	static boolean envoi_mail = false;
	/**
	 * Static so that code outside this fragment can read them; they must be filled before
	 * initLoader runs.
	 */
	static String nom, email, objet, mail, destinataire;
	/**
	 * initLoader with an id that already exists reuses that loader, which is why onLoadFinished
	 * destroys it.
	 */
	private final static int LOADER_MAIL = 50;

	/**
	 * The detail screens build this fragment in their mail button's handler, so the basket's
	 * detail is still resumed here exactly when it is the one that opened it.
	 */
	private boolean depuis_panier = MainActivity.fragment_description_panier.isResumed();

	EditText edit_nom, edit_email, edit_objet, edit_message;
	Button envoyer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_mail, container, false);
		edit_nom = (EditText) v.findViewById(R.id.mail_nom);
		edit_email = (EditText) v.findViewById(R.id.mail_email);
		edit_objet = (EditText) v.findViewById(R.id.mail_objet);
		edit_message = (EditText) v.findViewById(R.id.mail_message);
		envoyer = (Button) v.findViewById(R.id.mail_envoyer);
		envoyer.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// The fields are read at click time, so edits made after a send are used on the next
		// click.
		nom = edit_nom.getText().toString();
		email = edit_email.getText().toString();
		objet = edit_objet.getText().toString();
		mail = edit_message.getText().toString();
		// depuis_panier is fixed when the fragment is constructed, not when the button is pressed.
		if (depuis_panier)
			destinataire = FragmentPanier.resultat_panier.get(FragmentPanier.choix_annonce).getEmailDeposeur();
		else
			destinataire = DescriptionAnnonceListing.destinataire;
		envoi_mail = true;
		// The loader takes no arguments; what it sends comes from the statics set just above.
		getLoaderManager().initLoader(LOADER_MAIL, null, this);
	}

	@Override
	public Loader<ListMembre> onCreateLoader(int id, Bundle args) {
		// The id and the null args are ignored; every load here builds a new LoaderConnexion.
		return new LoaderConnexion(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<ListMembre> loader, ListMembre data) {
		// Destroying the loader before leaving makes the next send create a new loader instead of
		// getting this result again.
		getLoaderManager().destroyLoader(LOADER_MAIL);
		Toast.makeText(getActivity(), "Votre email a été envoyé", Toast.LENGTH_LONG).show();
		getFragmentManager().popBackStack();
	}

	/**
	 * No data is kept from the loader, so there is nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<ListMembre> loader) {
	}
}
