/*
 * Home screen. It inflates the home layout and routes four buttons, through one listener, to other
 * screens in content_frame. Search reuses the instance held by MainActivity. Deposit depends on
 * MainActivity.CONNECTED and MainActivity.annonce_deposee. Menu opens the navigation drawer, and
 * connection goes to either the confirmation screen or the login screen. Every screen change
 * slides in from the left and is added to the back stack under MainActivity.tag, so Back returns
 * here.
 */
package com.meltafen.lejbm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

public class Dynamic1Fragment extends Fragment implements View.OnClickListener{
	View v;
	private Button bouton_accueil_rechercher;
	private Button bouton_accueil_deposer;
	private Button bouton_accueil_menu;
	Button connexion=null;
	TextView t=null;
	
	public static int choix_sous_categorie = 0;
	public static int choix_marque = 0;
	public static boolean recherche_1=true;
	
	
	LinearLayout layout_indication_reference;
	LinearLayout layout_marque_auto;
	LinearLayout layout_marque_moto;
	LinearLayout layout_recherche;
	LinearLayout layout_reference;
	TableLayout layout_immobilier;
	Spinner sous_categorie_accueil;
	Spinner categorie_accueil;
	Spinner spin_logement_nature, spin_nbre_pieces,spin_type_bien;
	Spinner marque_auto;
	Spinner marque_moto;
	Spinner type_annonceur;
	Spinner lieu;
	
	int sous_categ_position,categ_position;

	ArrayAdapter<CharSequence> adapter_sous_categorie=null;
	boolean is_auto_selected,is_moto_selected,is_auto_moto_selected = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
                v = inflater.inflate(R.layout.layout_accueil,container,false);
                
                connexion=(Button)v.findViewById(R.id.bouton_connexion);
                connexion.setOnClickListener(this);
          
                
                bouton_accueil_rechercher=(Button)v.findViewById(R.id.bouton_accueil_rechercher_annonce);
                bouton_accueil_deposer=(Button)v.findViewById(R.id.bouton_accueil_deposer_annonce);
                bouton_accueil_menu=(Button)v.findViewById(R.id.bouton_accueil_consulter_menu);
                
	          
                bouton_accueil_rechercher.setOnClickListener(this);
                bouton_accueil_deposer.setOnClickListener(this);
                bouton_accueil_menu.setOnClickListener(this);
                
                return v;
               }

	@Override
	public void onClick(View v) {
		// A transaction is started for every click, but the menu branch never commits it.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(v==bouton_accueil_rechercher){
			ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			// This reuses the single search fragment stored in MainActivity instead of creating a
			// new one.
			ft.replace(R.id.content_frame, MainActivity.fragment_recherche_annonce);	
	        ft.addToBackStack(MainActivity.tag);
	        ft.commit();	
		}
		else if(v==bouton_accueil_deposer){
			// Depositing requires a logged-in member. Otherwise the login screen opens with
			// must_connected set, and Dynamic2Fragment then shows its not-connected notice once.
			if(MainActivity.CONNECTED){
				
				// After a completed deposit a fresh first deposit step is created, and
				// annonce_deposee is cleared. Later clicks then reuse
				// MainActivity.fragment_deposer_annonce until the flag is set again.
				if(MainActivity.annonce_deposee){
					ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					// The "TAG_FRAGMENT" tag lets the fragment manager find this screen again by
					// tag.
					ft.replace(R.id.content_frame, new Fragment_deposer_offre_1(),"TAG_FRAGMENT");
					  ft.addToBackStack(MainActivity.tag);
					  ft.commit();
					  MainActivity.once_deposer=true;
					  MainActivity.annonce_deposee=false;
				}
				else{
					ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					ft.replace(R.id.content_frame, MainActivity.fragment_deposer_annonce,"TAG_FRAGMENT");
					  ft.addToBackStack(MainActivity.tag);
					  ft.commit();
				}
              
			}
			else if(!MainActivity.CONNECTED){
				MainActivity.must_connected=true;
				ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				ft.replace(R.id.content_frame, new Dynamic2Fragment(),"TAG_FRAGMENT");
				ft.addToBackStack(MainActivity.tag);
				ft.commit();
			}
			
		}
		
		else if(v==bouton_accueil_menu){
            // Opens the navigation drawer that holds MainActivity.maListViewPerso.
            MainActivity.mDrawerLayout.openDrawer(MainActivity.maListViewPerso);
		}
		
		else if (v==connexion){
			// A logged-in member sees the confirmation screen. Otherwise a new login fragment
			// opens without must_connected, so its not-connected notice stays hidden.
			if(MainActivity.CONNECTED){
				ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				ft.replace(R.id.content_frame, MainActivity.fragment_confirmation_connexion);
				ft.addToBackStack(MainActivity.tag);
				ft.commit();
            }
			else{
			ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			ft.replace(R.id.content_frame, new Dynamic2Fragment());
			ft.addToBackStack(MainActivity.tag);
			ft.commit();
			}
		}
	}
}
