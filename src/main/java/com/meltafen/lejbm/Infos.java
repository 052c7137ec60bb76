/*
 * Help screen with nine buttons, each opening and closing its own section. onCreateView inflates
 * the layout, looks up every button and section and registers the fragment as the shared click
 * listener; onClick finds the pressed button by reference and flips that section's visibility,
 * with one boolean per section remembering which way the next click goes.
 */
package com.meltafen.lejbm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class Infos extends Fragment implements View.OnClickListener {
	/**
	 * Buttons and sections pair up by name, e.g. accueil with layout_accueil; all are filled in
	 * onCreateView before any click can arrive.
	 */
	Button instructions = null, accueil = null, connexion = null,
			recherche= null, depot = null, gestion = null, 
			panier = null, compte = null, contact = null;
	LinearLayout layout_instructions = null,layout_accueil=null, 
			layout_connexion=null, layout_recherche=null, layout_depot=null, 
			layout_gestion=null, layout_panier=null, layout_compte=null, 
			layout_contact=null;
	/**
	 * true means the next click shows the section. Every flag starts true, so the first click
	 * makes a section VISIBLE whatever its state in the layout, and the second hides it.
	 */
	boolean bool_instructions = true, bool_accueil=true, bool_connexion=true,
			bool_recherche = true, 
			bool_depot=true, bool_gestion=true, bool_panier=true, bool_compte=true, 
			bool_contact=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the fragment framework adds the returned view to
		// container itself.
		View v = inflater.inflate(R.layout.layout_infos, container, false);
		
		instructions = (Button)v.findViewById(R.id.bouton_instructions);
		accueil = (Button)v.findViewById(R.id.bouton_info_accueil);
		connexion = (Button)v.findViewById(R.id.bouton_info_connexion);
		recherche = (Button)v.findViewById(R.id.bouton_info_recherche_annonce);
		depot = (Button)v.findViewById(R.id.bouton_info_depot);
		gestion = (Button)v.findViewById(R.id.bouton_info_gestion);
		panier = (Button)v.findViewById(R.id.bouton_info_panier);
		compte = (Button)v.findViewById(R.id.bouton_info_compte);
		contact = (Button)v.findViewById(R.id.bouton_info_contact);
		layout_instructions = (LinearLayout)v.findViewById(R.id.layout_menu_instructions);
		layout_accueil = (LinearLayout)v.findViewById(R.id.layout_info_accueil);
		layout_connexion = (LinearLayout)v.findViewById(R.id.layout_info_connexion);
		layout_recherche = (LinearLayout)v.findViewById(R.id.layout_info_recherche);
		layout_depot = (LinearLayout)v.findViewById(R.id.layout_info_depot);
		layout_gestion = (LinearLayout)v.findViewById(R.id.layout_info_gestion);
		layout_panier = (LinearLayout)v.findViewById(R.id.layout_info_panier);
		layout_compte = (LinearLayout)v.findViewById(R.id.layout_info_compte);
		layout_contact = (LinearLayout)v.findViewById(R.id.layout_info_contact);
		
		instructions.setOnClickListener(this);
		accueil.setOnClickListener(this);
		connexion.setOnClickListener(this);
		recherche.setOnClickListener(this);
		depot.setOnClickListener(this);
		gestion.setOnClickListener(this);
		panier.setOnClickListener(this);
		compte.setOnClickListener(this);
		contact.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {

		// Buttons are matched by reference against the views stored in onCreateView; a click
		// changes only the matching section and its flag.
		if (v == instructions) {
			if (bool_instructions) // if menu instructions is not fold
				layout_instructions.setVisibility(View.VISIBLE);
			else
				layout_instructions.setVisibility(View.GONE);

			bool_instructions = !bool_instructions; // if menu instructions is fold
			}
		
		if (v == accueil) {
			if (bool_accueil)
				layout_accueil.setVisibility(View.VISIBLE);
			else
				layout_accueil.setVisibility(View.GONE);

			bool_accueil = !bool_accueil;
		}
		
		if (v == connexion) {
			if (bool_connexion)
				layout_connexion.setVisibility(View.VISIBLE);
			else
				layout_connexion.setVisibility(View.GONE);

			bool_connexion= !bool_connexion;
		}
		if (v == recherche) {
			if (bool_recherche)
				layout_recherche.setVisibility(View.VISIBLE);
			else
				layout_recherche.setVisibility(View.GONE);

			bool_recherche= !bool_recherche;
		}
		if (v == depot) {
			if (bool_depot)
				layout_depot.setVisibility(View.VISIBLE);
			else
				layout_depot.setVisibility(View.GONE);

			bool_depot= !bool_depot;
		}
		if (v == gestion) {
			if (bool_gestion)
				layout_gestion.setVisibility(View.VISIBLE);
			else
				layout_gestion.setVisibility(View.GONE);

			bool_gestion= !bool_gestion;
		}
		if (v == panier) {
			if (bool_panier)
				layout_panier.setVisibility(View.VISIBLE);
			else
				layout_panier.setVisibility(View.GONE);

			bool_panier= !bool_panier;
		}
		if (v == compte) {
			if (bool_compte)
				layout_compte.setVisibility(View.VISIBLE);
			else
				layout_compte.setVisibility(View.GONE);

			bool_compte= !bool_compte;
		}
		// Unlike the other sections, contact is hidden with INVISIBLE, so it keeps its space in
		// the layout while closed.
		if (v == contact) {
			if (bool_contact)
				layout_contact.setVisibility(View.VISIBLE);
			else
				layout_contact.setVisibility(View.INVISIBLE);

			bool_contact= !bool_contact;
		}
		
	}

	
}
