/*
 * Login screen. onClick checks that both fields are filled, stores the entered values in static
 * fields and starts LoaderConnexion under MainActivity.ID_LOADER_CONNEXION. onLoadFinished looks
 * for a member whose identifier and password match the stored values. On a match it sets
 * MainActivity.CONNECTED, fills the SessionMembre statics and asks the handler to open the
 * confirmation screen; on no match it shows an error banner. The entered values must be stored
 * before initLoader is called, because onLoadFinished reads them. The loader is destroyed after
 * each result, so the next click runs a new load.
 */
package com.meltafen.lejbm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Dynamic2Fragment extends Fragment implements LoaderManager.LoaderCallbacks<ListMembre>,View.OnClickListener{
	
	public static View my_view;
	public static EditText edit_identifiant=null;
	public static EditText edit_mdp=null;
	Button valider=null;
	Button creation_compte=null;
	public static List<Membre> resultat_connexion=null;
	public static TextView message_connexion=null;	

	public static String membre_prenom;
	public View v;
	

	ImageView err_id;
	ImageView err_mdp;
	LinearLayout layout_non_connecte=null;
	LinearLayout layout_message=null;
	
	/**
	 * Static, so the last entered values carry over from onClick to onLoadFinished and survive
	 * across fragment instances.
	 */
	static String saisie_identifiant=null;
	static String saisie_mdp=null;
	static boolean connexion=false;
	
	boolean error_id=false;
	boolean error_mdp=false;
	boolean problem=false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
                v = inflater.inflate(R.layout.layout_connexion,container,false);
                
                layout_non_connecte=(LinearLayout)v.findViewById(R.id.layout_non_connecte);
                layout_message=(LinearLayout)v.findViewById(R.id.layout_message);
                message_connexion=(TextView)v.findViewById(R.id.message_connexion);
                err_id=(ImageView)v.findViewById(R.id.error_id_connexion);
                err_mdp=(ImageView)v.findViewById(R.id.error_mdp_connexion);
                
                // Dynamic1Fragment sets this flag when a visitor tries to deposit while logged
                // out. It is cleared right after use, so the notice shows only once.
                if(MainActivity.must_connected){
                layout_non_connecte.setVisibility(View.VISIBLE);
                MainActivity.must_connected=false;
                }
                
                edit_identifiant=(EditText)v.findViewById(R.id.edit_identifiant_connexion);
                edit_identifiant.addTextChangedListener(textWatcher);
                
                
                edit_mdp=(EditText)v.findViewById(R.id.edit_mdp_connexion);
                edit_mdp.addTextChangedListener(textWatcher);
 
                valider=(Button)v.findViewById(R.id.bouton_valider_connexion); 
                creation_compte=(Button)v.findViewById(R.id.bouton_creation_compte);
                
                valider.setOnClickListener(this);
                creation_compte.setOnClickListener(this);

        return v;
       }

	@Override
	public void onLoadFinished(Loader<ListMembre> loader, ListMembre data) {
		resultat_connexion = new ArrayList<Membre>();

		// Spins until both entered values exist. onClick stores them before it starts the loader,
		// so they are normally already set here.
		while ((saisie_identifiant==null)||(saisie_mdp==null)){
			
		}
		
		// A null or empty result leaves MainActivity.CONNECTED as it was, and only the banner
		// check below runs.
		if((data !=null)&&(!data.getMembres().isEmpty())){
			resultat_connexion=data.getMembres();
			// A non-matching member sets CONNECTED to false, and a match sets it to true and stops
			// the loop. With members A and B where only B matches, A sets false and then B sets
			// true.
			for (int i=0;i<resultat_connexion.size();i++){
				// The identifier is compared ignoring case but the password exactly: "AbC" matches
				// "abc" as an identifier but not as a password.
				if((resultat_connexion.get(i).getIdentifiantMembre().equalsIgnoreCase(saisie_identifiant))
				&&(resultat_connexion.get(i).getMdpMembre().equals(saisie_mdp))){
					MainActivity.CONNECTED=true;
					membre_prenom=resultat_connexion.get(i).getPrenom();		
					SessionMembre.numero = resultat_connexion.get(i).getNumeroMembre();
					SessionMembre.statut = resultat_connexion.get(i).getStatut();
					SessionMembre.nom = resultat_connexion.get(i).getNom();
					SessionMembre.prenom = resultat_connexion.get(i).getPrenom();
					SessionMembre.adresse = resultat_connexion.get(i).getAdresse();
					SessionMembre.code_postal = resultat_connexion.get(i).getCodePostal();
					SessionMembre.ville = resultat_connexion.get(i).getVille();
					SessionMembre.tel_perso = resultat_connexion.get(i).getTelPerso();
					SessionMembre.tel_pro = resultat_connexion.get(i).getTelPro();
					// The member identifier also serves as the session email.
					SessionMembre.email  = resultat_connexion.get(i).getIdentifiantMembre();
					SessionMembre.mdp  = resultat_connexion.get(i).getMdpMembre();
					SessionMembre.fax  = resultat_connexion.get(i).getFax();
					SessionMembre.employeur  = resultat_connexion.get(i).getEmployeur();
					SessionMembre.titre  = resultat_connexion.get(i).getTypeMembre();
					// The confirmation screen is opened through the handler rather than here. The
					// support library refuses fragment transactions committed inside
					// onLoadFinished, and the queued message runs after this callback returns.
					handler.sendEmptyMessage(0);
					break;
				}
				else{
					MainActivity.CONNECTED=false;
				}
			}	
		}
		// MainActivity.is_connected is refreshed by CheckConnection.checkConnection in onClick.
		// The red banner shows only when that flag is true and no member matched.
		if((MainActivity.CONNECTED==false)&&(MainActivity.is_connected)){
			layout_message.setVisibility(View.VISIBLE);
			message_connexion.setText("Identifiant ou mot de passe incorrect.Veuillez réessayer");
			message_connexion.setVisibility(View.VISIBLE);		 
			message_connexion.setTextColor(Color.WHITE);
			message_connexion.setBackgroundColor(Color.RED);

		}
		// Destroying the loader stops the next initLoader with the same ID from handing back this
		// cached result.
		getLoaderManager().destroyLoader(MainActivity.ID_LOADER_CONNEXION);
		
	}

	
	@Override
	public Loader<ListMembre> onCreateLoader(int id, Bundle args) {
        return new LoaderConnexion(getActivity());
	}
	
	@Override
	public void onLoaderReset(Loader<ListMembre> loader) {
		
	}
	
	
	@Override
	public void onClick(View v) {
		if(v==valider){
			connexion=true;
			// Each attempt clears the error flags and red markers left by the previous one.
			problem=error_id=error_mdp=false;
			err_id.setVisibility(View.INVISIBLE);
			err_mdp.setVisibility(View.INVISIBLE);
			
			layout_message.setVisibility(View.VISIBLE);
			message_connexion.setText("Vérification ..");
			message_connexion.setTextColor(Color.BLUE);
			message_connexion.setBackgroundColor(Color.WHITE);
			
			CheckConnection.checkConnection(getActivity());
			// When the flag is false, the "Vérification" banner is hidden, but the loader still
			// starts if both fields are filled.
			if(MainActivity.is_connected==false){
			layout_message.setVisibility(View.GONE);
			}
			
			// A whitespace-only entry counts as empty; a non-empty entry is stored without
			// trimming.
			if(edit_identifiant.getText().toString().trim().length()>0){
				   saisie_identifiant = edit_identifiant.getText().toString();
			}
			else{
				   error_id=true;
				   err_id.setVisibility(View.VISIBLE);
			}
			
			
			if (edit_mdp.getText().toString().trim().length()>0){
				  saisie_mdp = edit_mdp.getText().toString();
			}
			else{
				   error_mdp=true;
				   err_mdp.setVisibility(View.VISIBLE);
			}
			
			// If either field is empty, the non-cancelable dialog 0 is shown and no loader starts.
			if(error_mdp||error_id){
				problem=true;
				layout_message.setVisibility(View.GONE);
				Dialog d = onCreateDialog(0);
				d.show();
			}
			
			if (!problem){
				getLoaderManager().initLoader(MainActivity.ID_LOADER_CONNEXION,null,this);
			}

		}
		else if (v==creation_compte){	
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Once an account has been created, a new CreationCompte is used; before that, the
			// shared MainActivity instance is reused.
			if(CreationCompte.compte_cree){
				ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				ft.replace(R.id.content_frame, new CreationCompte());
				ft.addToBackStack(MainActivity.tag);
				ft.commit();
			}
			else{
			ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			ft.replace(R.id.content_frame, MainActivity.fragment_creation_compte);
			ft.addToBackStack(MainActivity.tag);
			ft.commit();
			}
		}
		
	}
	
	private TextWatcher textWatcher= new TextWatcher(){
    	
		@Override
		public void beforeTextChanged(CharSequence chaine, int start, int count,int after) {}
		@Override
		public void onTextChanged(CharSequence chaine, int start, int before,int count) {}
		@Override
		public void afterTextChanged(Editable text) {}	
	};
	
	/**
	 * Only type 0 builds a dialog; any other type returns null.
	 */
	protected Dialog onCreateDialog(int type) {
		Dialog dialog=null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if(type==0){
		    builder.setMessage ("Veuillez compléter les champs marqués en rouge") 
		      .setCancelable (false) 
		      .setTitle("Champs incomplets")
		      .setPositiveButton ("OK",new DialogInterface.OnClickListener() { 
		         public void onClick (DialogInterface dialog, int id) { 
		              dialog.cancel();
		         } 
		      }) ; 
		      dialog = builder.create(); 
		}
	
		return dialog;
		
	} 

	/**
	 * Created with no Looper argument, so it delivers on the looper of the thread that creates
	 * this fragment.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==0){
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				ft.replace(R.id.content_frame, MainActivity.fragment_confirmation_connexion);
				ft.addToBackStack(MainActivity.tag);
				ft.commit();
				// Repeats the loader teardown that ran at the end of onLoadFinished.
				getLoaderManager().destroyLoader(MainActivity.ID_LOADER_CONNEXION);
			}
		}
	};
}
