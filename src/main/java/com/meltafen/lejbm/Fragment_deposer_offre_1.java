/*
 * Runs the form for posting a classified ad: category and sub-category spinners, vehicle brand
 * rows, a real-estate block, description, price and phone fields, and six photo slots. Spinner
 * listeners turn each selected position into a number kept in static fields. The finish button
 * maps the category pair to a sub-category code, checks the text fields, and only when nothing is
 * missing and the device is connected starts loader 2 and shows a confirmation. Photo buttons open
 * the image picker; onActivityResult stores the returned file path in selected_path, draws reduced
 * thumbnails, enables the next slot and starts HttpUploader. onCreateView must run first, since it
 * binds every view the listeners and onClick touch.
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Serves as the loader callback for both loader ids it starts and as the single click listener for
 * the finish, change-photo and six photo buttons, which onClick tells apart by comparing view
 * references.
 */
public class Fragment_deposer_offre_1 extends Fragment implements LoaderManager.LoaderCallbacks<ListAnnonces>, View.OnClickListener
{

	/**
	 * Static, so it keeps pointing at the button from the latest onCreateView and is reachable
	 * from other classes without an instance.
	 */
	public static ImageButton bouton_photo1 = null;

	ImageButton bouton_photo3 = null;
	ImageButton bouton_photo4 = null;
	ImageButton bouton_photo5 = null;
	ImageButton bouton_photo6 = null;
	Button bouton_changer_photo = null;
	/**
	 * Static like bouton_photo1, while slots 3 to 6 are instance fields; all six are rebound on
	 * each onCreateView.
	 */
	static ImageButton bouton_photo2 = null;
	Button terminer_depot = null;
	EditText edt = null ;
	String titre_annonce = null ;
	Spinner categorie_accueil ;
	Spinner sous_categorie_accueil ;
	Spinner marque_auto;
	Spinner marque_moto;
	LinearLayout layout_marque_auto;
	LinearLayout layout_marque_moto;
	TableLayout layout_immobilier;
	LinearLayout layout_photos;
	LinearLayout layout_details_annonce;
	Spinner spin_logement_nature;
	Spinner spin_nbre_pieces;
	Spinner spin_type_bien;
	EditText edit_annonce_description;
	EditText edit_logement_ville;
	ImageButton img;


	/**
	 * Real-estate values written by the type, nature and room-count spinner listeners; immo_ville
	 * is copied from the town field only when a category 6 ad is submitted.
	 */
	public static int immo_type_loc;
	public static int immo_nature;
	public static int immo_nbre_pieces;
	public static String immo_ville;



	/**
	 * ok is set true just before each picker launch and false when a pick returns nothing usable.
	 */
	static boolean ok = false;
	static boolean is_last_ref = false;

	static int last_ref_annonce = 0 ;
	static int ref_annonce = 0;
	/**
	 * Receives the phone text on submission when the field is not empty; otherwise it keeps its
	 * previous value, starting at "0".
	 */
	static String numero_telephone = "0";
	

	/**
	 * mix is lowered on every onCreateView and raised just before a picker launch.
	 */
	static boolean mix = false;
	/**
	 * Both come from the latest accepted pick: selectedImage is the URI the picker returned,
	 * picturePath the file path looked up for it.
	 */
	public static String picturePath;
	public static Uri selectedImage;
	public static boolean is_auto_selected = false;
	public static boolean is_moto_selected = false;

	public static int statut = 0;

	public static final String SAVE = "sauvegarde";

	/**
	 * Raised when a category 6 ad is submitted; nothing in this class lowers it again.
	 */
	public static boolean immo = false; 

	/**
	 * Raised only when the form passes the checks and the device is connected, right before loader
	 * 2 starts.
	 */
	public static boolean depot = false ;
	/**
	 * Each photoN flag is raised by its own button before the picker opens, and onActivityResult
	 * fills every slot whose flag is up, so two raised flags would put the same path in two slots.
	 */
	public static boolean photo1 = false;
	public static boolean photo2 = false;
	public static boolean photo3 = false;
	public static boolean photo4 = false;
	public static boolean photo5 = false;
	public static boolean photo6 = false;
	/**
	 * Raised by any photo button click that reaches the picker; not lowered here.
	 */
	public static boolean photos_selected = false;

	/**
	 * Six entries, index i for slot i+1, with "" marking an empty slot. It is built once while
	 * MainActivity.once_deposer is true, so it outlives the view and keeps its paths across
	 * recreations.
	 */
	public static ArrayList<String> selected_path = null ;
	public static boolean is_image_photo1 = false;

	/**
	 * choix_sous_categorie is set at submission from the category pair; choix_marque is set by
	 * whichever brand spinner fired last, since both write it.
	 */
	public static int choix_sous_categorie = 0;
	public static int choix_marque = 0;

	/**
	 * Copied from the form on submission; annonce_prix changes only when the price text parses as
	 * an int.
	 */
	public static String annonce_description = "";
	public static int annonce_prix = 0;
	/**
	 * Set to the inflated layout in onCreateView; inside onClick the parameter of the same name
	 * hides it.
	 */
	public static View v = null;

	public static String file_path = null;

	public static ImageView image_photo1 = null;
	
	static boolean workaround = false;
	/**
	 * Positions recorded by the category and sub-category listeners, both starting at 0; onClick
	 * reads the pair to choose the sub-category code.
	 */
	int categ_position;

	int sous_categ_position;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	/**
	 * Replaced on every category selection with the string array matching that category, then set
	 * on the sub-category spinner.
	 */
	ArrayAdapter<CharSequence> adapter_sous_categorie = null;
	Editable editable_prix = null;
	EditText edt_prix = null ;
	float prix = 0 ;
	TextView euro = null ;

	boolean reset = false;
	String value = null;
	String TAG = "Fragment_deposer";





	EditText edit_annonce_prix = null ;

	EditText edit_telephone = null ;

	/**
	 * Id of the loader started in onCreateView; onLoadFinished uses it to tell this loader from id
	 * 2, the one started on submission.
	 */
	private int LOADER_REFERENCE = 3;

	/**
	 * Inflates the form, binds every view, attaches listeners, fills the spinners and starts the
	 * reference loader. The listeners must be attached before the adapters are set, because the
	 * first selection a spinner reports is what fills the sub-category list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);



		// Only the first creation builds the list; later ones keep the existing paths, even though
		// the freshly inflated buttons show the layout's defaults.
		if (MainActivity.once_deposer == true)
		{
			selected_path = new ArrayList<String>();
			// Pre-filling six empty strings keeps indexes 0 to 5 valid for the set calls in
			// onActivityResult and the change-photo reset.
			for (int i = 0 ; i < 6 ; i++)
			{
				selected_path.add(i, "");
			}
			MainActivity.once_deposer = false;
		}

		// Clearing mix here means a new view starts with it down until a picker is launched again.
		is_last_ref = true;

		mix = false;

		v = inflater.inflate(R.layout.layout_depot, container, false);

		image_photo1 = (ImageView) v.findViewById(R.id.miniature1);



		err_description = (ImageView) v.findViewById(R.id.error_description);
		err_prix = (ImageView) v.findViewById(R.id.error_prix);
		err_tel = (ImageView) v.findViewById(R.id.error_numero_tel);

		sous_categorie_accueil = (Spinner) v.findViewById(R.id.choix_sous_categorie);
		categorie_accueil = (Spinner) v.findViewById(R.id.choix_categorie);
		marque_auto = (Spinner) v.findViewById(R.id.choix_marque_auto);
		marque_moto = (Spinner) v.findViewById(R.id.choix_marque_moto);
		spin_logement_nature = (Spinner) v.findViewById(R.id.spinner_nature);
		spin_nbre_pieces = (Spinner) v.findViewById(R.id.spinner_nbre_pieces);
		spin_type_bien = (Spinner) v.findViewById(R.id.spinner_type_bien);

		edit_logement_ville = (EditText) v.findViewById(R.id.edit_logement_ville);
		edit_annonce_description = (EditText) v.findViewById(R.id.details_annonce);
		edit_annonce_prix = (EditText) v.findViewById(R.id.prix_annonce);
		edit_telephone = (EditText) v.findViewById(R.id.edit_numero_telephone);



		bouton_changer_photo = (Button) v.findViewById(R.id.bouton_changer_photo) ;
		bouton_photo1 = (ImageButton) v.findViewById(R.id.bouton_insertion_photo_1);
		terminer_depot = (Button) v.findViewById(R.id.bouton_terminer_annonce);
		bouton_photo2 = (ImageButton) v.findViewById(R.id.bouton_insertion_photo_2) ;
		bouton_photo3 = (ImageButton) v.findViewById(R.id.bouton_insertion_photo_3) ;
		bouton_photo4 = (ImageButton) v.findViewById(R.id.bouton_insertion_photo_4) ;
		bouton_photo5 = (ImageButton) v.findViewById(R.id.bouton_insertion_photo_5) ;
		bouton_photo6 = (ImageButton) v.findViewById(R.id.bouton_insertion_photo_6);
		layout_marque_auto = (LinearLayout) v.findViewById(R.id.layout_marque_auto) ;
		layout_marque_moto = (LinearLayout) v.findViewById(R.id.layout_marque_moto) ;
		layout_immobilier = (TableLayout) v.findViewById(R.id.layout_immobilier) ;
		layout_photos = (LinearLayout) v.findViewById(R.id.layout_photos);



		// Every spinner gets its listener here; the category listener in turn gives the
		// sub-category spinner its adapter.
		categorie_accueil.setOnItemSelectedListener(listener_categorie);
		sous_categorie_accueil.setOnItemSelectedListener(listener_sous_categorie);
		marque_auto.setOnItemSelectedListener(listener_marque_auto);
		marque_moto.setOnItemSelectedListener(listener_marque_moto);
		spin_logement_nature.setOnItemSelectedListener(listener_nature);
		spin_nbre_pieces.setOnItemSelectedListener(listener_nbre_pieces);
		spin_type_bien.setOnItemSelectedListener(listener_type_loc);

		terminer_depot.setOnClickListener(this) ;
		bouton_photo1.setOnClickListener(this);
		bouton_photo2.setOnClickListener(this);
		bouton_photo3.setOnClickListener(this);
		bouton_photo4.setOnClickListener(this);
		bouton_photo5.setOnClickListener(this);
		bouton_photo6.setOnClickListener(this);
		bouton_changer_photo.setOnClickListener(this);

		// Only slot 1 starts enabled; onActivityResult enables slot n+1 once slot n shows a picked
		// image.
		bouton_photo2.setEnabled(false) ;
		bouton_photo3.setEnabled(false) ;
		bouton_photo4.setEnabled(false) ;
		bouton_photo5.setEnabled(false) ;
		bouton_photo6.setEnabled(false) ;

		// The same watcher is attached to all four text fields.
		edit_logement_ville.addTextChangedListener(textWatcher);
		edit_annonce_description.addTextChangedListener(textWatcher);
		edit_annonce_prix.addTextChangedListener(textWatcher);
		edit_telephone.addTextChangedListener(textWatcher);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.choix_categorie,
						android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final ArrayAdapter<CharSequence> adapter_marque_auto = ArrayAdapter
				.createFromResource(getActivity(), R.array.choix_marque_auto,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> adapter_marque_moto = ArrayAdapter
				.createFromResource(getActivity(), R.array.choix_marque_moto,
						android.R.layout.simple_spinner_item);

		final ArrayAdapter<CharSequence> adapter_nature = ArrayAdapter
				.createFromResource(getActivity(), R.array.nature_logement_offre,
						android.R.layout.simple_spinner_item);

		final ArrayAdapter<CharSequence> adapter_nbre_pieces = ArrayAdapter
				.createFromResource(getActivity(), R.array.nbre_pieces,
						android.R.layout.simple_spinner_item);

		final ArrayAdapter<CharSequence> adapter_type_bien = ArrayAdapter
				.createFromResource(getActivity(), R.array.type_bien,
						android.R.layout.simple_spinner_item);





		// Setting the category adapter makes the spinner report its first item to
		// listener_categorie, which builds the sub-category adapter; sous_categorie_accueil has
		// none before that. The other spinners likewise report position 0, setting choix_marque to
		// 0 and the immo values to their first codes.
		categorie_accueil.setAdapter(adapter);
		marque_auto.setAdapter(adapter_marque_auto);
		marque_moto.setAdapter(adapter_marque_moto);
		spin_logement_nature.setAdapter(adapter_nature);
		spin_nbre_pieces.setAdapter(adapter_nbre_pieces);
		spin_type_bien.setAdapter(adapter_type_bien);

		// Sets a 50-pixel maximum width on each photo button.
		bouton_photo1.setMaxWidth(50);
		bouton_photo2.setMaxWidth(50);
		bouton_photo3.setMaxWidth(50);
		bouton_photo4.setMaxWidth(50);
		bouton_photo5.setMaxWidth(50);
		bouton_photo6.setMaxWidth(50);

		// onCreateLoader builds the loader for this id, and onLoadFinished destroys it once it
		// delivers.
		getLoaderManager().initLoader(LOADER_REFERENCE, null, this);

		return v; 	


	}

	/**
	 * True only while category position 2 is selected; the sub-category listener reads it to
	 * decide whether positions 0 and 1 show a brand row.
	 */
	boolean is_auto_moto_selected = false;

	/**
	 * Maps category positions 0 to 6 to a sub-category array, sets which blocks are visible,
	 * records categ_position and resets the vehicle flags. Only position 6 shows the real-estate
	 * block. Position 2 raises all three vehicle flags and leaves the brand rows as they were, so
	 * the sub-category listener decides which of the two appears. Any other position keeps the
	 * previous adapter.
	 */
	private AdapterView.OnItemSelectedListener listener_categorie = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id){  

			switch(position){
			case 0:
				adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_personne, android.R.layout.simple_spinner_item);
				layout_marque_auto.setVisibility(View.GONE);
				layout_marque_moto.setVisibility(View.GONE);
				layout_immobilier.setVisibility(View.GONE) ;
				categ_position = 0 ;
				is_moto_selected = false ;
				is_auto_selected = false ;
				is_auto_moto_selected = false ;

				break; 

			case 1: 
				adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_multimedia, android.R.layout.simple_spinner_item);
				layout_marque_auto.setVisibility(View.GONE);
				layout_marque_moto.setVisibility(View.GONE);
				layout_immobilier.setVisibility(View.GONE) ;
				categ_position = 1 ;
				is_moto_selected = false ;
				is_auto_selected = false ;
				is_auto_moto_selected = false ;

				break ;

			case 2:
				layout_immobilier.setVisibility(View.GONE) ;
				adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_auto_moto_bateau, android.R.layout.simple_spinner_item);
				is_auto_selected = true;
				is_moto_selected = true ;
				is_auto_moto_selected = true ;
				categ_position = 2 ;


				break ;

			case 3: 
				layout_immobilier.setVisibility(View.GONE) ;
				adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_loisirs, android.R.layout.simple_spinner_item);
				layout_marque_auto.setVisibility(View.GONE);
				layout_marque_moto.setVisibility(View.GONE);
				categ_position = 3 ;
				is_moto_selected = false ;
				is_auto_selected = false ;
				is_auto_moto_selected = false ;


				break ;

			case 4: 
				layout_immobilier.setVisibility(View.GONE) ;
				adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_emploi_service, android.R.layout.simple_spinner_item);
				layout_marque_auto.setVisibility(View.GONE);
				layout_marque_moto.setVisibility(View.GONE);
				categ_position = 4 ;
				is_moto_selected = false ;
				is_auto_selected = false ;
				is_auto_moto_selected = false ;


				break ;

			case 5:
				layout_immobilier.setVisibility(View.GONE) ;
				adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_maison_deco_jardin, android.R.layout.simple_spinner_item);
				layout_marque_auto.setVisibility(View.GONE);
				layout_marque_moto.setVisibility(View.GONE);
				categ_position = 5 ;
				is_moto_selected = false ;
				is_auto_selected = false ;
				is_auto_moto_selected = false ;

				break; 

			case 6:
				adapter_sous_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_sous_categorie_immobilier, android.R.layout.simple_spinner_item);
				layout_marque_auto.setVisibility(View.GONE);
				layout_marque_moto.setVisibility(View.GONE);
				layout_immobilier.setVisibility(View.VISIBLE) ;
				categ_position = 6 ;
				is_moto_selected = false ;
				is_auto_selected = false ;
				is_auto_moto_selected = false ;

				break; 
			}


			// Giving the sub-category spinner a new adapter each time lists only the
			// sub-categories of the chosen category.
			sous_categorie_accueil.setAdapter(adapter_sous_categorie);

		}

		@Override
		public void onNothingSelected(final AdapterView<?> parent) { }};

		/**
		 * Records the sub-category position for onClick. Under category 2, position 0 shows the
		 * auto brand row and position 1 the moto brand row; in other categories those two
		 * positions change no visibility. Positions 2 and up hide both rows and lower
		 * is_auto_selected and is_moto_selected but leave is_auto_moto_selected raised.
		 */
		private AdapterView.OnItemSelectedListener listener_sous_categorie = new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id){  

				if (position == 0 )
				{ 
					if (is_auto_moto_selected == true)
					{
						layout_marque_auto.setVisibility(View.VISIBLE);
						layout_marque_moto.setVisibility(View.GONE);
					}

					sous_categ_position = 0;

				}
				if (position == 1 )
				{
					if (is_auto_moto_selected == true)
					{
						layout_marque_auto.setVisibility(View.GONE);
						layout_marque_moto.setVisibility(View.VISIBLE);
					}
					sous_categ_position = 1;

				}
				if (position == 2 )
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);

					sous_categ_position = 2;
					is_moto_selected = false ;
					is_auto_selected = false ;
				}
				if (position == 3 )
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);

					sous_categ_position = 3;
					is_moto_selected = false ;
					is_auto_selected = false ;
				}
				if (position == 4 )
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 4;


					is_moto_selected = false ;
					is_auto_selected = false ;
				}
				if (position == 5 )
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);

					sous_categ_position = 5;
					is_moto_selected = false ;
					is_auto_selected = false ;
				}
				if (position == 6 )
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 6;

					is_moto_selected = false ;
					is_auto_selected = false ;
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) { }};


			/**
			 * Turns the auto brand position into choix_marque: position 0 gives 0, 1 gives 31, 2
			 * gives 1, 3 gives 2, and positions 4 to 30 give their own value, so position 4 gives
			 * 4. A position above 30 leaves choix_marque unchanged.
			 */
			private AdapterView.OnItemSelectedListener listener_marque_auto = new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					switch (pos)
					{
					case 0:
						choix_marque = 0;
						break ;
					case 1:
						choix_marque = 31 ;
						break ;
					case 2:
						choix_marque = 1 ;
						break ;
					case 3:
						choix_marque = 2 ;
						break ;
					case 4:
						choix_marque = 4 ;
						break ;
					case 5:
						choix_marque = 5 ;
						break ;
					case 6:
						choix_marque = 6 ;
						break ;
					case 7:
						choix_marque = 7 ;
						break ;
					case 8:
						choix_marque = 8 ;
						break ;
					case 9:
						choix_marque = 9 ;
						break ;
					case 10:
						choix_marque = 10 ;
						break ;
					case 11:
						choix_marque = 11 ;
						break ;
					case 12:
						choix_marque = 12 ;
						break ;
					case 13:
						choix_marque = 13 ;
						break ;
					case 14:
						choix_marque = 14 ;
						break ;
					case 15:
						choix_marque = 15 ;
						break ;
					case 16:
						choix_marque = 16 ;
						break ;
					case 17:
						choix_marque = 17 ;
						break ;
					case 18:
						choix_marque = 18 ;
						break ;
					case 19:
						choix_marque = 19 ;
						break ;
					case 20:
						choix_marque = 20 ;
						break ;
					case 21:
						choix_marque = 21 ;
						break ;
					case 22:
						choix_marque = 22 ;
						break ;
					case 23:
						choix_marque = 23 ;
						break ;
					case 24:
						choix_marque = 24 ;
						break ;
					case 25:
						choix_marque = 25 ;
						break ;
					case 26:
						choix_marque = 26 ;
						break ;
					case 27:
						choix_marque = 27 ;
						break ;
					case 28:
						choix_marque = 28 ;
						break ;
					case 29:
						choix_marque = 29 ;
						break ;
					case 30:
						choix_marque = 30 ;
						break ;
					

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			};



			/**
			 * Moto brand positions 0 to 10 give the same number in choix_marque; higher positions
			 * leave it unchanged. It shares the field with the auto spinner, so the spinner that
			 * reported last decides the value.
			 */
			private AdapterView.OnItemSelectedListener listener_marque_moto = new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					switch (pos)
					{
					case 0:
						choix_marque = 0;
						break ;
					case 1:
						choix_marque = 1 ;
						break ;
					case 2:
						choix_marque = 2 ;
						break ;
					case 3:
						choix_marque = 3 ;
						break ;
					case 4:
						choix_marque = 4 ;
						break ;
					case 5:
						choix_marque = 5 ;
						break ;
					case 6:
						choix_marque = 6 ;
						break ;
					case 7:
						choix_marque = 7 ;
						break ;
					case 8:
						choix_marque = 8 ;
						break ;
					case 9:
						choix_marque = 9 ;
						break ;
					case 10:
						choix_marque = 10 ;
						break ;

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			};


			/**
			 * Stores position plus one, so position 0 gives 1 and position 10 gives 11; positions
			 * above 10 leave the previous value.
			 */
			private AdapterView.OnItemSelectedListener listener_type_loc = new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					switch (pos)
					{
					case 0:
						immo_type_loc = 1;
						break ;
					case 1:
						immo_type_loc = 2 ;
						break ;
					case 2:
						immo_type_loc = 3 ;
						break ;
					case 3:
						immo_type_loc = 4 ;
						break ;
					case 4:
						immo_type_loc = 5 ;
						break ;
					case 5:
						immo_type_loc = 6 ;
						break ;
					case 6:
						immo_type_loc = 7 ;
						break ;
					case 7:
						immo_type_loc = 8;
						break ;
					case 8:
						immo_type_loc = 9 ;
						break ;
					case 9:
						immo_type_loc = 10 ;
						break ;
					case 10:
						immo_type_loc = 11 ;
						break ;
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			};


			/**
			 * Position 0 gives 1 and position 1 gives 2; any other position leaves immo_nature as
			 * it was.
			 */
			private AdapterView.OnItemSelectedListener listener_nature = new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					if (pos == 0)
					{
						immo_nature = 1;
					}
					if (pos == 1)
					{
						immo_nature = 2;
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}

			};

			/**
			 * Positions 0 to 6 give their position plus one, so position 3 gives 4, while position
			 * 7 gives 0; other positions leave the value unchanged.
			 */
			private AdapterView.OnItemSelectedListener listener_nbre_pieces = new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					switch (pos)
					{
					case 0:
						immo_nbre_pieces = 1;
						break ;
					case 1:
						immo_nbre_pieces = 2 ;
						break ;
					case 2:
						immo_nbre_pieces = 3 ;
						break ;
					case 3:
						immo_nbre_pieces = 4 ;
						break ;
					case 4:
						immo_nbre_pieces = 5 ;
						break ;
					case 5:
						immo_nbre_pieces = 6;
						break ;
					case 6:
						immo_nbre_pieces = 7 ;
						break ;
					case 7:
						immo_nbre_pieces = 0;
						break ;


					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}

			};



			/**
			 * All three callbacks have empty bodies, so typing changes no state; the fields are
			 * read only when the finish button is clicked.
			 */
			private TextWatcher textWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s) {


				}

			};

			/**
			 * Error icons beside the description, price and phone fields, hidden at the start of
			 * each submission and shown for each field that fails.
			 */
			ImageView err_description;
			ImageView err_prix;
			ImageView err_tel;

			/**
			 * Sets MainActivity.annonce_deposee on every click, photo and change-photo buttons
			 * included, before finding which button was pressed.
			 */
			public void onClick(View v)
			{

				MainActivity.annonce_deposee = true;


				if (v == terminer_depot)
				{

					
					
					// Icons and error flags are cleared first so the result of an earlier click
					// cannot block or mark this one.
					CheckConnection.checkConnection(getActivity());
					err_description.setVisibility(View.INVISIBLE);
					err_prix.setVisibility(View.INVISIBLE);
					err_tel.setVisibility(View.INVISIBLE);
					error_description = false;
					error_tel = false;
					error_prix = false;
					problem = false ;

					// Turns the category and sub-category positions into the sub-category number
					// sent with the ad. For example, category 2 with sub-category 1 gives 10, and
					// category 0 with sub-category 4 gives 53. A pair with no case leaves
					// choix_sous_categorie at its previous value.
					if (categ_position == 0)
					{
						switch (sous_categ_position)
						{
						case 0:
							choix_sous_categorie = 30;
							break;
						case 1:
							choix_sous_categorie = 65;
							break;
						case 2:
							choix_sous_categorie = 43;
							break;
						case 3:
							choix_sous_categorie = 66;
							break;
						case 4:
							choix_sous_categorie = 53;
							break;
						case 5:
							choix_sous_categorie = 32;
							break;
						case 6:
							choix_sous_categorie = 31;
							break;
						}
					}

					if (categ_position == 1)
					{
						switch (sous_categ_position)
						{
						case 0:
							choix_sous_categorie = 67;
							break;
						case 1:
							choix_sous_categorie = 41;
							break;
						case 2:
							choix_sous_categorie = 39;
							break;
						case 3:
							choix_sous_categorie = 40;
							break;

						}
					}

					if (categ_position == 2)
					{

						switch (sous_categ_position)
						{
						case 0:
							choix_sous_categorie = 7;
							break;
						case 1:
							choix_sous_categorie = 10;
							break;
						case 2:
							choix_sous_categorie = 34;
							break;
						case 3:
							choix_sous_categorie = 12;
							break;
						case 4:
							choix_sous_categorie = 8;
							break;
						case 5:
							choix_sous_categorie = 35;
							break;
						case 6:
							choix_sous_categorie = 11;
							break;
						}
					}

					if (categ_position == 3)
					{

						switch (sous_categ_position)
						{
						case 0:
							choix_sous_categorie = 46;
							break;
						case 1:
							choix_sous_categorie = 33;
							break;
						case 2:
							choix_sous_categorie = 36;
							break;
						case 3:
							choix_sous_categorie = 45;
							break;
						case 4:
							choix_sous_categorie = 42;
							break;
						case 5:
							choix_sous_categorie = 37;
							break;
						case 6:
							choix_sous_categorie = 64;
							break;
						case 7:
							choix_sous_categorie = 38;
							break;
						case 8:
							choix_sous_categorie = 44;
							break;
						case 9:
							choix_sous_categorie = 13;
							break;
						}
					}

					if (categ_position == 4)
					{

						switch (sous_categ_position)
						{
						case 0:
							choix_sous_categorie = 51;
							break;
						case 1:
							choix_sous_categorie = 48;
							break;
						case 2:
							choix_sous_categorie = 9;
							break;
						case 3:
							choix_sous_categorie = 49;
							break;
						case 4:
							choix_sous_categorie = 50;
							break;
						case 5:
							choix_sous_categorie = 52;
							break;
						case 6:
							choix_sous_categorie = 47;
							break;
						case 7:
							choix_sous_categorie = 57;
							break;

						}
					}

					if (categ_position == 5)
					{

						switch (sous_categ_position)
						{
						case 0:
							choix_sous_categorie = 63;
							break;
						case 1:
							choix_sous_categorie = 15;
							break;
						case 2:
							choix_sous_categorie = 62;
							break;
						case 3:
							choix_sous_categorie = 18;
							break;
						case 4:
							choix_sous_categorie = 14;
							break;
						case 5:
							choix_sous_categorie = 20;
							break;
						case 6:
							choix_sous_categorie = 22;
							break;
						case 7:
							choix_sous_categorie = 23;
							break;
						case 8:
							choix_sous_categorie = 16;
							break;
						case 9:
							choix_sous_categorie = 19;
							break;
						case 10:
							choix_sous_categorie = 21;
							break;
						case 11:
							choix_sous_categorie = 61;
							break;
						case 12:
							choix_sous_categorie = 17;
							break;
						case 13:
							choix_sous_categorie = 60;
							break;

						}
					}

					// Category 6 also copies the town text and raises immo; sub-category 0 gives 5
					// and 1 gives 4.
					if (categ_position == 6)
					{
						immo_ville = edit_logement_ville.getText().toString();
						immo = true;

						switch (sous_categ_position)
						{
						case 0:
							choix_sous_categorie = 5;
							break;
						case 1:
							choix_sous_categorie = 4;
							break;
						}
					}



					switch (statut)
					{
					case 0:
						statut = 0;
						break;
					case 1:
						statut = 1;
						break;
					case 2:
						statut = 2;
						break;
					}

					// A description made only of spaces fails, yet the accepted text is stored
					// untrimmed.
					if (edit_annonce_description.getText().toString().trim().length() > 0)
					{
						annonce_description = edit_annonce_description.getText().toString();
					}
					else
					{
						error_description = true;
						err_description.setVisibility(View.VISIBLE);
					}


					// matches("") is true only for an empty string, so any non-empty text reaches
					// parseInt. Text that is not a whole number in the int range, whitespace
					// included, is marked like an empty field.
					if (!edit_annonce_prix.getText().toString().matches(""))
					{
						try
						{
							annonce_prix = Integer.parseInt(edit_annonce_prix.getText().toString());
						}
						catch (NumberFormatException e)
						{
							error_prix = true;
							err_prix.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						error_prix = true;
						err_prix.setVisibility(View.VISIBLE);
					}

					// Any non-empty phone text is accepted as is; its format is not checked.
					if (!edit_telephone.getText().toString().matches(""))
					{
						numero_telephone = edit_telephone.getText().toString();
					}
					else
					{
						error_tel = true;
						err_tel.setVisibility(View.VISIBLE);
					}

					// One failing field is enough for dialog 1, and problem stays true so the
					// confirmation step below is skipped.
					if (error_description == true || error_prix == true || error_tel == true)
					{

						problem = true ;
						Dialog dialog2 = onCreateDialog(1);
						dialog2.show();

					}


					if (immo == true)
					{

					}


					// Confirmation needs both a complete form and MainActivity.is_connected, which
					// is read after the checkConnection call at the start of this branch. When the
					// form is complete but is_connected is false, no dialog is shown. Loader 2 sends
					// the ad.
					if (problem == false && MainActivity.is_connected == true)
					{
						depot =true ;
						// initLoader reuses a loader that already has id 2; onLoadFinished
						// destroys it, so the next submission gets a new one.
						getLoaderManager().initLoader(2, null, this);
						// The confirmation is shown right away, without waiting for loader 2 to
						// finish.
						Dialog dialog = onCreateDialog(0);
						dialog.show();

					}



				}
				else
				{
					// Clears the six paths, shows the camera icon and centred scaling on every
					// slot, and disables slots 2 to 6 so photos are added again from slot 1. The
					// photoN flags and picturePath are left as they are.
					if (v == bouton_changer_photo)
					{
						for (int i = 0 ; i<6 ; i++)
						{
							selected_path.set(i, "");
						}

						bouton_photo1.setImageResource(R.drawable.camera) ;
						bouton_photo2.setImageResource(R.drawable.camera) ;
						bouton_photo3.setImageResource(R.drawable.camera) ;
						bouton_photo4.setImageResource(R.drawable.camera) ;
						bouton_photo5.setImageResource(R.drawable.camera) ;
						bouton_photo6.setImageResource(R.drawable.camera) ;
						bouton_photo2.setEnabled(false) ;
						bouton_photo3.setEnabled(false) ;
						bouton_photo4.setEnabled(false) ;
						bouton_photo5.setEnabled(false) ;
						bouton_photo6.setEnabled(false) ;

						bouton_photo1.setScaleType(ScaleType.CENTER);
						bouton_photo2.setScaleType(ScaleType.CENTER);
						bouton_photo3.setScaleType(ScaleType.CENTER);
						bouton_photo4.setScaleType(ScaleType.CENTER);
						bouton_photo5.setScaleType(ScaleType.CENTER);
						bouton_photo6.setScaleType(ScaleType.CENTER);
					}

					else
					{
						// A photo slot opens the picker only after a connection check passes;
						// otherwise dialog 2 is shown and no flag changes.
						if (v == bouton_photo1)
						{
							
							CheckConnection.checkConnection(getActivity());
							if (MainActivity.is_connected == true)
							{

								// The slot flag must be raised before the picker starts, because
								// onActivityResult reads it to know which entry of selected_path
								// to fill.
								photo1 = true;
								photos_selected = true ;
								// The picker lists the user's photos (the external media store); its result
								// comes back through onActivityResult.
								Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

								ok = true;
								mix = true;
								startActivityForResult(photoPickerIntent, MainActivity.CHECK_IMAGE);
							}
							else
							{
								Dialog dialog_err = onCreateDialog(2); // erreur
																	// connexion
								dialog_err.show();
							}
						}
						else
						{
							// Same steps as slot 1, raising photo2 instead.
							if (v == bouton_photo2)
							{
								
								CheckConnection.checkConnection(getActivity());
								if (MainActivity.is_connected == true)
								{

									photos_selected = true ;
									photo2 = true;

									Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									ok = true;
									mix = true;
									startActivityForResult(photoPickerIntent, MainActivity.CHECK_IMAGE);
								}
								else
								{
									Dialog dialog_err = onCreateDialog(2);
									dialog_err.show();
								}
							}
							else
							{
								// Same steps as slot 1, raising photo3 instead.
								if (v == bouton_photo3)
								{
									
									CheckConnection.checkConnection(getActivity());
									if (MainActivity.is_connected == true)
									{

										photos_selected = true ;
										photo3 = true;
										Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

										ok = true;
										mix = true;
										startActivityForResult(photoPickerIntent, MainActivity.CHECK_IMAGE);
									}
									else
									{
										Dialog dialog_err = onCreateDialog(2);
										dialog_err.show();
									}
								}
								else
								{
									// Same steps as slot 1, raising photo4 instead.
									if (v == bouton_photo4)
									{
										
										CheckConnection.checkConnection(getActivity());
										if (MainActivity.is_connected == true)
										{
											photos_selected = true ;
											photo4 = true;

											Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

											ok = true;
											mix = true;
											startActivityForResult(photoPickerIntent, MainActivity.CHECK_IMAGE);
										}
										else
										{
											Dialog dialog_err = onCreateDialog(2);
											dialog_err.show();
										}
									}
									else
									{
										// Same steps as slot 1, raising photo5 instead.
										if (v == bouton_photo5)
										{
											
											CheckConnection.checkConnection(getActivity());
											if (MainActivity.is_connected == true)
											{

												photos_selected = true ;
												photo5 = true;
												Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

												ok = true;
												mix = true;
												startActivityForResult(photoPickerIntent, MainActivity.CHECK_IMAGE);
											}
											else
											{
												Dialog dialog_err = onCreateDialog(2);
												dialog_err.show();
											}
										}
										else
										{

											// Same steps as slot 1, raising photo6 instead.
											if (v == bouton_photo6)
											{
												
												CheckConnection.checkConnection(getActivity());
												if (MainActivity.is_connected == true)
												{

													photos_selected = true ;
													photo6 = true;

													Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

													ok = true;
													mix = true;
													startActivityForResult(photoPickerIntent, MainActivity.CHECK_IMAGE);
												}
												else
												{
													Dialog dialog_err = onCreateDialog(2);
													dialog_err.show();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			
			/**
			 * Instance fields reset at the start of each submission and set by the checks for the
			 * fields they name.
			 */
			boolean error_description = false;
			boolean error_prix = false;
			boolean error_tel = false;
			boolean problem = false;

			/**
			 * Builds, but does not show, one of three alert dialogs: 0 confirms submission, 1
			 * reports missing required fields, 2 reports that a photo could not be loaded for lack
			 * of connection. Any other id returns null.
			 */
			protected Dialog onCreateDialog(int id)
			{
				Dialog dialog = null;
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				if (id == 0)
				{
					builder.setMessage("Votre annonce a bien été prise en compte et est en attente de validation.Vous pouvez consulter et modifier vos annonces dans la rubrique 'Gérer'");
					builder.setCancelable(true);
					builder.setTitle("Attente de validation");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							// Pressing OK on the confirmation replaces the content frame with
							// MainActivity.fragment_confirmation_connexion and adds the change to
							// the back stack under MainActivity.tag, so Back returns to this form.
							FragmentManager fragmentManager = getFragmentManager();
							fragmentManager.beginTransaction().replace(R.id.content_frame, MainActivity.fragment_confirmation_connexion).addToBackStack(MainActivity.tag).commit();
						}
					});
					dialog = builder.create();
				}

				else
				{
					if (id == 1)
					{
						builder.setMessage("Veuillez compléter la saisie des champs obligatoires");
						builder.setCancelable(true);
						builder.setTitle("Erreur saisie");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();

							}
						});
						dialog = builder.create();
					}
					else
					{
						if (id == 2)
						{
							builder.setMessage("Impossible de charger la photo. Connexion faible ou inexistante.");
							builder.setCancelable(true);
							builder.setTitle("Etat Internet");
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									dialog.cancel();

								}
							});
							dialog = builder.create();
						}
					}

				}

				return dialog;
			}

			

			/**
			 * Both ids used here, 2 and LOADER_REFERENCE, get a LoaderAnnonces on the host
			 * activity; neither the id nor the arguments are read.
			 */
			@Override
			public Loader<ListAnnonces> onCreateLoader(int id, Bundle args) { // CREATION AUTOMATIQUE 

				return new LoaderAnnonces(getActivity());

			}

			/**
			 * The delivered data is not read; each loader is destroyed once it reports, so a later
			 * initLoader with the same id creates a new loader instead of handing back the old
			 * result.
			 */
			@Override
			public void onLoadFinished(Loader<ListAnnonces> loader, ListAnnonces data) {

				if (loader.getId() == 2)
				{
					getLoaderManager().destroyLoader(2);
				}

				else if (loader.getId() == LOADER_REFERENCE)
				{
					getLoaderManager().destroyLoader(LOADER_REFERENCE);
				}


			}

			@Override
			public void onLoaderReset(Loader<ListAnnonces> loader) {

			}


			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// Raised on every returning result, whatever the request code; this class never
				// lowers it.
				workaround = true;
    			
				
				// Only request code CHECK_IMAGE with RESULT_OK and a non-null intent is handled. A cancelled
				// pick, or any other request, leaves selected_path and the buttons untouched.
				if (requestCode == MainActivity.CHECK_IMAGE && resultCode == Activity.RESULT_OK && null != data ) 
	            {
	            	// Looks up the MediaStore DATA column, the image's file path, for the returned
	            	// URI and reads it from the first row.
	            	selectedImage = data.getData();
	                String[] filePathColumn = {MediaStore.Images.Media.DATA};

	                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
	                        filePathColumn, null, null, null);
	                
	                cursor.moveToFirst();
	                 
	                
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	     
	                picturePath = cursor.getString(columnIndex);
	                
	                cursor.close();
	                
	                    // Each raised flag writes picturePath into its own slot; a non-empty path
	                    // there gets a thumbnail and enables the next slot's button.
	                    if (photo1 == true)
	        			{
	    
	        				selected_path.set(0, picturePath);
	        				
	        			if (selected_path.get(0).equals("") == false)
	        			{
	        				bouton_photo1.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
	        				bouton_photo2.setEnabled(true);
	        			}
	        		
	        			}
	        			// From slot 2 on, every earlier slot is redrawn from its stored path and
	        			// its next button enabled again. For example, with photo3 raised, slot 3
	        			// is filled and slots 1 to 3 are drawn while buttons 2 to 4 are enabled.
	        			if (photo2 == true)
	        			{
	        				selected_path.set(1, picturePath);
	        			
	        				if (selected_path.get(1).equals("") == false)
	        				{
	        			    bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));	
	        				bouton_photo2.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo3.setEnabled(true);
	        				}
	        			    bouton_photo1.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
	        				bouton_photo2.setEnabled(true);
	        			}
	        			if (photo3 == true)
	        			{
	        				selected_path.set(2, picturePath);
	        				if (selected_path.get(2).equals("") == false)
	        				{
	        			    bouton_photo3.setImageBitmap(setImageToImageView(selected_path.get(2)));
	        			    bouton_photo3.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo4.setEnabled(true);
	        				}
	        				bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));	
	        				bouton_photo2.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo3.setEnabled(true);
	        			    bouton_photo1.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
	        				bouton_photo2.setEnabled(true);
	        			}
	        			if (photo4 == true)
	        			{
	        				selected_path.set(3, picturePath);
	        				if (selected_path.get(3).equals("") == false)
	        				{
	        			    bouton_photo4.setImageBitmap(setImageToImageView(selected_path.get(3)));
	        			    bouton_photo4.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo5.setEnabled(true);	

	        				}
	        				bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));	
	        				bouton_photo2.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo3.setEnabled(true);
	        			    bouton_photo1.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
	        				bouton_photo2.setEnabled(true);
	        				bouton_photo3.setImageBitmap(setImageToImageView(selected_path.get(2)));
	        				bouton_photo3.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo4.setEnabled(true);
	        			}
	        			if (photo5 == true)
	        			{
	        				selected_path.set(4, picturePath);
	        				if (selected_path.get(4).equals("") == false)
	        				{
	        			    bouton_photo5.setImageBitmap(setImageToImageView(selected_path.get(4)));
	        			    bouton_photo5.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo6.setEnabled(true);
	        				}
	        				bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));	
	        				bouton_photo2.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo3.setEnabled(true);
	        			    bouton_photo1.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
	        				bouton_photo2.setEnabled(true);
	        				bouton_photo3.setImageBitmap(setImageToImageView(selected_path.get(2)));
	        				bouton_photo3.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo4.setEnabled(true);
	        				bouton_photo4.setImageBitmap(setImageToImageView(selected_path.get(3)));
	        				bouton_photo4.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo5.setEnabled(true);
	        			}
	        			// Slot 6 has no next button, so a picked image here enables nothing new;
	        			// slots 1 to 5 are redrawn as in the blocks above.
	        			if (photo6 == true)
	        			{
	        				selected_path.set(5, picturePath);
	        				if (selected_path.get(5).equals("") == false)
	        				{
	        			    bouton_photo6.setImageBitmap(setImageToImageView(selected_path.get(5)));
	        			    bouton_photo6.setScaleType(ScaleType.FIT_XY);
	        				}
	        				bouton_photo2.setImageBitmap(setImageToImageView(selected_path.get(1)));	
	        				bouton_photo2.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo3.setEnabled(true);
	        			    bouton_photo1.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo1.setImageBitmap(setImageToImageView(selected_path.get(0)));
	        				bouton_photo2.setEnabled(true);
	        				bouton_photo3.setImageBitmap(setImageToImageView(selected_path.get(2)));
	        				bouton_photo3.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo4.setEnabled(true);
	        				bouton_photo4.setImageBitmap(setImageToImageView(selected_path.get(3)));
	        				bouton_photo4.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo5.setEnabled(true);
	        				bouton_photo5.setImageBitmap(setImageToImageView(selected_path.get(4)));
	        				bouton_photo5.setScaleType(ScaleType.FIT_XY);
	        				bouton_photo6.setEnabled(true);
	        			}
	        		
	           
	                
	                // Each accepted pick starts HttpUploader once, with the picked image URI as
	                // the intent data.
	    			Intent upload = new Intent(getActivity(),HttpUploader.class);
	    			upload.setData(selectedImage);
	    			getActivity().startService(upload);
	   
				
	            }
				// A pick that brings nothing back lowers the flags that its button raised, which
				// HttpUploader would otherwise lower: the next pick fills its own slot alone.
				else
				{
					photo1 = photo2 = photo3 = photo4 = photo5 = photo6 = false;
					ok = false;
				}
			}
			

			@Override
			public void onPause() {
				super.onPause();
			}
				

			/**
			 * Decodes the image at path twice: once only for its size, then at a reduced sample
			 * size so large photos fit the small buttons. For a 3000 by 2000 image, halving gives
			 * 1500 by 1000 with scale 2, 750 by 500 with scale 4, then 375 by 250 with scale 8,
			 * where the loop stops. A side of exactly 512 still counts as too large, since the
			 * test uses >=.
			 */
			public Bitmap setImageToImageView(String path)
			{

				BitmapFactory.Options options = new BitmapFactory.Options();

			 options.inJustDecodeBounds = true;
			 BitmapFactory.decodeFile(path, options);
			
			 // halve the sample size until both dimensions fall below the limit
			 int width_tmp = options.outWidth, height_tmp = options.outHeight;
			 int scale = 1;
			 final int limit = 512;
			 while ((width_tmp >= limit) || (height_tmp >= limit)) {
          width_tmp /= 2;
          height_tmp /= 2;
          scale *= 2;
			 }
			
			 BitmapFactory.Options options2 = new BitmapFactory.Options();
			 // inSampleSize 8 makes the decoder keep about one pixel in eight along each side, so
			 // memory drops roughly 64-fold.
			 options2.inSampleSize = scale;
			 return BitmapFactory.decodeFile(path, options2);



			}

}
