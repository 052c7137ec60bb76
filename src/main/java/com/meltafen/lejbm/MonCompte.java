package com.meltafen.lejbm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MonCompte extends Fragment implements LoaderManager.LoaderCallbacks<ListMembre>, View.OnClickListener{

	// Valeurs saisies dans le formulaire
	static int titre= 0;
	static int statut=0;
	static String nom;
	static String prenom;
	static String adresse;
	static int code_postal;
	static String ville;
	static String tel_perso;
	static String employeur;
	static String tel_pro;
	static String email;
	static String confirm_email;
	static String mdp;
	static String confirm_mdp;
	static String fax;
	
	/**
	 * Holds the members returned by the email check when the email is already taken, and is empty
	 * otherwise.
	 */
	static List<Membre> resultat_check_email = null;
			
	static boolean compte_modifie = false;
	static boolean modif = false;
	static boolean check_membre = false;
	
	static boolean bool_check_email_update = false;
	
	// Ensemble de variables relatif à la vue
	Spinner spin_titre = null;
	Spinner spin_statut = null;
	EditText edit_nom = null;
	EditText edit_prenom = null;
	EditText edit_adresse = null;
	EditText edit_code_postal = null;
	EditText edit_ville = null;
	EditText edit_tel_perso = null;
	EditText edit_employeur = null;
	EditText edit_tel_pro = null;
	EditText edit_email = null;
	EditText edit_confirm_email = null;
	EditText edit_mdp = null;
	EditText edit_confirm_mdp = null;
	EditText edit_fax = null;
	Button creation_compte = null;

	ImageView err_nom;
	ImageView err_prenom;
	ImageView err_adresse;
	ImageView err_code_postal;
	ImageView err_ville;
	ImageView err_tel_perso;
	ImageView err_employeur;
	ImageView err_email;
	ImageView err_confirm_email;
	ImageView err_mdp;
	ImageView err_confirm_mdp;

	boolean error_nom = false;
	boolean error_prenom = false;
	boolean error_adresse = false;
	boolean error_code_postal = false;
	boolean error_ville = false;
	boolean error_tel_perso = false;
	boolean error_employeur = false;
	boolean error_email = false;
	boolean error_confirm_email = false;
	boolean error_mdp = false;
	boolean error_confirm_mdp = false;

	boolean permission_inscription = true;
	
	// Designation des loader
	int LOADER_INSCRIPTION = 30;
	int LOADER_CHECK_EMAIL = 40;

	boolean problem=false;
	boolean first_launch=false;
	
	/***********************************************************************************
	/ Rendu de la page ainsi que des possiblités associées à la Vue ou celle ci
	/ s'affiche.
	/ 
	/ @Inputs -
	/***********************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState){
		View v =  inflater.inflate(R.layout.layout_mon_compte, container, false);
		
		// Vérifie la connexion
        CheckConnection.checkConnection(getActivity());
                
        // Si la connection n'est pas établie, lance le Fragment de la solution
        if(!MainActivity.is_connected){
    		// Appel du fragment Fragment_confirmation_connexion dans le fragment principal
    		FragmentManager fm= getFragmentManager();
    		FragmentTransaction ft= fm.beginTransaction();
    		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    		ft.replace(R.id.content_frame, new Fragment_confirmation_connexion());
    		ft.addToBackStack(MainActivity.tag);
    		ft.commit();
        }
        
        // Initialisation des references aux composants de vue de la page
        spin_titre = (Spinner) v.findViewById(R.id.mod_spin_creation_titre);
		spin_statut = (Spinner) v.findViewById(R.id.mod_spin_creation_statut);
		edit_nom = (EditText) v.findViewById(R.id.mod_edit_creation_nom);
		edit_prenom = (EditText) v.findViewById(R.id.mod_edit_creation_prenom);
		edit_adresse = (EditText) v.findViewById(R.id.mod_edit_creation_adresse);
		edit_code_postal = (EditText) v.findViewById(R.id.mod_edit_creation_code_postal);
		edit_ville = (EditText) v.findViewById(R.id.mod_edit_creation_ville);
		edit_tel_perso = (EditText) v.findViewById(R.id.mod_edit_creation_tel_perso);
		edit_employeur = (EditText) v.findViewById(R.id.mod_edit_creation_employeur);
		edit_tel_pro = (EditText) v.findViewById(R.id.mod_edit_creation_tel_pro);
		edit_email = (EditText) v.findViewById(R.id.mod_edit_creation_email);
		edit_confirm_email = (EditText) v.findViewById(R.id.mod_edit_creation_confirm_email);
		edit_mdp = (EditText) v.findViewById(R.id.mod_edit_creation_mdp);
		edit_confirm_mdp = (EditText) v.findViewById(R.id.mod_edit_creation_confirm_mdp);
		edit_fax = (EditText) v.findViewById(R.id.mod_edit_creation_fax);
		creation_compte = (Button) v.findViewById(R.id.mod_buttton_creation_compte);
		
		err_nom = (ImageView) v.findViewById(R.id.mod_error_nom);
		err_prenom = (ImageView) v.findViewById(R.id.mod_error_prenom);
		err_adresse = (ImageView) v.findViewById(R.id.mod_error_adresse);
		err_code_postal = (ImageView) v.findViewById(R.id.mod_error_code_postal);
		err_ville = (ImageView) v.findViewById(R.id.mod_error_ville);
		err_tel_perso = (ImageView) v.findViewById(R.id.mod_error_tel_perso);
		err_employeur = (ImageView) v.findViewById(R.id.mod_error_employeur);
		err_email = (ImageView) v.findViewById(R.id.mod_error_email);
		err_confirm_email = (ImageView) v.findViewById(R.id.mod_error_confirm_email);
		err_mdp = (ImageView) v.findViewById(R.id.mod_error_mdp);
		err_confirm_mdp = (ImageView) v.findViewById(R.id.mod_error_confirm_mdp);
		
		
		// Declaration des Adapter, recuperation des menu deroulant dans les ressources et assignation aux composants de vue	
	    ArrayAdapter<CharSequence> adapter_titre = ArrayAdapter.createFromResource(getActivity(), R.array.membre_titre, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_statut = ArrayAdapter.createFromResource(getActivity(), R.array.membre_statut, android.R.layout.simple_spinner_item);
		spin_titre.setAdapter(adapter_titre);
		spin_statut.setAdapter(adapter_statut);
	    
		// Assignation des listeners
		edit_nom.addTextChangedListener(textWatcher);
		edit_prenom.addTextChangedListener(textWatcher);
		edit_adresse.addTextChangedListener(textWatcher);
		edit_code_postal.addTextChangedListener(textWatcher);
		edit_ville.addTextChangedListener(textWatcher);
		edit_tel_perso.addTextChangedListener(textWatcher);
		edit_employeur.addTextChangedListener(textWatcher);
		edit_email.addTextChangedListener(textWatcher);
		edit_confirm_email.addTextChangedListener(textWatcher);
		edit_mdp.addTextChangedListener(textWatcher);
		edit_confirm_mdp.addTextChangedListener(textWatcher);
		edit_fax.addTextChangedListener(textWatcher);
		creation_compte.setOnClickListener(this);
		spin_titre.setOnItemSelectedListener(listener_titre);
		spin_statut.setOnItemSelectedListener(listener_statut);
		
		// Assignation des valeurs de la Session Membre au composants de la vue 
		edit_nom.setText(SessionMembre.nom);
		edit_prenom.setText(SessionMembre.prenom);
		edit_adresse.setText(SessionMembre.adresse);
		edit_code_postal.setText(String.valueOf(SessionMembre.code_postal));
		edit_ville.setText(SessionMembre.ville);
		edit_tel_perso.setText(String.valueOf(SessionMembre.tel_perso));
		edit_employeur.setText(SessionMembre.employeur);
		edit_email.setText(SessionMembre.email);
		// The confirmation fields are prefilled with the same session values, so submitting an
		// unchanged form passes both equality checks.
		edit_confirm_email.setText(SessionMembre.email);
		edit_mdp.setText(SessionMembre.mdp);
		edit_confirm_mdp.setText(SessionMembre.mdp);
		edit_fax.setText(String.valueOf(SessionMembre.fax));
		
		return v;
	}

	/***********************************************************************************
	/ OnClickListener du bouton création de compte. Methode qui permet de verifier
	/ la validité des champs de saisie du formulaire de compte utilisateur.
	/ Si un des champs est mal rempli ou vide, une boite de dialogue apparait indiquant 
	/ à l'utilisateur que ce champ doit être rempli.
	/ Lorsque tout les champs sont remplis, l'utilisateur peut cliquer sur le bouton
	/ et le programme lance alors la vérification de l'existence de l'email choisi
	/ par l'utilisateur.
	/ 
	/ @Inputs View
	/***********************************************************************************/
	@Override
	public void onClick(View view) {	
		// On reinitialise les variables
		problem = false;
		// Each click starts from a clean state: every error flag and red marker is reset before
		// the fields are checked again.
		permission_inscription=true;
		err_nom.setVisibility(ImageView.INVISIBLE);
		err_prenom.setVisibility(ImageView.INVISIBLE);
		err_adresse.setVisibility(ImageView.INVISIBLE);
		err_code_postal.setVisibility(ImageView.INVISIBLE);
		err_ville.setVisibility(ImageView.INVISIBLE);
		err_tel_perso.setVisibility(ImageView.INVISIBLE);
		err_employeur.setVisibility(ImageView.INVISIBLE);
		err_email.setVisibility(ImageView.INVISIBLE);
		err_confirm_email.setVisibility(ImageView.INVISIBLE);
		err_mdp.setVisibility(ImageView.INVISIBLE);
		err_confirm_mdp.setVisibility(ImageView.INVISIBLE);	
		error_nom = false;
		error_prenom = false;
		error_adresse = false;
		error_code_postal = false;
		error_ville = false;
		error_tel_perso = false;
		error_employeur = false;
		error_email = false;
		error_confirm_email = false;
		error_mdp = false;
		error_confirm_mdp = false;
		
		if(edit_nom.getText().toString().trim().length() > 0)
			nom = edit_nom.getText().toString();
		else{
			error_nom = true;
			err_nom.setVisibility(ImageView.VISIBLE);}
		if(edit_prenom.getText().toString().trim().length() > 0)
			prenom = edit_prenom.getText().toString();
		else{
			error_prenom = true;
			err_prenom.setVisibility(ImageView.VISIBLE);}
		if(edit_adresse.getText().toString().trim().length() > 0)
			adresse = edit_adresse.getText().toString();
		else{
			error_adresse = true;
			err_adresse.setVisibility(ImageView.VISIBLE);}
		// A code that is not a whole number in int range is marked like an empty one.
		try{
			code_postal = Integer.parseInt(edit_code_postal.getText().toString());}
		catch(NumberFormatException e){
			error_code_postal = true;
			err_code_postal.setVisibility(ImageView.VISIBLE);}
		if(edit_ville.getText().toString().trim().length() > 0)
			ville = edit_ville.getText().toString();
		else{
			error_ville = true;
			err_ville.setVisibility(ImageView.VISIBLE);}
		if(edit_tel_perso.getText().toString().trim().length() > 0)
			tel_perso = edit_tel_perso.getText().toString();
		else{
			error_tel_perso = true;
			err_tel_perso.setVisibility(ImageView.VISIBLE);}
		if(edit_employeur.getText().toString().trim().length() > 0)
			employeur = edit_employeur.getText().toString();
		else{
			error_employeur = true;
			err_employeur.setVisibility(ImageView.VISIBLE);}
		// tel_pro and fax are optional. When left empty, they are sent empty, which removes them.
		if(edit_tel_pro.getText().toString().length() > 0)
			tel_pro = edit_tel_pro.getText().toString();
		else
			tel_pro = "";
		if(edit_email.getText().toString().trim().length() > 0)
			email = edit_email.getText().toString();
		else{
			error_email = true;
			err_email.setVisibility(ImageView.VISIBLE);}
		if(edit_confirm_email.getText().toString().trim().length() > 0)
			confirm_email = edit_confirm_email.getText().toString();
		else{
			error_confirm_email = true;
			err_confirm_email.setVisibility(ImageView.VISIBLE);}
		if(edit_mdp.getText().toString().trim().length() > 0)
			mdp = edit_mdp.getText().toString();
		else{
			error_mdp = true;
			err_mdp.setVisibility(ImageView.VISIBLE);}
		if(edit_confirm_mdp.getText().toString().trim().length() > 0)
			confirm_mdp = edit_confirm_mdp.getText().toString();
		else{
			error_confirm_mdp = true;
			err_confirm_mdp.setVisibility(ImageView.VISIBLE);}
		if(!edit_fax.getText().toString().equalsIgnoreCase(""))
			fax = edit_fax.getText().toString();
		else
			fax = "";
		
		if (error_nom || error_prenom || error_adresse || error_code_postal || error_ville || error_tel_perso || error_employeur || error_email || error_confirm_email || error_mdp || error_confirm_mdp){
			problem=true;
			// More than one dialog can open in a single click, for example "incomplete" plus an
			// email or password mismatch, since each check shows its own dialog.
			Dialog d = onCreateDialog(0);
			d.show();
		}
		
		if(edit_email.getText().toString().trim().length() > 0 && edit_confirm_email.getText().toString().trim().length() > 0){
			if (!email.equals(confirm_email)){
	        	problem=true;
	        	err_confirm_email.setVisibility(ImageView.VISIBLE);
	        	err_email.setVisibility(ImageView.VISIBLE);
	        	Dialog d = onCreateDialog(1);
				d.show();
	        }
		}
		
		if(edit_mdp.getText().toString().trim().length() > 0 && edit_confirm_mdp.getText().toString().trim().length() > 0){
		 if (!mdp.equals(confirm_mdp)){
	        	problem=true;
	        	err_confirm_mdp.setVisibility(ImageView.VISIBLE);
	        	err_mdp.setVisibility(ImageView.VISIBLE);
	        	Dialog d = onCreateDialog(2);
				d.show();
	        }
		}
		
		if(!problem){
			// The flag is raised before the loader starts, since its thread reads it, and only when
			// no check failed in this click.
			bool_check_email_update = true;
			getLoaderManager().initLoader(LOADER_CHECK_EMAIL, null, this); // Lance la vérification auprès de la base si l'email existe déjà
		}
	}
	
	/*****************************************************************
	/ Création du loader
	/ 
	/ @Inputs int, Bundle
	/ @Outputs LoaderConnexion
	/*****************************************************************/
	@Override
	public Loader<ListMembre> onCreateLoader(int id, Bundle args) {
	    // Every id gets the same LoaderConnexion type. The two flows are told apart only by
	    // loader.getId() in onLoadFinished.
	    return new LoaderConnexion(getActivity());
	}
	
	/*****************************************************************
	/ A la fin du loader, on recupère la réponse et on lance la
	/ bonne action.
	/ Action du premier loader: si la liste de membres retournée n'est pas
	/ vide, l'email existe déjà et elle est conservée dans
	/ 'resultat_check_email'
	/ 
	/ @Inputs Loader, ListMembre
	/*****************************************************************/
	@Override
	public void onLoadFinished(Loader<ListMembre> loader, ListMembre data) {
		// The list is reset on every completion, so a result with no members, or one from
		// LOADER_INSCRIPTION, leaves it empty. Only a non-empty result from the email check fills
		// it.
		resultat_check_email = new ArrayList<Membre>();
		if (data != null && !data.getMembres().isEmpty() && loader.getId() == LOADER_CHECK_EMAIL){ // si c'est le premier loader(celui pour vérifier si l'email existe déjà)
			resultat_check_email = data.getMembres();
			err_email.setVisibility(ImageView.VISIBLE);
			err_confirm_email.setVisibility(ImageView.VISIBLE); 
			Dialog d = onCreateDialog(5);
			d.show();
			permission_inscription=false;
			// Destroying the check loader lets the next click's initLoader build a fresh
			// LoaderConnexion. Without it, LoaderManager would keep the loader under this id, and
			// a later click could reuse its old result instead of querying again.
			getLoaderManager().destroyLoader(LOADER_CHECK_EMAIL);}
		else if(permission_inscription && loader.getId() == LOADER_CHECK_EMAIL)
		{
			modif = true;
			// Passe à l'execution du prochain Loader 
			getLoaderManager().initLoader(LOADER_INSCRIPTION, null, this);
			compte_modifie = true;
			first_launch = true;
			// The statut listener maps spinner positions 0 and 1 to 18 and 19, so this picks
			// dialog 3 for those two choices and dialog 4 for every other position.
			if ((statut==18)||(statut==19)){
				Dialog d = onCreateDialog(3);
				d.show();
			}
			else{
				Dialog d = onCreateDialog(4);
				d.show();
			}
			// Navigation is posted through the handler rather than done inline, so the fragment
			// switch runs on a later pass of the main loop, after this callback and the dialog
			// show have returned.
			handler.sendEmptyMessage(1);
		}
	}

	/***********************************************************************************
	/ Methode de création de boite de dialogue. Elles servent à informer l'utilisateur
	/ qu'il y à une problème lors du remplissage du formulaire de compte
	/ utilisateur ou que les modifications sont prises en compte.
	/ 
	/ @Inputs int
	/***********************************************************************************/
	protected Dialog onCreateDialog(int type) {
		// Any type other than 0 to 5 returns null, and every caller calls show() on the result, so
		// only those six values are passed in.
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		if(type == 0){
			builder.setMessage("Veuillez compléter les champs marqués en rouge");
			builder.setCancelable(false);
			builder.setTitle("Champs incomplets");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		
		if(type == 1){
			builder.setMessage("Les deux emails renseignés ne sont pas identiques");
			builder.setCancelable(false);
			builder.setTitle("Erreur confirmation email");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		
		if(type == 2){
			builder.setMessage("Les deux mots de passe renseignés ne sont pas identiques");
			builder.setCancelable(false);
			builder.setTitle("Erreur confirmation mot de passe");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		
		if(type == 3){
			builder.setMessage("Vos modifications ont bien ete prises en compte.\nConsultez votre boite mail");
			builder.setCancelable(false);
			builder.setTitle("Compte crée");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		if(type == 4){
			builder.setMessage("Vos modifications ont bien ete prises en compte.\nConsultez votre boite mail");
			builder.setCancelable(false);
			builder.setTitle("Compte crée");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			// Building this dialog also sets MainActivity.CONNECTED to false. Asking for type 4
			// therefore changes that state even if the dialog is never shown.
			MainActivity.CONNECTED= false;
		}
		if(type == 5){
			builder.setMessage("Cet email existe déjà.\nVeuillez renseigner un autre");
			builder.setCancelable(false);
			builder.setTitle("Erreur email");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		return dialog;
	}
	
	@Override
	public void onLoaderReset(Loader<ListMembre> loader) {
		
	}
	
	/**
	 * Created with no explicit Looper, so the handler runs on the thread that builds the fragment.
	 * Message 1 replaces the content with Dynamic2Fragment and puts it on the back stack.
	 */
	private Handler handler = new Handler()	{
		public void handleMessage(Message msg) {
			if (msg.what == 1){
				// Accéder à la page d'accueil une fois les modifications envoyées
				FragmentManager fm= getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				ft.replace(R.id.content_frame, new Dynamic2Fragment());
				ft.addToBackStack(MainActivity.tag);
				ft.commit();
			}
		}
	};
	
	private AdapterView.OnItemSelectedListener listener_titre = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// titre holds the raw spinner position, starting at 0, with no mapping.
			titre = pos;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing
		}
	};
	private AdapterView.OnItemSelectedListener listener_statut = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Convertit la position du spinner en identifiant de statut
			if (pos == 0)
				statut = 18;
			else if (pos == 1)
				statut = 19;
			else
				statut=pos;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing
		}
	};
	
	/**
	 * All form fields share this watcher, and none of its callbacks act on the text.
	 */
	private TextWatcher textWatcher = new TextWatcher() {        
	    public void afterTextChanged(Editable s) {}
	    public void beforeTextChanged(CharSequence s, int start, 
	      int count, int after) {
	    }
	    public void onTextChanged(CharSequence s, int start, 
	      int before, int count) {
	    }
	};
}
