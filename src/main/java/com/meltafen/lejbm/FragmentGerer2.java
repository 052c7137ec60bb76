/*
 * Edits an existing ad. The form is prefilled from the static values of DescriptionAnnonceGerer,
 * and the user can change its category, sub-category, brand, housing details, description, price,
 * phone and up to six photos. Spinner listeners write each selection into fields, and the submit
 * branch of onClick reads those fields, maps the positions to codes, validates the text fields and
 * starts loader 19. Each photo button opens a gallery pick. onActivityResult turns the pick into a
 * file path in selected_path, draws the thumbnails, enables the next button and starts
 * HttpUploader. Much of the state is static and is shared with MainActivity,
 * DescriptionAnnonceGerer and FragmentGerer1.
 */
package com.meltafen.lejbm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FragmentGerer2 extends Fragment implements View.OnClickListener,LoaderManager.LoaderCallbacks<ListAnnonces>{
	
	public static final String SAVE = "sauvegarde";
	/**
	 * Raised whenever a photo button starts a gallery pick, and lowered here only when a pick
	 * comes back without a usable result.
	 */
	static boolean ok = false;
	/**
	 * Each photoN flag is raised by its button before the pick and tells onActivityResult which
	 * slot of selected_path to fill. This class lowers the flags only in the failure branch of
	 * onActivityResult.
	 */
	public static boolean immo = false, depot = false, photo1 = false, photo2 = false, photo3 = false, photo4 = false,
	photo5 = false,photo6 = false, photos_selected = false, is_image_photo1 = false;
	/**
	 * Set by the category listener: both are true only for category position 2. The sub-category
	 * listener clears them for positions 2 to 6.
	 */
	public static boolean is_auto_selected = false, is_moto_selected = false;
	/**
	 * onClick reads statut but gives each of the values 0, 1 and 2 back to itself, so the submit
	 * leaves it as it was.
	 */
	public static int statut = 0;
	/**
	 * picturePath is the filesystem path of the last picked image. immo_ville is copied from the
	 * city field only when the housing category (position 6) is submitted.
	 */
	public static String picturePath, immo_ville;
	/**
	 * Filled by the three housing spinner listeners and 0 until one of them fires. Type positions
	 * 0 to 10 give 1 to 11, nature positions 0 and 1 give 1 and 2, and room positions 0 to 6 give
	 * 1 to 7 while position 7 gives 0.
	 */
	public static int immo_nature= 0, immo_nbre_pieces = 0, immo_type_loc = 0;
	
	Spinner sous_categorie_accueil,categorie_accueil, marque_auto, marque_moto, spin_logement_nature, spin_nbre_pieces, 
	spin_type_bien; LinearLayout layout_marque_auto, layout_marque_moto, layout_photos, layout_details_annonce; TableLayout layout_immobilier;
	
	ImageButton bouton_photo3 = null,bouton_photo4 = null, bouton_photo5 = null, bouton_photo6 = null;
	Button bouton_changer_photo = null, terminer_depot = null; EditText edit_telephone = null, edit_annonce_description, edit_logement_ville; 
	/**
	 * Replaced by the category listener on every category change and then set on the sub-category
	 * spinner.
	 */
	EditText edt = null; ArrayAdapter<CharSequence> adapter_sous_categorie = null; ImageButton img;
	/**
	 * categ_position and sous_categ_position hold the last positions that the two listeners
	 * handled, and onClick maps them to choix_sous_categorie. Both start at 0 for a new instance.
	 */
	Editable editable_prix = null; EditText edt_prix = null; float prix = 0; int categ_position, sous_categ_position;
	TextView euro = null; boolean reset =  false; String value = null; String titre_annonce = null;
	/**
	 * Six entries, one per photo button: index i holds the path for button i+1, and "" marks an
	 * empty slot. The list is created only when MainActivity.once_modifier is true, and it must
	 * exist before a photo result arrives or before the change-photo button is pressed.
	 */
	public static ArrayList<String> selected_path = null;
	/**
	 * choix_sous_categorie is set on submit from the category and sub-category positions.
	 * choix_marque is shared by the auto and moto brand listeners, so the last one that fired
	 * decides it.
	 */
	public static int choix_sous_categorie = 0, choix_marque = 0;
	/**
	 * Both are written only on submit. annonce_prix changes only when the price text parses as an
	 * int.
	 */
	public static String annonce_description = ""; public static int annonce_prix = 0;
	/**
	 * selectedImage is the content URI of the last successful pick and is handed to HttpUploader
	 * as the intent data.
	 */
	public static Uri selectedImage = null; public static ImageButton bouton_photo1 = null; static  ImageButton bouton_photo2 = null;
	/**
	 * v is the root of the form inflated by the latest onCreateView, and onClick's parameter of
	 * the same name hides it there. numero_telephone stays "0" until a non-empty phone is
	 * submitted.
	 */
	public static View v = null; static String numero_telephone = "0";
	static int last_ref_annonce = 0;
	/**
	 * modifier_reference is copied from DescriptionAnnonceGerer at each submit.
	 */
	static int ref_annonce = 0, modifier_reference = -1; public static String file_path = null;
	/**
	 * modifier_annonce is raised just before loader 19 starts. mix is cleared on every view
	 * creation and raised when a pick starts. workaround is raised by every activity result,
	 * whatever its outcome.
	 */
	static boolean modifier_annonce = false, mix = false, workaround = false;
	/**
	 * True only while category position 2 is selected. It lets sub-category positions 0 and 1 show
	 * the auto or moto brand list.
	 */
	boolean is_auto_moto_selected = false;
	public static ImageView image_photo1 = null;
	/**
	 * The sub-category codes by category and sub-category position, as onClick maps them.
	 */
	static final int[][] CODES_SOUS_CATEGORIES = { { 30, 65, 43, 66, 53, 32, 31 }, { 67, 41, 39, 40 },
			{ 7, 10, 34, 12, 8, 35, 11 }, { 46, 33, 36, 45, 42, 37, 64, 38, 44, 13 }, { 51, 48, 9, 49, 50, 52, 47, 57 },
			{ 63, 15, 62, 18, 14, 20, 22, 23, 16, 19, 21, 61, 17, 60 }, { 5, 4 } };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs on each view creation. It may first start the deletion path, and then it always
	 * inflates the form, wires every listener and prefills the fields, so the spinners' first
	 * selection callbacks arrive after this method has returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Cleared here so that only a pick started from this view raises it again.
		mix = false;
		// The path list is rebuilt with six empty slots only once per edit, when MainActivity
		// raises the flag. Clearing the flag lets a later view recreation, for example after
		// returning from the gallery, keep the paths already picked.
		if(MainActivity.once_modifier == true){
			selected_path = new ArrayList<String>();
			for(int i=0; i<6; i++){
				selected_path.add(i, "");
			}
			MainActivity.once_modifier = false;
		}
		FragmentGerer1.description = true;
		// When a deletion is pending, this starts loader 20, queues a replacement of content_frame
		// by the confirmation fragment on the back stack and shows a toast. The form below is
		// still inflated and returned. onLoadFinished destroys only loader 19, so a later
		// initLoader(20) on the same LoaderManager reuses the loader that already exists.
		if(DescriptionAnnonceGerer.suppression){
			getLoaderManager().initLoader(20, null, this);
			FragmentManager fm = getFragmentManager();
    		FragmentTransaction ft = fm.beginTransaction();
    		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    		ft.replace(R.id.content_frame, MainActivity.fragment_confirmation_connexion);
    		ft.addToBackStack(MainActivity.tag);
    		ft.commit();
    		Toast.makeText(getActivity(), "L'annonce a bien été supprimée", Toast.LENGTH_LONG).show();
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		v = inflater.inflate(R.layout.layout_modifier_annonce, container,false);
		err_description = (ImageView)v.findViewById(R.id.modifier_error_description);
		err_prix = (ImageView)v.findViewById(R.id.modifier_error_prix);
		err_tel = (ImageView)v.findViewById(R.id.modifier_error_numero_tel);
		image_photo1 = (ImageView)v.findViewById(R.id.miniature1);
		sous_categorie_accueil = (Spinner)v.findViewById(R.id.modifier_choix_sous_categorie_accueil);
		categorie_accueil = (Spinner)v.findViewById(R.id.modifier_choix_categorie);	
		marque_auto = (Spinner)v.findViewById(R.id.modifier_choix_marque_auto);
		marque_moto = (Spinner)v.findViewById(R.id.modifier_choix_marque_moto);
		spin_logement_nature = (Spinner)v.findViewById(R.id.modifier_spinner_nature);
		spin_nbre_pieces = (Spinner)v.findViewById(R.id.modifier_spinner_nbre_pieces);
		spin_type_bien = (Spinner)v.findViewById(R.id.modifier_spinner_type_bien);
		err_description = (ImageView)v.findViewById(R.id.modifier_error_description);
		err_prix = (ImageView)v.findViewById(R.id.modifier_error_prix);
		err_tel = (ImageView)v.findViewById(R.id.modifier_error_numero_tel);
		edit_logement_ville = (EditText)v.findViewById(R.id.modifier_edit_logement_ville);
		edit_annonce_description = (EditText)v.findViewById(R.id.modifier_details_annonce);
		edit_annonce_prix = (EditText)v.findViewById(R.id.modifier_prix_annonce);      
		edit_telephone = (EditText)v.findViewById(R.id.modifier_edit_numero_telephone);
		bouton_changer_photo = (Button)v.findViewById(R.id.modifier_bouton_changer_photo);
		bouton_photo1 = (ImageButton) v.findViewById(R.id.modifier_bouton_insertion_photo_1);
		terminer_depot = (Button)v.findViewById(R.id.modifier_bouton_terminer_annonce);
		bouton_photo2 = (ImageButton)v.findViewById(R.id.modifier_bouton_insertion_photo_2);
		bouton_photo3 = (ImageButton)v.findViewById(R.id.modifier_bouton_insertion_photo_3);
		bouton_photo4 = (ImageButton)v.findViewById(R.id.modifier_bouton_insertion_photo_4);
		bouton_photo5 = (ImageButton)v.findViewById(R.id.modifier_bouton_insertion_photo_5);
		bouton_photo6 = (ImageButton)v.findViewById(R.id.modifier_bouton_insertion_photo_6);
		layout_marque_auto = (LinearLayout)v.findViewById(R.id.modifier_layout_marque_auto);
		layout_marque_moto = (LinearLayout)v.findViewById(R.id.modifier_layout_marque_moto);
		layout_immobilier = (TableLayout)v.findViewById(R.id.modifier_layout_immobilier);
		layout_photos = (LinearLayout)v.findViewById(R.id.modifier_layout_photos);
		// The listeners are attached before the adapters are set. The spinners then report their
		// initial selection through these listeners, which is what fills categ_position, the brand
		// code and the housing codes even when the user changes nothing.
		categorie_accueil.setOnItemSelectedListener(listener_categorie);
		sous_categorie_accueil.setOnItemSelectedListener(listener_sous_categorie);
		marque_auto.setOnItemSelectedListener(listener_marque_auto);
		marque_moto.setOnItemSelectedListener(listener_marque_moto);
		spin_logement_nature.setOnItemSelectedListener(listener_nature);
		spin_nbre_pieces.setOnItemSelectedListener(listener_nbre_pieces);
		spin_type_bien.setOnItemSelectedListener(listener_type_loc);
		terminer_depot.setOnClickListener(this);
		bouton_photo1.setOnClickListener(this);  
		bouton_photo2.setOnClickListener(this);
		bouton_photo3.setOnClickListener(this);
		bouton_photo4.setOnClickListener(this);
		bouton_photo5.setOnClickListener(this);
		bouton_photo6.setOnClickListener(this);
		bouton_changer_photo.setOnClickListener(this);
		// Only the first photo button starts enabled. onActivityResult enables each following
		// button once the slot before it holds a picture, so slots fill in order.
		bouton_photo2.setEnabled(false);
		bouton_photo3.setEnabled(false);
		bouton_photo4.setEnabled(false);
		bouton_photo5.setEnabled(false);
		bouton_photo6.setEnabled(false);    
		// Every callback of this watcher is empty, so attaching it adds no behaviour to the four
		// fields.
		edit_logement_ville.addTextChangedListener(textWatcher);
		edit_annonce_description.addTextChangedListener(textWatcher);
		edit_annonce_prix.addTextChangedListener(textWatcher);
		edit_telephone.addTextChangedListener(textWatcher);
		// Each spinner gets its list from a string array resource. Only the category spinner sets
		// a separate drop-down layout.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.choix_categorie, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<CharSequence> adapter_marque_auto = ArrayAdapter.createFromResource(getActivity(), R.array.choix_marque_auto, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_marque_moto = ArrayAdapter.createFromResource(getActivity(), R.array.choix_marque_moto, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_nature = ArrayAdapter.createFromResource(getActivity(), R.array.nature_logement_offre, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_nbre_pieces = ArrayAdapter.createFromResource(getActivity(), R.array.nbre_pieces, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_type_bien = ArrayAdapter.createFromResource(getActivity(), R.array.type_bien, android.R.layout.simple_spinner_item);
		categorie_accueil.setAdapter(adapter);
		marque_auto.setAdapter(adapter_marque_auto);
		marque_moto.setAdapter(adapter_marque_moto);
		spin_logement_nature.setAdapter(adapter_nature);
		spin_nbre_pieces.setAdapter(adapter_nbre_pieces);
		spin_type_bien.setAdapter(adapter_type_bien);
		// The form is prefilled from the values held in DescriptionAnnonceGerer. The price is an
		// int shown through String.valueOf, so 0 appears as "0", not as an empty field. The ad's
		// category is selected here, and its sub-category by the category's listener.
		edit_annonce_description.setText(DescriptionAnnonceGerer.ancienne_description);
		// Every code row is scanned. Example: with ancienne_rubrique 41, row 1 holds 41 at index
		// 1, so category 1 is selected and its listener then moves the sub-category to index 1. If
		// no row holds the code, the category stays at position 0.
		for(int c=0; c<CODES_SOUS_CATEGORIES.length; c++)
			for(int s=0; s<CODES_SOUS_CATEGORIES[c].length; s++)
				if(CODES_SOUS_CATEGORIES[c][s] == DescriptionAnnonceGerer.ancienne_rubrique) categorie_accueil.setSelection(c);
		edit_annonce_prix.setText(String.valueOf(DescriptionAnnonceGerer.ancien_prix));
		edit_telephone.setText(DescriptionAnnonceGerer.ancien_tel);
		// The width cap of 50 pixels keeps each thumbnail button small whatever bitmap it shows
		// later.
		bouton_photo1.setMaxWidth(50); bouton_photo2.setMaxWidth(50); bouton_photo3.setMaxWidth(50);
		bouton_photo4.setMaxWidth(50); bouton_photo5.setMaxWidth(50); bouton_photo6.setMaxWidth(50);
		return v;
	}

	/**
	 * Loads the sub-category list that matches the chosen category, sets the visibility of the
	 * brand and housing layouts, and records categ_position. Case 2 leaves the brand layouts
	 * alone, because the sub-category listener then shows one of them. The loop after the switch
	 * indexes CODES_SOUS_CATEGORIES by position, so the category list must not have more than its
	 * seven rows.
	 */
	private AdapterView.OnItemSelectedListener listener_categorie = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapterView, View view, int position,long id) {
        	switch(position){
	       	case 0:
	       		adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_personne, android.R.layout.simple_spinner_item);
	       		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			layout_immobilier.setVisibility(View.GONE);
	       		categ_position = 0; is_moto_selected = false; is_auto_selected = false;
	       		is_auto_moto_selected = false;
	       		break;
	       case 1:
	       		adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_multimedia, android.R.layout.simple_spinner_item);
	       		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			layout_immobilier.setVisibility(View.GONE);
    			categ_position = 1; is_moto_selected = false; is_auto_selected = false;
    			is_auto_moto_selected = false;
	       		break;
	       case 2:
	    	   layout_immobilier.setVisibility(View.GONE);
		   		adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_auto_moto_bateau, android.R.layout.simple_spinner_item);
		   		is_auto_selected = true; is_moto_selected = true;
		   		is_auto_moto_selected = true;
		   		categ_position = 2;
		   		break;
	       case 3:
	    	   layout_immobilier.setVisibility(View.GONE);
	       		adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_loisirs, android.R.layout.simple_spinner_item);
	       		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			categ_position = 3; is_moto_selected = false; is_auto_selected = false;
    			is_auto_moto_selected = false;
	       		break;
	       case 4:
	    	   layout_immobilier.setVisibility(View.GONE);
	       		adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_emploi_service, android.R.layout.simple_spinner_item);
	       		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			categ_position = 4; is_moto_selected = false; is_auto_selected = false;
    			is_auto_moto_selected = false;
	       		break;
	       case 5:
	    	   layout_immobilier.setVisibility(View.GONE);
	       		adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_maison_deco_jardin, android.R.layout.simple_spinner_item);
	       		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			categ_position = 5; is_moto_selected = false; is_auto_selected = false;
    			is_auto_moto_selected = false;
	       		break;
	       case 6:
	       		adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_immobilier, android.R.layout.simple_spinner_item);
	       		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			layout_immobilier.setVisibility(View.VISIBLE);
    			categ_position = 6; is_moto_selected = false; is_auto_selected = false;
    			is_auto_moto_selected = false;
	       		break;
	   }
	   // Setting a new adapter resets the sub-category spinner to its first entry. Example: with
	   // ancienne_rubrique 10 and category 2 chosen, row 2 holds 10 at index 1, so the second
	   // entry is selected. In every other category nothing matches and the first entry stays.
	   sous_categorie_accueil.setAdapter(adapter_sous_categorie);
	   // The ad's own sub-category is selected again when it belongs to this category.
	   for(int s=0; s<CODES_SOUS_CATEGORIES[position].length; s++)
		   if(CODES_SOUS_CATEGORIES[position][s] == DescriptionAnnonceGerer.ancienne_rubrique) sous_categorie_accueil.setSelection(s);
	}      
	public void onNothingSelected(AdapterView<?> parent) {}			
};

/**
 * Records sous_categ_position for positions 0 to 6. In category 2, position 0 shows the auto brand
 * list and position 1 the moto list. In other categories these positions keep the layouts as the
 * category listener left them. Positions 7 and above change nothing, so onClick then maps whatever
 * position was recorded before.
 */
private AdapterView.OnItemSelectedListener listener_sous_categorie = new AdapterView.OnItemSelectedListener() {
    public void onItemSelected(AdapterView<?> adapterView, View v, int position,long id) {
	    	if(position == 0){
	    		if(is_auto_moto_selected){
	    			layout_marque_auto.setVisibility(View.VISIBLE);
	    			layout_marque_moto.setVisibility(View.GONE);
	    		}
	    		sous_categ_position = 0;
	    	}
	    	if(position == 1){
	    		if(is_auto_moto_selected){
	    			layout_marque_auto.setVisibility(View.GONE);
	    			layout_marque_moto.setVisibility(View.VISIBLE);
	    		}
	    		sous_categ_position = 1;
	    	}
	    	if(position == 2){
	    		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			sous_categ_position = 2;
    			is_moto_selected = false; is_auto_selected = false;
	    	}
	    	if(position == 3){
	    		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE); 
    			sous_categ_position = 3;
    			is_moto_selected = false; is_auto_selected = false;
	    	}
	    	if(position == 4){
	    		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE); 
    			sous_categ_position = 4;
    			is_moto_selected = false; is_auto_selected = false;
	    	}
	    	if(position == 5){
	    		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			sous_categ_position = 5;
    			is_moto_selected = false; is_auto_selected = false;
	    	}
	    	if(position == 6){
	    		layout_marque_auto.setVisibility(View.GONE);
    			layout_marque_moto.setVisibility(View.GONE);
    			sous_categ_position = 6;
    			is_moto_selected = false; is_auto_selected = false;
    		}
	}         
		public void onNothingSelected(AdapterView<?> parent) {}
};

/**
 * Turns a position in the auto brand list into choix_marque. Position 0 gives 0, position 1 gives
 * 31, positions 2 and 3 give 1 and 2, and positions 4 to 30 give their own number. Positions above
 * 30 keep the previous value.
 */
private AdapterView.OnItemSelectedListener listener_marque_auto = new AdapterView.OnItemSelectedListener() {
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		    switch (pos) {
		    case 0:
		    	choix_marque = 0;
		    	break;
		    case 1:
		    	choix_marque = 31;
		    	break;
		    case 2:
		    	choix_marque = 1;
		    	break;
		    case 3:
		    	choix_marque = 2;
		    	break;
		    case 4:
		    	choix_marque = 4;
		    	break;
		    case 5:
		    	choix_marque = 5;
		    	break;
		    case 6:
		    	choix_marque = 6;
		    	break;
		    case 7:
		    	choix_marque = 7;
		    	break;
		    case 8:
		    	choix_marque = 8;
		    	break;
		    case 9:
		    	choix_marque = 9;
		    	break;
		    case 10:
		    	choix_marque = 10;
		    	break;
		    case 11:
		    	choix_marque = 11;
		    	break;
		    case 12:
		    	choix_marque = 12;
		    	break;
		    case 13:
		    	choix_marque = 13;
		    	break;
		    case 14:
		    	choix_marque = 14;
		    	break;
		    case 15:
		    	choix_marque = 15;
		    	break;
		    case 16:
		    	choix_marque = 16;
		    	break;
		    case 17:
		    	choix_marque = 17;
		    	break;
		    case 18:
		    	choix_marque = 18;
		    	break;
		    case 19:
		    	choix_marque = 19;
		    	break;
		    case 20:
		    	choix_marque = 20;
		    	break;
		    case 21:
		    	choix_marque = 21;
		    	break;
		    case 22:
		    	choix_marque = 22;
		    	break;
		    case 23:
		    	choix_marque = 23;
		    	break;
		    case 24:
		    	choix_marque = 24;
		    	break;
		    case 25:
		    	choix_marque = 25;
		    	break;
		    case 26:
		    	choix_marque = 26;
		    	break;
		    case 27:
		    	choix_marque = 27;
		    	break;
		    case 28:
		    	choix_marque = 28;
		    	break;
		    case 29:
		    	choix_marque = 29;
		    	break;
		    case 30:
		    	choix_marque = 30;
		    	break;
		    }
  }
  	@Override
  	public void onNothingSelected(AdapterView<?> parent) {}	
};
		
private AdapterView.OnItemSelectedListener listener_marque_moto = new AdapterView.OnItemSelectedListener() {
		  public void onItemSelected(AdapterView<?> parent, View view, int pos,
		      long id) {
		    // Same shared choix_marque as the auto list. Positions 0 to 10 keep their own number.
		    // Positions above 10 leave the previous value.
		    switch (pos) {
		    case 0:
		    	choix_marque = 0;
		    	break;
		    case 1:
		    	choix_marque = 1;
		    	break;
		    case 2:
		    	choix_marque = 2;
		    	break;
		    case 3:
		    	choix_marque = 3;
		    	break;
		    case 4:
		    	choix_marque = 4;
		    	break;
		    case 5:
		    	choix_marque = 5;
		    	break;
		    case 6:
		    	choix_marque = 6;
		    	break;
		    case 7:
		    	choix_marque = 7;
		    	break;
		    case 8:
		    	choix_marque = 8;
		    	break;
		    case 9:
		    	choix_marque = 9;
		    	break;
		    case 10:
		    	choix_marque = 10;
		    	break;
		    }
		  }
		  	@Override
		  	public void onNothingSelected(AdapterView<?> parent) {}	
	};

	/**
	 * Example: the fourth entry (position 3) gives immo_type_loc 4. Positions above 10 keep the
	 * previous value.
	 */
	private AdapterView.OnItemSelectedListener listener_type_loc = new AdapterView.OnItemSelectedListener() {
		  public void onItemSelected(AdapterView<?> parent, View view, int pos,
		      long id) {
		    switch (pos) {
		    case 0:	
		    	immo_type_loc  = 1;
		    	break;
		    case 1:
		    	immo_type_loc = 2;
		    	break;
		    case 2:
		    	immo_type_loc  = 3;
		    	break;
		    case 3:	
		    	immo_type_loc = 4;
		    	break;
		    case 4:
		    	immo_type_loc = 5;
		    	break;
		    case 5:
		    	immo_type_loc  = 6;
		    	break;
		    case 6:	
		    	immo_type_loc = 7;
		    	break;
		    case 7:
		    	immo_type_loc = 8;
		    	break;
		    case 8:
		    	immo_type_loc  = 9;
		    	break;
		    case 9:	
		    	immo_type_loc = 10;
		    	break;
		    case 10:
		    	immo_type_loc = 11;
		    	break;
		    }
		  }
		  	@Override
		  	public void onNothingSelected(AdapterView<?> parent) {}	
	};
	
	/**
	 * Positions other than 0 and 1 keep the previous immo_nature.
	 */
	private AdapterView.OnItemSelectedListener listener_nature = new AdapterView.OnItemSelectedListener() {
		  public void onItemSelected(AdapterView<?> parent, View view, int pos,
		      long id) {
		    if (pos == 0) {
		    	immo_nature = 1;
		    }

		    if (pos == 1) {
		    	immo_nature = 2;
		    }
		  }

		  @Override
		  public void onNothingSelected(AdapterView<?> parent) {
		  }
	};
		
	/**
	 * The last listed position, 7, gives 0 and not 8. Positions above 7 keep the previous count.
	 */
	private AdapterView.OnItemSelectedListener listener_nbre_pieces = new AdapterView.OnItemSelectedListener() {
		  public void onItemSelected(AdapterView<?> parent, View view, int pos,
		      long id) {
		    switch (pos) {
		    case 0:
		    	immo_nbre_pieces = 1;
		    	break;
		    case 1:
		    	immo_nbre_pieces = 2;
		    	break;
		    case 2:
		    	immo_nbre_pieces = 3;
		    	break;
		    case 3:
		    	immo_nbre_pieces = 4;
		    	break;
		    case 4:
		    	immo_nbre_pieces = 5;
		    	break;
		    case 5:
		    	immo_nbre_pieces = 6;
		    	break;
		    case 6:
		    	immo_nbre_pieces = 7;
		    	break;
		    case 7:
		    	immo_nbre_pieces = 0;
		    	break;
		    }
		  }

		  	@Override
		  	public void onNothingSelected(AdapterView<?> parent) {}	
	};	
		
	/**
	 * Warning icons placed next to the description, price and phone fields. Every click hides them
	 * again before validating.
	 */
	ImageView err_description, err_prix, err_tel;
	/**
	 * All four flags are cleared at the start of every click. problem blocks the loader start when
	 * any required field failed.
	 */
	boolean error_description = false, error_prix = false, error_tel = false, problem = false;
	EditText edit_annonce_prix = null;
		
	/**
	 * Every click, including the photo buttons, marks the ad as modified in MainActivity and
	 * resets the error markers. The submit branch validates the fields, maps the positions to a
	 * sub-category code and starts loader 19 only if nothing failed. The photo branches each start
	 * a gallery pick.
	 */
	@Override
	public void onClick(View v) {
		MainActivity.annonce_modifiee = true;
		err_description.setVisibility(View.INVISIBLE);
		err_prix.setVisibility(View.INVISIBLE); err_tel.setVisibility(View.INVISIBLE);
		error_description = false; error_tel = false; error_prix = false; problem = false;
		if (v == terminer_depot) {
			// The connection state is refreshed here, and MainActivity.is_connected is read near
			// the end of this branch to decide whether the confirmation dialog appears.
			CheckConnection.checkConnection(getActivity());
			modifier_reference= DescriptionAnnonceGerer.modifier_reference;
			// The emptiness test trims the text, so a description of only spaces fails, but a
			// valid description is stored without trimming.
			if (edit_annonce_description.getText().toString().trim().length() > 0) {
				annonce_description = edit_annonce_description.getText().toString();
			}else {error_description = true; err_description.setVisibility(View.VISIBLE);}
			// matches("") is true only for the empty string. Text that is not a whole number in the
			// int range is marked like an empty field.
			if (!edit_annonce_prix.getText().toString().matches("")){
				try{annonce_prix = Integer.parseInt(edit_annonce_prix.getText().toString());}
				catch(NumberFormatException e){error_prix = true; err_prix.setVisibility(View.VISIBLE);}
			}else{error_prix = true; err_prix.setVisibility(View.VISIBLE);}
			// Any non-empty phone text is accepted as it is, with no check on its format.
			if(!edit_telephone.getText().toString().matches("")){
				numero_telephone= edit_telephone.getText().toString();
			}else{error_tel = true; err_tel.setVisibility(View.VISIBLE);}
			// The error dialog does not stop this method: the codes below are still mapped, and
			// only the loader start and the confirmation are skipped through problem.
			if(error_description || error_prix|| error_tel) { 
				problem = true;
				Dialog d = onCreateDialog(1);
				d.show();
			}
			// These switches give the same codes as the rows of CODES_SOUS_CATEGORIES. Example:
			// category 3 with sub-category position 7 gives 38. A position with no case in its
			// category leaves choix_sous_categorie unchanged.
			if(categ_position == 0){
				switch(sous_categ_position){
					case 0: choix_sous_categorie = 30;
					break;
					case 1: choix_sous_categorie = 65;
					break;
					case 2: choix_sous_categorie = 43;
					break;
					case 3: choix_sous_categorie = 66;
					break;
					case 4: choix_sous_categorie = 53;
					break;
					case 5: choix_sous_categorie = 32;
					break;
					case 6: choix_sous_categorie = 31;
					break;
				}
			}
			if(categ_position == 1){
				switch(sous_categ_position){
					case 0: choix_sous_categorie = 67;
					break;
					case 1: choix_sous_categorie = 41;
					break;
					case 2: choix_sous_categorie = 39;
					break;
					case 3: choix_sous_categorie = 40;
					break;
				}
			}
			if(categ_position == 2){
				switch(sous_categ_position){
					case 0: choix_sous_categorie = 7;
					break;
					case 1: choix_sous_categorie = 10;
					break;
					case 2: choix_sous_categorie = 34;
					break;
					case 3: choix_sous_categorie = 12;
					break;
					case 4: choix_sous_categorie = 8;
					break;
					case 5: choix_sous_categorie = 35;
					break;
					case 6: choix_sous_categorie = 11;
					break;
				}
			}
			if(categ_position == 3){
				switch(sous_categ_position){
					case 0: choix_sous_categorie = 46;
					break;
					case 1: choix_sous_categorie = 33;
					break;
					case 2: choix_sous_categorie = 36;
					break;
					case 3: choix_sous_categorie = 45;
					break;
					case 4: choix_sous_categorie = 42;
					break;
					case 5: choix_sous_categorie = 37;
					break;
					case 6: choix_sous_categorie = 64;
					break;
					case 7: choix_sous_categorie = 38;
					break;
					case 8: choix_sous_categorie = 44;
					break;
					case 9: choix_sous_categorie = 13;
					break;
				}
			}
			if(categ_position == 4){
				switch(sous_categ_position){
					case 0: choix_sous_categorie = 51;
					break;
					case 1: choix_sous_categorie = 48;
					break;
					case 2: choix_sous_categorie = 9;
					break;
					case 3: choix_sous_categorie = 49;
					break;
					case 4: choix_sous_categorie = 50;
					break;
					case 5: choix_sous_categorie = 52;
					break;
					case 6: choix_sous_categorie = 47;
					break;
					case 7: choix_sous_categorie = 57;
					break;
				}
			}
			if(categ_position == 5){
				switch(sous_categ_position){
					case 0: choix_sous_categorie = 63;
					break;
					case 1: choix_sous_categorie = 15;
					break;
					case 2: choix_sous_categorie = 62;
					break;
					case 3: choix_sous_categorie = 18;
					break;
					case 4: choix_sous_categorie = 14;
					break;
					case 5: choix_sous_categorie = 20;
					break;
					case 6: choix_sous_categorie = 22;
					break;
					case 7: choix_sous_categorie = 23;
					break;
					case 8: choix_sous_categorie = 16;
					break;
					case 9: choix_sous_categorie = 19;
					break;
					case 10: choix_sous_categorie = 21;
					break;
					case 11: choix_sous_categorie = 61;
					break;
					case 12: choix_sous_categorie = 17;
					break;
					case 13: choix_sous_categorie = 60;
					break;
				}
			}
			// Only the housing category copies the city and raises the static immo flag.
			if(categ_position == 6){
				immo_ville = edit_logement_ville.getText().toString();
				immo = true;
				switch(sous_categ_position){
					case 0: choix_sous_categorie = 5;
					break;
					case 1: choix_sous_categorie = 4;
					break;
				}
			}
			switch (statut) {
					case 0: statut = 0; break;
					case 1: statut = 1; break;
					case 2: statut = 2; break;
			}			
			// This check does not trim, so a description of only spaces is copied here even though
			// problem stays true.
			if(!edit_annonce_description.getText().toString().equals("")){
				annonce_description = edit_annonce_description.getText().toString();
			}			
			// The price is parsed again only when the first parse succeeded, so this call cannot
			// throw.
			if(!error_prix){
				annonce_prix = Integer.parseInt(edit_annonce_prix.getText().toString());
			}			
			if(!edit_telephone.getText().toString().matches("")){
				numero_telephone= edit_telephone.getText().toString();
			}			
			if(immo){
				 
			}
			if(!problem) {
				// Loader 19 is started only when every required field is filled. onLoadFinished
				// destroys it, so the next submit creates a fresh loader instead of reusing the
				// old one with its delivered result. The flag makes it send the changes.
				modifier_annonce = true;
				getLoaderManager().initLoader(19, null, this);
				// Loader 19 has already started at this point. Without a connection no dialog
				// appears and the form stays on screen.
				if(MainActivity.is_connected) {
					Dialog d = onCreateDialog(0);
					d.show();
				}
			}
		}else if(v == bouton_changer_photo){
			// Empties all six slots and gives every button back its camera icon. Buttons 2 to 6
			// are disabled so that photos are picked again from the first slot. The early return
			// skips the photo branches.
			for(int i=0; i<6; i++){
				selected_path.set(i, "");
			}
			bouton_photo1.setImageResource(R.drawable.camera); bouton_photo2.setImageResource(R.drawable.camera);
			bouton_photo3.setImageResource(R.drawable.camera); bouton_photo4.setImageResource(R.drawable.camera);
			bouton_photo5.setImageResource(R.drawable.camera); bouton_photo6.setImageResource(R.drawable.camera);
			bouton_photo2.setEnabled(false); bouton_photo3.setEnabled(false); bouton_photo4.setEnabled(false);
			bouton_photo5.setEnabled(false); bouton_photo6.setEnabled(false); 
			bouton_photo1.setScaleType(ImageView.ScaleType.CENTER); bouton_photo2.setScaleType(ImageView.ScaleType.CENTER); 
			bouton_photo3.setScaleType(ImageView.ScaleType.CENTER); 	bouton_photo4.setScaleType(ImageView.ScaleType.CENTER);
			bouton_photo5.setScaleType(ImageView.ScaleType.CENTER); bouton_photo6.setScaleType(ImageView.ScaleType.CENTER);
			return;
		}
		else if (v == bouton_photo1) {
			// The connection is checked before each pick. When connected, the slot's flag is
			// raised and a gallery pick of external images starts. Otherwise dialog 2 is shown and
			// no flag is raised. The five buttons after this one repeat the flow for their own
			// slot.
			CheckConnection.checkConnection(getActivity());
			if(MainActivity.is_connected){
				photo1 = true; photos_selected = true;
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				ok = true; mix = true;
				// onActivityResult accepts only this request code.
				startActivityForResult(i, MainActivity.CHECK_IMAGE);
			}else{
				Dialog d = onCreateDialog(2);
				d.show();
			}
		}else if(v == bouton_photo2){
			// Same flow as the first button, but it raises photo2 and so fills the second slot.
			CheckConnection.checkConnection(getActivity());
			if(MainActivity.is_connected){
				photos_selected = true; photo2 = true;
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				ok = true; mix = true;
				startActivityForResult(i, MainActivity.CHECK_IMAGE);
			}else{
				Dialog d = onCreateDialog(2);
				d.show();
			}
		}else if(v == bouton_photo3){
			CheckConnection.checkConnection(getActivity());
			if(MainActivity.is_connected){
				photos_selected = true; photo3 = true;
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				ok = true; mix = true;
				startActivityForResult(i, MainActivity.CHECK_IMAGE);
			}else{
				Dialog d = onCreateDialog(2);
				d.show();
			}
		}else if(v == bouton_photo4){
			CheckConnection.checkConnection(getActivity());
			if(MainActivity.is_connected){
				photos_selected = true; photo4 = true;
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				ok = true; mix = true;
				startActivityForResult(i, MainActivity.CHECK_IMAGE);
			}else{
				Dialog d = onCreateDialog(2);
				d.show();
			}
		}else if(v == bouton_photo5){
			CheckConnection.checkConnection(getActivity());
			if(MainActivity.is_connected){
				photos_selected = true; photo5 = true;
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				ok = true; mix = true;
				startActivityForResult(i, MainActivity.CHECK_IMAGE);
			}else{
				Dialog d = onCreateDialog(2);
				d.show();
			}
		}else if(v == bouton_photo6){
			CheckConnection.checkConnection(getActivity());
			if(MainActivity.is_connected){
				photos_selected = true; photo6 = true;
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				ok = true; mix = true;
				startActivityForResult(i, MainActivity.CHECK_IMAGE);
			}else{
				Dialog d = onCreateDialog(2);
				d.show();
			}
		}
	}
	@Override
	public Loader<ListAnnonces> onCreateLoader(int id, Bundle args) {
		// Every id, both 19 from the submit and 20 from the deletion path, gets a new
		// LoaderAnnonces on the activity, and args are ignored.
		return new LoaderAnnonces(getActivity());
	}
	@Override
	public void onLoadFinished(Loader<ListAnnonces> loader, ListAnnonces data) {
		// The result data is not read here. Loader 20 is left in place.
		if (loader.getId() == 19) {
			getLoaderManager().destroyLoader(19);
		}
	}
	@Override
	public void onLoaderReset(Loader<ListAnnonces> loader) {}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Raised for every result, including a cancelled pick, before the result is checked.
			workaround = true;
			// Only handles request code CHECK_IMAGE returned with RESULT_OK and carrying data. Any
			// other result leaves the paths and thumbnails unchanged and starts no upload.
			if (requestCode == MainActivity.CHECK_IMAGE && resultCode == Activity.RESULT_OK && data != null) { 
				// The content URI is resolved to a filesystem path through the MediaStore DATA
				// column of the cursor's first row. The cursor is closed before the path is used.
				selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
					cursor.close();
				// Every raised flag stores the same picturePath in its own slot, so one pick with
				// two flags up fills two slots. Each slot that gets a non-empty path shows it as a
				// thumbnail, scaled to fit, and enables the next button.
				if(photo1){
					selected_path.set(0, picturePath);
					if(!selected_path.get(0).equals("")){
						bouton_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
						bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
						bouton_photo2.setEnabled(true);
					}
				}
				// Slot 1 is redrawn too, because a recreated view starts with blank buttons while
				// the static selected_path keeps its paths.
				if(photo2){
					selected_path.set(1, picturePath);
					if(!selected_path.get(1).equals("")){
						bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));
						bouton_photo2.setScaleType(ImageView.ScaleType.FIT_XY);
						bouton_photo3.setEnabled(true);
					}
					bouton_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
					bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
					bouton_photo2.setEnabled(true);
				}
		
			// Besides slot 3, the earlier slots 1 and 2 are redrawn from their stored paths and
			// their buttons enabled again.
			if(photo3){
				selected_path.set(2, picturePath);
				if(!selected_path.get(2).equals("")){
					bouton_photo3.setImageBitmap(setImageToImageView(selected_path.get(2)));
					bouton_photo3.setScaleType(ImageView.ScaleType.FIT_XY);
					bouton_photo4.setEnabled(true);
				}
				bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));
				bouton_photo2.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo3.setEnabled(true);
				bouton_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
				bouton_photo2.setEnabled(true);
			}
			// Slots 1 to 3 are redrawn and buttons 2 to 4 enabled again, so a fresh view shows all
			// earlier picks.
			if(photo4){
				selected_path.set(3, picturePath);
				if(!selected_path.get(3).equals("")){
					bouton_photo4.setImageBitmap(setImageToImageView(selected_path.get(3)));
					bouton_photo4.setScaleType(ImageView.ScaleType.FIT_XY);
					bouton_photo5.setEnabled(true);
				}
				bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));
				bouton_photo2.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo3.setEnabled(true);
				bouton_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
				bouton_photo2.setEnabled(true);
				bouton_photo3.setImageBitmap(setImageToImageView(selected_path.get(2)));
				bouton_photo3.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo4.setEnabled(true);
			}
			// Slots 1 to 4 are redrawn and buttons 2 to 5 enabled again.
			if(photo5){
				selected_path.set(4, picturePath);
				if(!selected_path.get(4).equals("")){
					bouton_photo5.setImageBitmap(setImageToImageView(selected_path.get(4)));
					bouton_photo5.setScaleType(ImageView.ScaleType.FIT_XY);
					bouton_photo6.setEnabled(true);
				}
				bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));
				bouton_photo2.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo3.setEnabled(true);
				bouton_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
				bouton_photo2.setEnabled(true);
				bouton_photo3.setImageBitmap(setImageToImageView(selected_path.get(2)));
				bouton_photo3.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo4.setEnabled(true);
				bouton_photo4.setImageBitmap(setImageToImageView(selected_path.get(3)));
				bouton_photo4.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo5.setEnabled(true);
			}
			// The sixth slot enables no further button. Slots 1 to 5 are redrawn and all six
			// buttons are enabled.
			if(photo6){
				selected_path.set(5, picturePath);
				if(!selected_path.get(5).equals("")){
					bouton_photo6.setImageBitmap(setImageToImageView(selected_path.get(5)));
					bouton_photo6.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));
				bouton_photo2.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo3.setEnabled(true);
				bouton_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
				bouton_photo2.setEnabled(true);
				bouton_photo3.setImageBitmap(setImageToImageView(selected_path.get(2)));
				bouton_photo3.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo4.setEnabled(true);
				bouton_photo4.setImageBitmap(setImageToImageView(selected_path.get(3)));
				bouton_photo4.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo5.setEnabled(true);
				bouton_photo5.setImageBitmap(setImageToImageView(selected_path.get(4)));
				bouton_photo5.setScaleType(ImageView.ScaleType.FIT_XY);
				bouton_photo6.setEnabled(true);
			}
				// Each successful pick starts HttpUploader with the picked content URI, whichever
				// slot it filled.
				Intent uploadIntent = new Intent(getActivity(), HttpUploader.class);
				uploadIntent.setData(selectedImage);
				getActivity().startService(uploadIntent);					
			} 
			// A pick that brings nothing back lowers the flags that its button raised, which
			// HttpUploader would otherwise lower: the next pick fills its own slot alone.
			else {
				photo1 = photo2 = photo3 = photo4 = photo5 = photo6 = false;
				ok = false;
			}
		}
	    	    
	    private TextWatcher textWatcher = new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }
	        @Override
	        public void afterTextChanged(Editable s) {
	        }
	    };
	    
	    /**
	     * Builds one of three dialogs: 0 confirms the changes, 1 reports missing fields and 2
	     * reports a failed photo load. Any other id returns null, and every caller calls show() on
	     * the result, so only these three ids may be passed.
	     */
	    protected Dialog onCreateDialog(int id) {
	    	Dialog dialog = null;
	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			if(id == 0){
		    	builder.setMessage("Vos modifications ont bien été prises en compte et sont en attente de validation par nos services ") 
		 		.setCancelable(true).setTitle("Attente de validation")
		 		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		 			// Pressing OK on the confirmation replaces content_frame with the confirmation
		 			// fragment and adds the change to the back stack under MainActivity.tag.
		 			public void onClick(DialogInterface dialog, int id) {
				    	FragmentManager f = getFragmentManager();
				    	f.beginTransaction().replace(R.id.content_frame, MainActivity.fragment_confirmation_connexion)
						.addToBackStack(MainActivity.tag)
						.commit();
		 			}
		 		});  		
	    		dialog = builder.create();
	    	} else if(id == 1){
	    		builder.setMessage("Veuillez compléter la saisie des champs obligatoires")
	      		.setCancelable(true).setTitle("Erreur saisie");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// OK only closes the dialog and leaves the form as the user entered it.
					public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
				});
				dialog = builder.create();
	    	}else if(id == 2){
	    		builder.setMessage("Impossible de charger la photo. Connexion faible ou inexistante.")
	      		.setCancelable(true).setTitle("Etat Internet");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
				});
				dialog = builder.create();
	    	}
			return dialog;
	    }  
	    
	    /**
	     * Decodes the image at file_path into a bitmap small enough for a thumbnail. A first pass
	     * reads only the size, and a second pass decodes with a power-of-two inSampleSize.
	     * Example: 2000x1500 halves to 1000x750 and then to 500x375, so the scale is 4 and the
	     * result is about 500x375.
	     */
	    public Bitmap setImageToImageView(String file_path){
	    	BitmapFactory.Options o = new BitmapFactory.Options();
	    	// A bounds-only decode fills outWidth and outHeight without allocating pixels.
	    	o.inJustDecodeBounds = true;
	    	BitmapFactory.decodeFile(file_path, o);
	    	int width_tmp=o.outWidth, height_tmp=o.outHeight;
	    	int scale=1;

	    	while(true){
	    		// Halving goes on while either side is still 512 or more. An unreadable path
	    		// leaves both bounds below 512, so the loop stops at once with scale 1, and the
	    		// second decode gives no bitmap.
	    		if(width_tmp>=512 || height_tmp>=512){
	    			width_tmp/=2;
	    			height_tmp/=2;
	    			scale*=2;
	    		} else {
	    			break;
	    		}		    	
	    	}		    
	    	BitmapFactory.Options o2 = new BitmapFactory.Options();
	    	o2.inSampleSize = scale;
	    	return BitmapFactory.decodeFile(file_path, o2);
	    }
	}
