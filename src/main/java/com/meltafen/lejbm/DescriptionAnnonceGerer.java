/*
 * Shows the details of one listing, picked from FragmentGerer1's result list, so its owner can
 * change or delete it. onCreateView copies FragmentGerer1.resultat_gerer, takes the index
 * FragmentGerer1.choix_annonce, fills the views and loads the first photo with Ion. It also sets a
 * validation message whose wording depends on SessionMembre.statut. onClick handles the three
 * clickable views: modify, delete after a confirmation dialog from onCreateDialog, and the photo,
 * which opens FragmentPhotos. The chosen listing's reference and old values are written to static
 * fields before FragmentGerer2 replaces this fragment.
 */
package com.meltafen.lejbm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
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

public class DescriptionAnnonceGerer extends Fragment implements View.OnClickListener {
	View v;
	/**
	 * modifier_reference and ancienne_sous_categ are set each time a listing is shown. id becomes
	 * 1 only when the listing has a photo.
	 */
	static int modifier_reference = -1, ancienne_sous_categ = -1,reference=-1, id=0;
	/**
	 * suppression is set to true when deletion is confirmed with OUI.
	 */
	static boolean is_enlever_panier, is_ajouter_panier, suppression=false;
	/**
	 * The ancien* and ancienne_rubrique values are filled only when modify is pressed on a listing
	 * that is not yet validated. reference_a_supprimer is filled only on a confirmed deletion.
	 */
	static String ancienne_description;
	static String ancien_tel;
	static int ancien_prix, reference_a_supprimer = -1, ancienne_rubrique = 0;
	Button bout_modifier_annonce = null, bout_supprimer_annonce = null;
	List<Annonces> list_annonces;
	/**
	 * Photo names in display order: index 0 holds photo 1.
	 */
	ArrayList<String> array_photos;
	/**
	 * Same view as frame_layout, since both are looked up by R.id.imageButton.
	 */
	View image;
	LinearLayout layout_prenom_vendeur = null;
	FrameLayout frame_layout = null;
	ImageView image_annonce;
	TextView prix, description,date,sousCateg,prenom_vendeur,reference_description,etat_annonce = null,raison=null;
	/**
	 * Index into list_annonces; it must be valid for FragmentGerer1's list, or every get(position)
	 * call throws IndexOutOfBoundsException.
	 */
	int position;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		v = inflater.inflate(
				R.layout.layout_description_gerer, container, false);
		bout_modifier_annonce = (Button) v.findViewById(R.id.bouton_modifier_annonce);
		bout_supprimer_annonce=(Button) v.findViewById(R.id.supprimer_annonce);
		frame_layout = (FrameLayout) v.findViewById(R.id.imageButton);
		array_photos = new ArrayList<String>();
		list_annonces = new ArrayList<Annonces>();
		
		// With no result list held, the layout is returned with none of its fields filled, and its
		// buttons do nothing.
		if(FragmentGerer1.resultat_gerer!=null){
			bout_modifier_annonce.setOnClickListener(this);
			bout_supprimer_annonce.setOnClickListener(this);
			
			// The references are copied into a fresh ArrayList, so position indexes this snapshot.
			list_annonces.addAll(FragmentGerer1.resultat_gerer);
			position=FragmentGerer1.choix_annonce;
			list_annonces.get(position).getNombrePhotos();

			image_annonce=(ImageView) v.findViewById(R.id.image_annonce);
			prix=(TextView) v.findViewById(R.id.prix_annonce);
			description=(TextView) v.findViewById(R.id.description_annonce);
			sousCateg=(TextView) v.findViewById(R.id.sous_categorie_annonce);
			prenom_vendeur=(TextView) v.findViewById(R.id.prenom_vendeur_gerer);
			layout_prenom_vendeur = (LinearLayout) v.findViewById(R.id.layout_prenom_vendeur_gerer);
			reference_description = (TextView) v.findViewById(R.id.reference_annonce_description_gerer);
			etat_annonce = (TextView) v.findViewById(R.id.etat_annonce);
			raison = (TextView) v.findViewById(R.id.raison);

			// Pas de cadre photo si l'annonce n'a pas de photo
			if (list_annonces.get(position).getUrlPhoto(1).equalsIgnoreCase("no_photo")) {
				frame_layout.setVisibility(View.GONE);
			}



			
			// Remplissage des champs de la description d'annonces
			Ion.getDefault(getActivity()).getBitmapCache().clear();
			// The bitmap cache was cleared just before, so the image is fetched again and not
			// taken from memory. The placeholder shows while it loads, and the no_photo drawable
			// shows on error.
			Ion.with(image_annonce).placeholder(R.drawable.image_loading).error(R.drawable.no_photo).load("http://www.journal.example/images/annonce/"+list_annonces.get(position).getUrlPhoto(1));

			prix.setText(Integer.toString(list_annonces.get(position).getAnnoncePrix()));
			// Descriptions may carry the HTML entity &euro;. It is shown as a space followed by
			// the euro sign.
			description.setText(list_annonces.get(position).getAnnonceDescription().replace("&euro;", " €"));
			sousCateg.setText(Annonces.sousCategorie(list_annonces.get(position).getAnnonceSousCateg()));
			// These values are saved when the view is built, whichever button is later pressed.
			modifier_reference=list_annonces.get(position).getAnnonceRef();
			ancienne_sous_categ=list_annonces.get(position).getAnnonceSousCateg();
			reference_description.setText(Integer.toString(list_annonces.get(position).getAnnonceRef()));

			// The seller name row is shown only for a first name that is not blank.
			if (list_annonces.get(position).getPrenomVendeur().trim().length() > 0) {
				layout_prenom_vendeur.setVisibility(View.VISIBLE);
				prenom_vendeur.setText(list_annonces.get(position).getPrenomVendeur());
			}


			image=v.findViewById(R.id.imageButton);
			
			//fin remplissage champs
			
			FragmentGerer1.description=false;
			// getUrlPhoto is 1-based. With 3 photos, indexes 0, 1 and 2 receive getUrlPhoto(1),
			// (2) and (3).
			for(int i=0;i<list_annonces.get(position).getNombrePhotos();i++){
				array_photos.add(i,list_annonces.get(position).getUrlPhoto(i+1));
			}
			
			// Without a photo the image gets no listener, so tapping it does nothing.
			if(!list_annonces.get(position).getUrlPhoto(1).equalsIgnoreCase("no_photo")) {
				image.setOnClickListener(this);
				id = 1;
			}

			// Status 18 or 19 gets a payment reminder, and other statuses get a reminder to send
			// documents. The validation flag "Y" is compared ignoring case.
			if ((SessionMembre.statut == 18) || (SessionMembre.statut == 19)) {
				if (list_annonces.get(position).getAnnonceValidation().equalsIgnoreCase("Y"))
				{
					etat_annonce.setText("Annonce Validée");
					etat_annonce.setTextColor(Color.parseColor("#006AB3"));
					etat_annonce.setGravity(Gravity.CENTER_HORIZONTAL);
					etat_annonce.setTextSize(25);
				}
				else {
					etat_annonce.setText("Annonce en attente de validation :");
					etat_annonce.setTextColor(Color.parseColor("#DF6914"));
					raison.setText("N'oubliez pas de régler le paiement");
				}
			}
			else {
				// In this validated branch no text is set, so etat_annonce keeps the text from the
				// layout.
				if (list_annonces.get(position).getAnnonceValidation().equalsIgnoreCase("Y"))
				{
					etat_annonce.setTextColor(Color.parseColor("#006AB3"));
					etat_annonce.setGravity(Gravity.CENTER);
					etat_annonce.setTextSize(25);
				}
				else {
					etat_annonce.setText("Annonce en attente de validation :");
					etat_annonce.setTextColor(Color.parseColor("#DF6914"));
					raison.setText("N'oubiez pas de nous envoyer les pièves justificatives.");
				}
			}
		}
		
		return v;
	}
	/**
	 * Builds the dialog but does not show it, so callers call show(). Id 0 asks to confirm
	 * deletion, id 1 says the listing is already validated, and any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if(id==0) { // Suppression
			
			
			// Not cancelable, so back or a tap outside cannot dismiss it; only OUI or NON closes
			// it.
			builder.setMessage("Voulez vous supprimer cette annonce ?")
			.setCancelable(false)
			.setTitle("Suppression")
			.setPositiveButton("OUI", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					// The transaction's commit runs later, so suppression and
					// reference_a_supprimer are set before FragmentGerer2 starts.
					suppression=true;
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction(); //lancez modif 2
					reference_a_supprimer = list_annonces.get(position).getAnnonceRef();
							ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
							ft.replace(R.id.content_frame, new FragmentGerer2());
							ft.addToBackStack(MainActivity.tag);
							ft.commit();
					
				}
			})
			.setNegativeButton("NON", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			
		}
		else if (id==1) { // Annonce déjas validée
			// OK pops the back stack, leaving this screen without modifying the listing.
			builder.setMessage("L'annonce a déjà été validée par nos services en vue de la parution dans le journal, pour la modifier, veuillez nous contacter au 0400000000")
			.setCancelable(true).setTitle("Information")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				FragmentManager fm = getFragmentManager();
						fm.popBackStack();
						
						
				
			}
		});
		
		
		dialog = builder.create();
		}
		return dialog;
		}
	@Override
	public void onClick(View v) {
		if(v == bout_modifier_annonce) // Modification de l'annonce
		{
			// A validated listing cannot be changed here, so only the information dialog is shown.
			if (list_annonces.get(position).getAnnonceValidation().equalsIgnoreCase("Y")) {
				Dialog d = onCreateDialog(1);
				d.show();
			}

			else
			{
				ancienne_description=list_annonces.get(position).getAnnonceDescription();
				ancienne_rubrique=list_annonces.get(position).getAnnonceSousCateg();
				ancien_prix=list_annonces.get(position).getAnnoncePrix();
				// A listing phone of "0" means none was given, so the depositor's record phone is
				// used instead.
				if (list_annonces.get(position).getAnnonceNumeroTel().equalsIgnoreCase("0"))
					ancien_tel=list_annonces.get(position).getTelFicheDeposeur();
				else
					ancien_tel=list_annonces.get(position).getAnnonceNumeroTel();


				// The new instance is kept in MainActivity.fragment_gerer_2. once_modifier is set
				// in the same handler, before the committed transaction runs.
				MainActivity.fragment_gerer_2 = new FragmentGerer2();
				FragmentManager f = getFragmentManager();
				f.beginTransaction().replace(R.id.content_frame, MainActivity.fragment_gerer_2).addToBackStack(MainActivity.tag).commit();

				MainActivity.once_modifier = true;
			}
		}
		else if(v== bout_supprimer_annonce) // Suppression de l'annonce
		{
			Dialog d = onCreateDialog(0);
			d.show();
			
		}
		else if (v == image) { // Click sur l'image
			// FragmentPhotos receives the photo count as num_pages and the names as array_url.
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
	
	}

	
	
}
