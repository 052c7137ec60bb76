/*
 * Member home screen: it greets the member with a first name read from Dynamic2Fragment and sends
 * each of six buttons to another screen by replacing the content frame. onClick compares the
 * clicked view with each button in turn. Except for logout, every move goes on the back stack
 * under MainActivity.tag with slide animations. Basket, listing management and account first call
 * CheckConnection and then read MainActivity.is_connected. Logout clears the connected flag, pops
 * the tagged back stack and shows Dynamic1Fragment.
 */
package com.meltafen.lejbm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Fragment_confirmation_connexion extends Fragment implements View.OnClickListener{

	// CONSTANTES //
	private final static int ID_LOADER=42;

	// BOUTONS //
	private Button bouton_recherche;
	private Button bouton_depot;
	private Button bouton_deconnexion;
	private Button bouton_panier;
	private Button bouton_gerer;
	private Button bouton_mon_compte;
	static public TextView text = null;
	private TextView membre_prenom;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);





		// INITIALISATION
		View view = inflater.inflate(R.layout.layout_confirmation, container, false);


		// REFERENCEMENT BOUTON//
		bouton_recherche = (Button) view.findViewById(R.id.bouton_chercher_annonces);
		bouton_depot = (Button) view.findViewById(R.id.bouton_deposer_annonces);
		bouton_deconnexion = (Button) view.findViewById(R.id.bouton_deconnexion);
		bouton_panier = (Button) view.findViewById(R.id.bouton_panier);
		bouton_gerer = (Button) view.findViewById(R.id.bouton_gerer_annonces);
		bouton_mon_compte = (Button) view.findViewById(R.id.bouton_parametres_compte);


		// SET LISTENER DE CHAQUE BOUTON
		bouton_depot.setOnClickListener(this);
		bouton_recherche.setOnClickListener(this);
		bouton_deconnexion.setOnClickListener(this);
		bouton_panier.setOnClickListener(this);
		bouton_gerer.setOnClickListener(this);
		bouton_mon_compte.setOnClickListener(this); 

		// REFERENCEMENT TEXTE 

		membre_prenom = (TextView) view.findViewById(R.id.membre_prenom);
		// Read only when the view is created, so a name set later appears on the next
		// onCreateView.
		membre_prenom.setText(Dynamic2Fragment.membre_prenom);


		return view;
	}
	@Override
	public void onClick(View v) {
		FragmentManager fm;
		FragmentTransaction ft;
		// GESTION CLICK BOUTONS PRINCIPAUX
		// bouton recherche d'annonce
		if(v == bouton_recherche){

			fm = getFragmentManager();
			ft = fm.beginTransaction();
			{								
				ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				// The same shared search fragment object comes back on each visit.
				ft.replace(R.id.content_frame, MainActivity.fragment_recherche_annonce);
				ft.addToBackStack(MainActivity.tag);
				ft.commit();
			}								

		}


		// bouton depot d'annonce
		if(v == bouton_depot){

			fm = getFragmentManager();
			ft = fm.beginTransaction();
			// When a listing was just posted, a new Fragment_deposer_offre_1 replaces the content,
			// once_deposer is set and the flag cleared, so later taps show
			// MainActivity.fragment_deposer_annonce again.
			if(MainActivity.annonce_deposee)
			{	ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			ft.replace(R.id.content_frame,new Fragment_deposer_offre_1(),"TAG_FRAGMENT");		
			ft.addToBackStack(MainActivity.tag);
			ft.commit();
			MainActivity.once_deposer = true;
			MainActivity.annonce_deposee = false;
			}
			else{
				ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				ft.replace(R.id.content_frame, MainActivity.fragment_deposer_annonce,"TAG_FRAGMENT");
				ft.addToBackStack(MainActivity.tag);
				ft.commit();
			}

		}

		// bouton déconnexion
		if( v == bouton_deconnexion){

			// Cleared before navigating, so the screens reached next see the member as logged out.
			MainActivity.CONNECTED=false;
			fm = getFragmentManager();
			// Pops the back stack through the entries named MainActivity.tag, inclusive, before the
			// replace below runs, so that no popped screen comes back over the home screen.
			fm.popBackStack(MainActivity.tag,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			ft = fm.beginTransaction();
			{								
				ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				// This replace is not added to the back stack.
				ft.replace(R.id.content_frame, new Dynamic1Fragment());
				ft.commit();
				Toast toast = Toast.makeText(getActivity(), "Déconnexion effectuée ", Toast.LENGTH_LONG);
				toast.show();
			}								

		}	

		if( v == bouton_panier){
			// The outcome is read from MainActivity.is_connected on the next line, not from a
			// return value.
			CheckConnection.checkConnection(getActivity());
			

				if(MainActivity.is_connected){
					// Must be set before FragmentPanier is created: its onCreateView copies it
					// into demande_panier, which decides whether an empty load clears the cached
					// basket.
					FragmentPanier.is_panier_selected=true;
					fm = getFragmentManager();
					ft = fm.beginTransaction();
					{								
						
						ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						// A new FragmentPanier each time, so its onCreateView starts loader 1
						// again.
						ft.replace(R.id.content_frame, new FragmentPanier());
						ft.addToBackStack(MainActivity.tag);
						ft.commit();
					}								

				}
				else{

					fm = getFragmentManager();
					ft = fm.beginTransaction();
					{								

						ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						// Offline, Dynamic2Fragment is shown instead of the basket.
						ft.replace(R.id.content_frame, new Dynamic2Fragment());
						ft.addToBackStack(MainActivity.tag);
						ft.commit();
					}
				}
			}

			if( v == bouton_gerer){
				CheckConnection.checkConnection(getActivity());
				

					if(MainActivity.is_connected){
						FragmentGerer1.is_gerer_selected=true;
						fm = getFragmentManager();
						ft = fm.beginTransaction();
						{								

							ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							// A new FragmentGerer1 each time. Its onCreateView starts loader 1 and
							// shows the cached list only when gerer_workaround is set.
							ft.replace(R.id.content_frame, new FragmentGerer1());
							ft.addToBackStack(MainActivity.tag);
							ft.commit();
						}								

					}
					else{
						fm = getFragmentManager();
						ft = fm.beginTransaction();
						{								

							ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							// Offline, Dynamic2Fragment is shown instead of the listing manager.
							ft.replace(R.id.content_frame, new Dynamic2Fragment());
							ft.addToBackStack(MainActivity.tag);
							ft.commit();
						}
					}
				}

				// Paramètre du compte : //
				if(bouton_mon_compte == v){
					CheckConnection.checkConnection(getActivity());
					// Offline, this button does nothing: no screen change and no message.
					if(MainActivity.is_connected){
						fm = getFragmentManager();
						ft = fm.beginTransaction();
						// A modified account gets a new MonCompte. Otherwise the shared
						// MainActivity.fragment_mon_compte is shown again.
						if(MonCompte.compte_modifie)
						{		
							ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							ft.replace(R.id.content_frame,new MonCompte());
							ft.addToBackStack(MainActivity.tag);
							ft.commit();
						}

						else{
							ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							ft.replace(R.id.content_frame, MainActivity.fragment_mon_compte);
							ft.addToBackStack(MainActivity.tag);
							ft.commit();
						}
					}
				}

			}



		}
