/*
 * Builds the account-creation form, validates it when the button is clicked, then runs two loaders
 * in turn: first an email check, then, if no member is found with that email, the registration
 * itself. Entered values and several flags are kept in static fields, because the loader is built
 * from the activity alone and gets no Bundle. A validation failure shows error icons and an alert
 * built by onCreateDialog. A successful check starts registration, shows a confirmation chosen by
 * statut, and posts a message to the Handler, which swaps in Dynamic2Fragment. If no connection is
 * detected when the view is created, the same swap is queued at once.
 */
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

/**
 * Serves as the click listener for the create button and as the callbacks for both loaders, which
 * it tells apart by loader id.
 */
public class CreationCompte extends Fragment implements LoaderManager.LoaderCallbacks<ListMembre>, View.OnClickListener
{
	/**
	 * Form values are static, so they outlive this fragment instance and can be reached from other
	 * classes in the package. Each required value is rewritten only when its field is non-blank,
	 * so a value can remain from an earlier click.
	 */
	static String nom, prenom, adresse, ville, employeur, tel_perso, tel_pro, email, confirm_email, mdp, confirm_mdp,  fax;
	/**
	 * titre holds the raw spinner position and statut holds a mapped code (see listener_statut).
	 * Both stay at 0 until a selection is reported.
	 */
	static int code_postal, titre = 0, statut = 0;
	ImageView err_nom, err_prenom, err_adresse, err_code_postal, err_ville, err_tel_perso, err_employeur, err_email, err_confirm_email, err_mdp, err_confirm_mdp;
	/**
	 * Static flags raised before a loader starts: inscription before the registration loader,
	 * bool_check_email_create before the check. compte_cree is raised once registration starts.
	 */
	static boolean inscription = false, bool_check_email_create = false, compte_cree = false;
	Spinner spin_titre = null, spin_statut=null;
	EditText edit_nom = null, edit_prenom = null,  edit_adresse = null,  edit_code_postal = null, edit_ville = null, edit_tel_perso =null, 
			edit_employeur = null, edit_tel_pro = null, edit_email = null, edit_confirm_email = null, edit_mdp = null, edit_confirm_mdp = null, edit_fax =null;
    Button creation_compte = null;
	/**
	 * One flag per required field, reset and recomputed on each click. permission_inscription is
	 * set back to true on each click and dropped when the email check finds a member.
	 */
	boolean error_nom = false, error_prenom=false, error_adresse=false, error_code_postal=false, error_ville=false, error_tel_perso =false, error_employeur =false,
			error_email =false, error_confirm_email =false, error_mdp =false, error_confirm_mdp =false, permission_inscription = true;
	/**
	 * Distinct ids let onLoadFinished tell the check from the registration, since both use the
	 * same loader class.
	 */
	int LOADER_INSCRIPTION = 30, LOADER_CHECK_EMAIL = 40;
	static boolean check_membre = false;
	/**
	 * Replaced with a fresh empty list on every load result, then filled with the members found by
	 * a check.
	 */
	static List<Membre> resultat_check_email = null;
	/**
	 * problem gathers every validation failure of one click and gates the email check.
	 * first_launch is raised when registration starts.
	 */
	boolean problem = false, first_launch = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.layout_creation_compte, container, false);
        
        // When offline, the form is replaced by Dynamic2Fragment. commit only schedules the
        // transaction, so the rest of this method still runs and builds a view that is about to be
        // removed.
        CheckConnection.checkConnection(getActivity());
		if(MainActivity.is_connected == false)
		{
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft;
			ft = fm.beginTransaction();
			ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			ft.replace(R.id.content_frame, new Dynamic2Fragment());
			// Putting the transaction on the back stack lets Back return to this form.
			ft.addToBackStack(MainActivity.tag);
			ft.commit();
		}
        
        spin_titre = (Spinner) v.findViewById(R.id.spin_creation_titre);
        spin_statut = (Spinner) v.findViewById(R.id.spin_creation_statut);
        
		edit_nom = (EditText) v.findViewById(R.id.edit_creation_nom);
		edit_prenom = (EditText) v.findViewById(R.id.edit_creation_prenom);
		edit_adresse = (EditText) v.findViewById(R.id.edit_creation_adresse);
		edit_code_postal = (EditText) v.findViewById(R.id.edit_creation_code_postal);
		edit_ville = (EditText) v.findViewById(R.id.edit_creation_ville);
		edit_tel_perso = (EditText) v.findViewById(R.id.edit_creation_tel_perso);
		edit_employeur = (EditText) v.findViewById(R.id.edit_creation_employeur);
		edit_tel_pro = (EditText) v.findViewById(R.id.edit_creation_tel_pro);
		edit_email = (EditText) v.findViewById(R.id.edit_creation_email);
		edit_confirm_email = (EditText) v.findViewById(R.id.edit_creation_confirm_email);
		edit_mdp = (EditText) v.findViewById(R.id.edit_creation_mdp);
		edit_confirm_mdp = (EditText) v.findViewById(R.id.edit_creation_confirm_mdp);
		edit_fax =(EditText) v.findViewById(R.id.edit_creation_fax);
		creation_compte = (Button) v.findViewById(R.id.buttton_creation_compte);
		
		err_nom =(ImageView) v.findViewById(R.id.error_nom);
		err_prenom =(ImageView) v.findViewById(R.id.error_prenom);
		err_adresse =(ImageView) v.findViewById(R.id.error_adresse);
		err_code_postal =(ImageView) v.findViewById(R.id.error_code_postal);
		err_ville =(ImageView) v.findViewById(R.id.error_ville);
		err_tel_perso =(ImageView) v.findViewById(R.id.error_tel_perso);
		err_employeur =(ImageView) v.findViewById(R.id.error_employeur);
		err_email =(ImageView) v.findViewById(R.id.error_email);
		err_confirm_email =(ImageView) v.findViewById(R.id.error_confirm_email);
		err_mdp =(ImageView) v.findViewById(R.id.error_mdp);
		err_confirm_mdp =(ImageView) v.findViewById(R.id.error_confirm_mdp);

		//adaptateur Titre
		ArrayAdapter<CharSequence> adapter_titre = ArrayAdapter.createFromResource(
		        getActivity(), R.array.membre_titre, android.R.layout.simple_spinner_item);
		// Entries come from string arrays, and spinner positions index these arrays; titre and
		// statut are derived from those positions.
		ArrayAdapter<CharSequence> adapter_statut = ArrayAdapter.createFromResource(
		        getActivity(), R.array.membre_statut, android.R.layout.simple_spinner_item);
		spin_titre.setAdapter(adapter_titre);
		spin_statut.setAdapter(adapter_statut);
		
		// The same empty watcher is attached to every text field except tel_pro, so typing
		// triggers nothing; validation happens only in onClick.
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
		
		return v;		
	}

	
	@Override
	public void onClick(View view) 
	{
		
		// Every click starts from a clean state: flags and error icons are cleared so that only
		// this click's failures stay marked.
		problem = false;
		permission_inscription = true;
		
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
		error_prenom=false;
		error_adresse=false;
		error_code_postal=false;
		error_ville=false;
		error_tel_perso =false;
		error_employeur =false;
		error_email =false;
		error_confirm_email =false;
		error_mdp =false;
		error_confirm_mdp =false;
		
		// A field counts as filled when its trimmed text is non-empty, but the untrimmed text is
		// stored, so "  abc " keeps its spaces.
		if(edit_nom.getText().toString().trim().length()>0){nom = edit_nom.getText().toString();}
		else{error_nom = true;err_nom.setVisibility(ImageView.VISIBLE);}
		if(edit_prenom.getText().toString().trim().length()>0){prenom = edit_prenom.getText().toString();}
		else{error_prenom = true;err_prenom.setVisibility(ImageView.VISIBLE);}
		if(edit_adresse.getText().toString().trim().length()>0){adresse = edit_adresse.getText().toString();}
		else{error_adresse = true;err_adresse.setVisibility(ImageView.VISIBLE);}
		// A code that is not a whole number in int range is marked like an empty one.
		try{code_postal = Integer.parseInt(edit_code_postal.getText().toString());}
		catch(NumberFormatException e){error_code_postal = true;err_code_postal.setVisibility(ImageView.VISIBLE);}
		if(edit_ville.getText().toString().trim().length()>0){ville = edit_ville.getText().toString();}
		else{error_ville = true;err_ville.setVisibility(ImageView.VISIBLE);}
		if(edit_tel_perso.getText().toString().trim().length()>0){tel_perso = edit_tel_perso.getText().toString();}
		else{error_tel_perso = true;err_tel_perso.setVisibility(ImageView.VISIBLE);}
		if(edit_employeur.getText().toString().trim().length()>0){employeur = edit_employeur.getText().toString();}
		else{error_employeur = true;err_employeur.setVisibility(ImageView.VISIBLE);}
		// Optional fields: a blank value raises no error and is sent empty.
		if(edit_tel_pro.getText().toString().trim().length()>0){tel_pro = edit_tel_pro.getText().toString();}
		else{tel_pro = "";}
		
		if(edit_email.getText().toString().trim().length()>0){email = edit_email.getText().toString();}
		else{error_email = true;err_email.setVisibility(ImageView.VISIBLE);}

		if(edit_confirm_email.getText().toString().trim().length()>0){confirm_email = edit_confirm_email.getText().toString();}
		else{error_confirm_email = true;err_confirm_email.setVisibility(ImageView.VISIBLE);}
		if(edit_mdp.getText().toString().trim().length()>0){mdp = edit_mdp.getText().toString();}
		else{error_mdp = true;err_mdp.setVisibility(ImageView.VISIBLE);}
		if(edit_confirm_mdp.getText().toString().trim().length()>0){confirm_mdp = edit_confirm_mdp.getText().toString();}
		else{error_confirm_mdp = true;err_confirm_mdp.setVisibility(ImageView.VISIBLE);}
		if(edit_fax.getText().toString().trim().length()>0){fax = edit_fax.getText().toString();}
		else{fax = "";}

		// Any empty required field shows dialog 0. The checks below still run, so a mismatch
		// dialog can appear on top of it.
		if(error_nom ==true||error_prenom==true||error_adresse ==true||error_code_postal ==true||error_ville ==true||error_tel_perso ==true||error_employeur ==true
				||error_email ==true||error_confirm_email ==true||error_mdp ==true||error_confirm_mdp ==true)
		{
			problem = true;
			Dialog d = onCreateDialog(0); 
			d.show();
		}
		// The emails are compared only when both fields are non-blank, which is exactly when email
		// and confirm_email were both refreshed above; otherwise a value from an earlier click
		// could be compared. equals is exact, so a difference in case or spacing counts as a
		// mismatch.
		if(edit_email.getText().toString().trim().length()>0 && edit_confirm_email.getText().toString().trim().length()>0)
		{
			if(!email.equals(confirm_email))
			{
				problem = true;
    			err_confirm_email.setVisibility(ImageView.VISIBLE);
    			err_email.setVisibility(ImageView.VISIBLE);
    			Dialog d = onCreateDialog(1); 
    			d.show();
			}
		}
 
		// The same rule applies to passwords: "abc" against "abc " is a mismatch.
		if(edit_mdp.getText().toString().trim().length()>0 && edit_confirm_mdp.getText().toString().trim().length()>0)
		{
			if(!mdp.equals(confirm_mdp))
			{
				problem = true;
    			err_confirm_mdp.setVisibility(ImageView.VISIBLE);
    			err_mdp.setVisibility(ImageView.VISIBLE);
    			Dialog d = onCreateDialog(2); 
    			d.show();
				
			}
		}

		// Only a click with no failure reaches the email check; registration waits for the check's
		// result in onLoadFinished.
		if(!problem)
		{
			// Raised before the loader starts, whose thread reads them, and only for a check:
			// LoaderConnexion also reads check_membre after a login.
			check_membre = true;
			bool_check_email_create = true;
		    // initLoader reuses an existing loader with this id and redelivers its last result,
		    // which is why onLoadFinished destroys this loader after each outcome.
		    getLoaderManager().initLoader(LOADER_CHECK_EMAIL, null, this);
		}
	}

	
	
	
	@Override
	public Loader<ListMembre> onCreateLoader(int id, Bundle args) 
	{
		// Both ids build the same class from the activity alone and args is unused, so the only
		// per-call inputs this code provides are the static fields set before each initLoader.
		return new LoaderConnexion(getActivity());
	}
	
	@Override
	public void onLoadFinished(Loader<ListMembre> loader, ListMembre data) 
	{
		// Reset first, so a result without members leaves an empty list rather than the previous
		// check's members.
		resultat_check_email = new ArrayList<Membre>();
		
		//Si un membre trouvé
		if((data != null && !data.getMembres().isEmpty()) && (loader.getId()==LOADER_CHECK_EMAIL))
		{
			resultat_check_email = data.getMembres();
			err_email.setVisibility(ImageView.VISIBLE);
			err_confirm_email.setVisibility(ImageView.VISIBLE);
			// Blocks the else branch for this result; onClick sets the flag back to true on the
			// next attempt.
			permission_inscription = false;
			
			Dialog d = onCreateDialog(5); 
			d.show();
			
			// Destroyed so that the next click runs a new check instead of redelivering this
			// result.
			getLoaderManager().destroyLoader(LOADER_CHECK_EMAIL);
		}
		else if(permission_inscription && (loader.getId()==LOADER_CHECK_EMAIL))
		{
			// Raised before initLoader, so the static flag is already set when the registration
			// loader is created.
			inscription = true;
			getLoaderManager().destroyLoader(LOADER_CHECK_EMAIL);
		    getLoaderManager().initLoader(LOADER_INSCRIPTION, null, this);
			compte_cree = true;
			first_launch = true;
			
			// statut is 18 or 19 for the first two spinner entries. Any other entry (position 2
			// gives 2) gets the dialog 4 message instead.
			if(statut == 18 || statut == 19)
			{
    			Dialog d = onCreateDialog(3); 
    			d.show();
			}
			else
			{
    			Dialog d = onCreateDialog(4); 
    			d.show();
			}
			// Fragment transactions cannot be committed inside onLoadFinished, so the swap to
			// Dynamic2Fragment is posted to the Handler and runs after this callback returns.
			handler.sendEmptyMessage(1);
		}
		
	}
	@Override
	public void onLoaderReset(Loader<ListMembre> loader) 
	{
		
	}
	
	
	/**
	 * Created on the thread that builds the fragment, so its messages run there; only what == 1 is
	 * handled.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
	    {
	        if (msg.what == 1)
	        {
	    		FragmentManager fm = getFragmentManager();
	    		FragmentTransaction ft;
	    		ft = fm.beginTransaction();
	    		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	    		ft.replace(R.id.content_frame, new Dynamic2Fragment());
	    		ft.addToBackStack(MainActivity.tag);
	    		ft.commit();
	        }
	    }
	};

	/**
	 * Builds, but does not show, one of six alerts with a single OK button: 0 missing fields, 1
	 * email mismatch, 2 password mismatch, 3 and 4 account created, 5 email already used. Any
	 * other type returns null, so callers must pass 0 to 5 before calling show().
	 */
	protected Dialog onCreateDialog(int type) 
	{
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		if(type == 0)
		{
			builder.setMessage("Veuillez compléter les champs marqués en rouge");
			// Because the alert is not cancelable, the OK button, which calls cancel(), is the
			// only way to close it.
			builder.setCancelable(false);
			builder.setTitle("Champs incomplets");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{   
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		if(type == 1)
		{
			builder.setMessage("Les deux emails renseignés ne sont pas identiques");
			builder.setCancelable(false);
			builder.setTitle("Erreur confirmation email");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{   
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		if(type == 2)
		{
			builder.setMessage("Les deux mots de passe renseignés ne sont pas identiques");
			builder.setCancelable(false);
			builder.setTitle("Erreur confirmation mot de passe");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{   
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		if(type == 3)
		{
			builder.setMessage("Votre compte sera validé et vous recevrez dès lors un mail de confirmation (Vérifiez les spams)");
			builder.setCancelable(false);
			builder.setTitle("Compte crée");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{   
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		if(type == 4)
		{
			builder.setMessage("Votre compte est créé. N'oubliez pas de nous envoyer par courrier ou par mail un document attestant que vous êtes AYANT DROIT\n Email: contact@annonces.example Courrier: 1 Rue de l'Exemple 00000 Exempleville.\n Pour plus de détails voir la rubrique 'infos'");
			builder.setCancelable(false);
			builder.setTitle("Compte crée");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{   
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		//Erreur email existe déjà
		if(type == 5)
		{
			builder.setMessage("Cet email existe déjà.\nVeuillez renseigner un autre");
			builder.setCancelable(false);
			builder.setTitle("Erreur email");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{   
					dialog.cancel();
				}
			});
			dialog = builder.create();
		}
		return dialog;
	}

	
	
	
	
	private AdapterView.OnItemSelectedListener listener_titre = new AdapterView.OnItemSelectedListener() 
	{     
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
        {
        	// The raw position is stored, so it follows the order of membre_titre.
        	titre = pos;
         }
        public void onNothingSelected(AdapterView<?> parent) 
        {
        
        }
	};
	
  private AdapterView.OnItemSelectedListener listener_statut = new AdapterView.OnItemSelectedListener() 
  {     
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
      {
      	// Positions 0 and 1 map to codes 18 and 19; any later position is stored unchanged, e.g.
      	// position 3 gives 3.
      	if(pos==0)
      	{
      		statut = 18;
      	}
      	else if(pos==1)
      	{
      		statut = 19;
      	}
      	else
      	{
      		statut = pos;
      	}
	   }
	   public void onNothingSelected(AdapterView<?> parent) 
	   {
	   
	   }
  };
	
	private TextWatcher textWatcher = new TextWatcher() 
	{

		@Override public void onTextChanged(CharSequence s, int start, int before,int count) {}  
	
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
	
		@Override public void afterTextChanged(Editable s) {}
	};
}
