/*
 * Shows one advert picked from the cart and lets the user act on it. onCreateView copies
 * FragmentPanier.resultat_panier and takes FragmentPanier.choix_annonce as the index. It then
 * fills the text views, loads the first photo through Ion and builds the list of photo URLs.
 * onClick tells the buttons apart by view identity. It can send the user back to the cart with
 * removal flags set, open the photo gallery, open the dialer or the mail screen, or show a dialog.
 * Static fields such as reference, id and is_enlever_panier are shared by every instance, so they
 * outlive this fragment.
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

public class DescriptionAnnoncePanier extends Fragment implements View.OnClickListener{
	 View v;
	TextView prix;
	TextView description;
	TextView reference_description;
	ImageView image_annonce;
	TextView prenom_vendeur;
	LinearLayout layout_prenom_vendeur=null;
	TextView sousCateg;
	Button bout_enlever_panier=null;
	View image;
	FrameLayout frame_layout=null;
	/**
	 * Static, so it is shared by all instances; onClick sets it to true when the remove-from-cart
	 * button is pressed.
	 */
	static boolean is_enlever_panier;
	TextView date;
	List<Annonces> list_annonces;
	int position;
	static int modifier_reference=-1;
	static int ancienne_sous_categ=-1;
	
	static boolean mix=false;
	static boolean workaround=false;
	
	/**
	 * Static copy of the displayed advert's reference, written on every onCreateView.
	 */
	static int reference=-1;
	static int id=0;
	ArrayList<String> array_photos;
	Button bouton_telephoner = null;
	Button bouton_envoi_mail = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.layout_description_panier,container,false);

        bout_enlever_panier=(Button)v.findViewById(R.id.enlever_panier);
        bout_enlever_panier.setOnClickListener(this);
        
        frame_layout=(FrameLayout)v.findViewById(R.id.imageButton);
        
        // Both lists are rebuilt on every onCreateView, so photos from an advert shown earlier
        // never pile up in array_photos.
        array_photos=new ArrayList<String>();
        list_annonces=new ArrayList<Annonces>();

        bout_enlever_panier.setVisibility(View.VISIBLE);
        
        // When the cart result is null, only the remove button is wired. image and the two contact
        // buttons stay null, so no other onClick branch can ever match.
        if(FragmentPanier.resultat_panier!=null){
        	// addAll copies the elements into a new list, so replacing
        	// FragmentPanier.resultat_panier later does not change what this fragment shows.
        	// position must be a valid index in it, or every get below throws.
        	list_annonces.addAll(FragmentPanier.resultat_panier);
        	position=FragmentPanier.choix_annonce;
        
        image_annonce=(ImageView)v.findViewById(R.id.image_annonce);
        
        prix=(TextView)v.findViewById(R.id.prix_annonce);
        description=(TextView)v.findViewById(R.id.description_annonce);
        sousCateg = (TextView)v.findViewById(R.id.sous_categorie_annonce);
        
        prenom_vendeur=(TextView)v.findViewById(R.id.prenom_vendeur_panier);
        layout_prenom_vendeur=(LinearLayout)v.findViewById(R.id.layout_prenom_vendeur_panier);
        
        reference_description=(TextView)v.findViewById(R.id.reference_annonce_description_panier);
        
        bouton_telephoner=(Button)v.findViewById(R.id.bouton_telephoner_panier);
        bouton_telephoner.setOnClickListener(this);
        
      
		bouton_envoi_mail=(Button)v.findViewById(R.id.envoi_mail_panier);
		bouton_envoi_mail.setOnClickListener(this);
		
        
        // The value "no_photo" in photo slot 1 means the advert has no picture. The frame that
        // holds the image is then hidden, which also removes the gallery entry point.
        if(list_annonces.get(position).getUrlPhoto(1).equalsIgnoreCase("no_photo")){
        	frame_layout.setVisibility(View.GONE);
        }
        
        // This empties Ion's whole bitmap cache, not just this advert's entry, so the photo is
        // loaded again instead of reused.
        Ion.getDefault(getActivity()).getBitmapCache().clear();
		// The placeholder shows while the load runs and the error drawable replaces it if the load
		// fails. The URL is a fixed prefix plus the file name stored in slot 1.
		Ion.with(image_annonce)
		.placeholder(R.drawable.image_loading)
		.error(R.drawable.no_photo)
		.load("http://www.annonces.example/images/annonce/"+list_annonces.get(position).getUrlPhoto(1));

        prix.setText(Integer.toString(list_annonces.get(position).getAnnoncePrix()));
        // The HTML entity is turned into a spaced euro sign, e.g. "10&euro;" becomes "10 €".
        description.setText(list_annonces.get(position).getAnnonceDescription().replace("&euro;"," €"));
        sousCateg.setText(Annonces.sousCategorie(list_annonces.get(position).getAnnonceSousCateg()));
        
        reference=list_annonces.get(position).getAnnonceRef();
        reference_description.setText(Integer.toString(list_annonces.get(position).getAnnonceRef()));
        
        // The seller row is shown only when the first name is not blank after trimming; otherwise
        // it keeps the visibility set in the layout.
        if(list_annonces.get(position).getPrenomVendeur().trim().length()>0){
        	layout_prenom_vendeur.setVisibility(View.VISIBLE);
        	prenom_vendeur.setText(list_annonces.get(position).getPrenomVendeur());
        }
        
        
        
        image=v.findViewById(R.id.imageButton);
        FragmentPanier.description=false;
        
        // Photo slots are numbered from 1, so with 3 photos, slots 1, 2 and 3 end up at list
        // indexes 0, 1 and 2.
        for(int i=0;i<list_annonces.get(position).getNombrePhotos();i++){
        	array_photos.add(i,list_annonces.get(position).getUrlPhoto(i+1));
        }

        // Tapping the image opens the gallery only when a first photo exists; id becomes 3 in that
        // case alone.
        if(!list_annonces.get(position).getUrlPhoto(1).equalsIgnoreCase("no_photo")){
        	image.setOnClickListener(this);
        	
    		id=3;
        }
        }
		return v;
		}
	
	@Override
	public void onClick(View v) {
		
		if(v==bout_enlever_panier){
			is_enlever_panier=true;
			FragmentManager f =getFragmentManager();
		    // A new cart fragment replaces this one. commit only schedules the transaction, so the
		    // two flags set just after it are already in place when FragmentPanier runs.
		    f.beginTransaction().replace(R.id.content_frame, new FragmentPanier()).addToBackStack(MainActivity.tag).commit();			
			
			FragmentPanier.modif_panier_suppression=true;
			FragmentPanier.modif_panier_ajout=false;
			
		}
		else if(v==image){
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			FragmentPhotos fp =new FragmentPhotos();
			Bundle args=new Bundle();
			// FragmentPhotos receives the page count and the URL list built in onCreateView.
			args.putInt("num_pages",list_annonces.get(position).getNombrePhotos());
			args.putStringArrayList("array_url",array_photos);
			fp.setArguments(args);
			ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			ft.replace(R.id.content_frame, fp);	
	        ft.addToBackStack(MainActivity.tag);
	        ft.commit();	
		}
		
		else if (v==bouton_telephoner){
			Uri telephone;
			// An advert phone value of "0" means none was given, so the depositor's file number is
			// dialed instead.
			if(list_annonces.get(position).getAnnonceNumeroTel().equalsIgnoreCase("0")){
				telephone = Uri.parse("tel:"+list_annonces.get(position).getTelFicheDeposeur());
			}
			else{
				telephone = Uri.parse("tel:"+list_annonces.get(position).getAnnonceNumeroTel());
			}
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// Because it is started for a result, onActivityResult runs when the user comes back.
			Intent intent = new Intent(Intent.ACTION_DIAL, telephone);
	        startActivityForResult(intent,0);
		}
		
		else if (v==bouton_envoi_mail){

			// A blank depositor email opens dialog 1 instead of the mail screen.
			if(list_annonces.get(position).getEmailDeposeur().trim().length()>0){
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				ft.replace(R.id.content_frame, new Mail());
				ft.addToBackStack(MainActivity.tag);

				ft.commit();
			}
			else{
				Dialog d = onCreateDialog(1);
				d.show();
			}
			
		}
	}

	/**
	 * Builds one of two alert dialogs chosen by type, and both just close on OK. Any other type
	 * returns null, so callers must pass 0 or 1.
	 */
	protected Dialog onCreateDialog(int type) {
		Dialog dialog=null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if(type==0){

		    builder.setMessage ("Vous devez être connecté à votre compte personnel pour pouvoir réaliser cette action ") 
		      .setCancelable (true) 
		      .setTitle("Attente de validation")
		      .setPositiveButton ("OK",new DialogInterface.OnClickListener() { 
		         public void onClick (DialogInterface dialog, int id) { 
		        	 dialog.cancel();
		         } 
		      }) ; 
		      dialog = builder.create(); 
		}
		else if(type==1){
			builder.setMessage ("Ce vendeur n'a pas d'adresse email, il a probablement déposé son annonce sur place.\nVous pouvez le joindre par téléphone") 
		      .setCancelable (true) 
		      .setTitle("Attente de validation")
		      .setPositiveButton ("OK",new DialogInterface.OnClickListener() { 
		         public void onClick (DialogInterface dialog, int id) { 
		        	 dialog.cancel();
		         } 
		      }) ; 
		      dialog = builder.create(); 
		}
	
		return dialog;
		
	} 
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
        // Both static flags are raised whatever the request code, result code or data.
        mix=true;
        workaround=true;

        }
}
