/*
 * Shows one listing from the search results to a visitor. onCreateView copies
 * Fragment_rechercher_annonce.resultat_annonces, takes the index FragmentListing.choix_annonce,
 * fills the views and loads the first photo with Ion. onClick adds the listing to the basket
 * (FragmentPanier) only when MainActivity.CONNECTED, otherwise it shows a dialog. It also dials
 * the seller, opens the Mail fragment when an email exists, or opens FragmentPhotos. Static fields
 * expose the seller email and listing reference, and onActivityResult raises two flags when the
 * dialer returns.
 */
package com.meltafen.lejbm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class DescriptionAnnonceListing extends Fragment implements View.OnClickListener {
	View v;
	/**
	 * reference is set to the shown listing's number. id becomes 2 only when the listing has a
	 * photo.
	 */
	static int modifier_reference = -1, ancienne_sous_categ = -1,reference=-1, id=0;
	/**
	 * is_ajouter_panier is set on any basket click, connected or not. mix and workaround are set
	 * on any activity result.
	 */
	static boolean is_ajouter_panier,mix=false,workaround=false;
	/**
	 * Set only when the seller's email is not blank.
	 */
	static String destinataire=null;
	Button bout_ajouter_panier = null,bouton_telephoner=null,bouton_envoi_mail=null;
	List<Annonces> list_annonces;
	ArrayList<String> array_photos;
	View image;
	LinearLayout layout_prenom_vendeur = null;
	FrameLayout frame_layout = null;
	ImageView image_annonce;
	TextView prix, description,date,sousCateg,prenom_vendeur,reference_description;
	int position;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		v = inflater.inflate(
				R.layout.layout_description_listing, container, false);
		bout_ajouter_panier = (Button) v.findViewById(R.id.ajouter_panier);
		bouton_telephoner=(Button) v.findViewById(R.id.bouton_telephoner);
		
		frame_layout = (FrameLayout) v.findViewById(R.id.imageButton);
		bout_ajouter_panier.setOnClickListener(this);
		bouton_telephoner.setOnClickListener(this);
		bouton_envoi_mail=(Button) v.findViewById(R.id.envoi_mail);
		bouton_envoi_mail.setOnClickListener(this);

		array_photos = new ArrayList<String>();
		list_annonces = new ArrayList<Annonces>();
		bout_ajouter_panier.setVisibility(View.VISIBLE); 
		
		if(Fragment_rechercher_annonce.resultat_annonces!=null) {
			list_annonces.addAll(Fragment_rechercher_annonce.resultat_annonces);

			position=FragmentListing.choix_annonce;

			image_annonce=(ImageView) v.findViewById(R.id.image_annonce);

			prix=(TextView) v.findViewById(R.id.prix_annonce);
			description=(TextView) v.findViewById(R.id.description_annonce);
			sousCateg=(TextView) v.findViewById(R.id.sous_categorie_annonce);
			reference_description = (TextView) v.findViewById(R.id.reference_annonce_description);
			prenom_vendeur=(TextView) v.findViewById(R.id.prenom_vendeur);
			layout_prenom_vendeur = (LinearLayout) v.findViewById(R.id.layout_prenom_vendeur);
			// INVISIBLE keeps the row's space. A first name that is not blank makes the row
			// visible below.
			layout_prenom_vendeur.setVisibility(View.INVISIBLE);
			// Pas de cadre photo si l'annonce n'a pas de photo
			if (list_annonces.get(position).getUrlPhoto(1).equalsIgnoreCase("no_photo")) {
				frame_layout.setVisibility(View.GONE);
			}

			// Remplissage des champs de la description d'annonces
			Ion.getDefault(getActivity()).getBitmapCache().clear();
			// The cache was cleared just before, so the image is fetched again. The placeholder
			// shows while it loads, and the no_photo drawable shows on error.
			Ion.with(image_annonce).placeholder(R.drawable.image_loading).error(R.drawable.no_photo).load("http://www.journal.example/images/annonce/" + list_annonces.get(position).getUrlPhoto(1));
			prix.setText(Integer.toString(list_annonces.get(position).getAnnoncePrix()));
			// Both the &euro; entity and the currency-sign character become a space followed by
			// the euro sign.
			description.setText(list_annonces.get(position).getAnnonceDescription().replace("&euro;", " €").replace("¤", " €"));
			sousCateg.setText(Annonces.sousCategorie(list_annonces.get(position).getAnnonceSousCateg()));

			reference_description.setText(Integer.toString(list_annonces.get(position).getAnnonceRef()));

			if (list_annonces.get(position).getPrenomVendeur().trim().length() > 0) {
				layout_prenom_vendeur.setVisibility(View.VISIBLE);
				prenom_vendeur.setText(list_annonces.get(position).getPrenomVendeur());
			}

			for (int i = 1; i <= 6; i++) {
			}

			if (list_annonces.get(position).getEmailDeposeur().trim().length() > 0) {
				destinataire=list_annonces.get(position).getEmailDeposeur();
			}

			// getUrlPhoto is 1-based. With 2 photos, array index 0 gets photo 1 and index 1 gets
			// photo 2.
			for (int i = 0; i < list_annonces.get(position).getNombrePhotos(); i++) {
				array_photos.add(i, list_annonces.get(position).getUrlPhoto(i + 1));
			}

			reference = list_annonces.get(position).getAnnonceRef();
			image = v.findViewById(R.id.imageButton);

			// Without a photo the image gets no listener, so tapping it does nothing.
			if (!list_annonces.get(position).getUrlPhoto(1).equalsIgnoreCase("no_photo")) {
				image.setOnClickListener(this);
				id = 2;
			}

		}
		return v;
	}
	/**
	 * Builds the dialog without showing it. Id 0 says the user must be connected, id 1 says the
	 * seller has no email, and any other id returns null. Both dialogs are cancelable, and OK only
	 * dismisses them.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if(id==0) {
			builder.setMessage("Vous devez être connecté à votre compte personnel pour pouvoir réaliser cette action ")
			.setCancelable(true)
			.setTitle("Attente de validation")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
			}
		});
		dialog = builder.create();
	}
		else if(id==1) {
		builder.setMessage("Ce vendeur n'a pas d'adresse email, il a probablement déposé son annonce sur place.\nVous pouvez le joindre par téléphone")
		.setCancelable(true)
		.setTitle("Attente de validation")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
		}
		});
		dialog = builder.create();
		}
		return dialog;
		}
	@Override
	public void onClick(View v) {
		if(v == bout_ajouter_panier)
		{
				is_ajouter_panier = true;
				if (MainActivity.CONNECTED) {
				// These flags tell FragmentPanier that this visit adds to the basket rather than
				// removing from it.
				FragmentPanier.modif_panier_ajout= true;
				FragmentPanier.modif_panier_suppression=false;
				FragmentListing.description=false;
				FragmentManager f = getFragmentManager();
				f.beginTransaction().replace(R.id.content_frame, new FragmentPanier()).addToBackStack(MainActivity.tag).commit();
				}
				else {

					Dialog d = onCreateDialog(0);
					d.show();
				}
		}
		
		else if(v==image)
		{
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			FragmentPhotos fp = new FragmentPhotos();
			Bundle args = new Bundle();
			args.putInt("num_pages", list_annonces.get(position).getNombrePhotos());
			args.putStringArrayList("array_url", array_photos);
			fp.setArguments(args);
			ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			ft.replace(R.id.content_frame, fp);
			ft.addToBackStack(MainActivity.tag);
			ft.commit();
		}
		else if(v==bouton_telephoner) {
			Uri telephone;
			// A listing phone of "0" means none was given, so the depositor's record phone is
			// dialed instead.
			if (list_annonces.get(position).getAnnonceNumeroTel().equalsIgnoreCase("0"))
				telephone = Uri.parse("tel:" + list_annonces.get(position).getTelFicheDeposeur());
			else
				telephone = Uri.parse("tel:" + list_annonces.get(position).getAnnonceNumeroTel());
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call. Request code 0 brings the return through onActivityResult.
			Intent intent = new Intent(Intent.ACTION_DIAL, telephone);
			startActivityForResult(intent,0);
		}
		else if(v==bouton_envoi_mail) {
			// Uses the same test that set destinataire; a blank email gets dialog 1 instead of the
			// Mail fragment.
			if(list_annonces.get(position).getEmailDeposeur().trim().length()>0) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				ft.replace(R.id.content_frame, new Mail());
				ft.addToBackStack(MainActivity.tag);
				ft.commit();
			}
				else{ //Affichage de la boite de dialogue!
					Dialog d = onCreateDialog(1);
					d.show();
				}
		}

	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){ //Gestion du retour des appels
		// Neither requestCode nor resultCode is checked, so any returning activity sets both
		// flags.
		super.onActivityResult(requestCode,resultCode,data);
		mix=true; workaround=true;
	}
}
