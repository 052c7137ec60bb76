/*
 * Support-library fragment that collects ad search criteria from spinners and text fields, runs
 * the search through a LoaderAnnonces loader with id 1, and replaces itself with
 * MainActivity.fragment_afficher_annonce when ads come back. Spinner listeners turn each selected
 * position into a numeric code stored in public static fields such as choix_sous_categorie,
 * choix_marque, statut and the immo_ fields. onClick then completes those fields and calls
 * initLoader with a null Bundle, so no criteria travel through the loader arguments.
 * onLoadFinished merges ads that share a reference, reverses their order into the static
 * resultat_annonces, and posts a Handler message that performs the fragment replacement; an empty
 * result shows a red message instead. Each load ends with destroyLoader(1) so the next click
 * starts a fresh load.
 */
package com.meltafen.lejbm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Fragment_rechercher_annonce extends Fragment implements LoaderManager.LoaderCallbacks<ListAnnonces>, View.OnClickListener
{
	private Button bouton_lancer_recherche, bouton_lancer_recherche_ref,bouton_recherche_reference, bouton_retour_recherche;
	/**
	 * Search codes written by the spinner listeners and by onClick. Being static, they outlive
	 * this fragment instance and keep their last value between searches: annonce_ref keeps the
	 * last parsed reference, and choix_sous_categorie keeps its value when a position has no case
	 * in onClick.
	 */
	public static int choix_sous_categorie = 0, immo_nature, immo_nbre_pieces, immo_type_loc, choix_marque = 0, annonce_ref = 0, code_postal = 0, statut = 0;
	/**
	 * onClick sets these flags to true, and nothing in this class sets them back to false, so once
	 * set they stay true for later searches.
	 */
	public static boolean recherche_1 = false, immo=false, par_reference = false;
	/**
	 * Reassigned on every onLoadFinished: first to a new empty list, then to the loaded list after
	 * annoncesTri has merged and reversed it.
	 */
	public static List<Annonces> resultat_annonces;
	public static String immo_ville;
	static boolean aucun_resultat = false; // si aucune annonce ne correspondent à la recherche demandée
	/**
	 * Mirrors of the category and subcategory spinner positions. listener_categorie and
	 * listener_sous_categorie keep them current, and onClick uses the pair to choose
	 * choix_sous_categorie.
	 */
	int categ_position,sous_categ_position;
	Spinner categorie_accueil, sous_categorie_accueil, type_annonceur, marque_auto, marque_moto, spin_logement_nature, spin_nbre_pieces, spin_type_bien;
	View v;
	TextView t = null;
	ArrayAdapter<CharSequence> adapter_sous_categorie = null;
	/**
	 * Only is_auto_moto_selected is read, in listener_sous_categorie. It is true only while
	 * category position 2 is selected, which lets subcategory positions 0 and 1 show the auto or
	 * moto brand panel.
	 */
	boolean is_auto_selected = false, is_moto_selected = false, is_auto_moto_selected = false;
	TextView message_resultat = null, message_resultat_ref = null;
	EditText edit_reference, edit_logement_ville;
	LinearLayout layout_marque_auto, layout_marque_moto, layout_reference, layout_recherche_id, layout_indication_reference;
	TableLayout layout_immobilier;
	ConnectivityManager cm = null;
	
	/**
	 * Binds every view, attaches the click and selection listeners, and gives each spinner except
	 * sous_categorie_accueil its adapter. The subcategory spinner is filled later by
	 * listener_categorie, once the category spinner reports its selection.
	 */
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.layout_recherche, container, false);
		cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		bouton_lancer_recherche = (Button) v.findViewById(R.id.bouton_lancer_recherche);
		bouton_lancer_recherche.setOnClickListener(this);
		bouton_recherche_reference = (Button) v.findViewById(R.id.bouton_recherche_reference);
		bouton_recherche_reference.setOnClickListener(this);
		bouton_retour_recherche = (Button) v.findViewById(R.id.bouton_retour_recherche);
		bouton_retour_recherche.setOnClickListener(this);
		bouton_lancer_recherche_ref = (Button) v.findViewById(R.id.bouton_lancer_recherche_ref);
		bouton_lancer_recherche_ref.setOnClickListener(this);
		
		categorie_accueil = (Spinner) v.findViewById(R.id.choix_categorie_accueil);
		sous_categorie_accueil = (Spinner) v.findViewById(R.id.choix_sous_categorie_accueil);
		type_annonceur = (Spinner) v.findViewById(R.id.choix_type_annonceur);
		marque_auto = (Spinner) v.findViewById(R.id.choix_marque_auto);
		marque_moto = (Spinner) v.findViewById(R.id.choix_marque_moto);
		edit_reference = (EditText) v.findViewById(R.id.edit_reference);
		edit_logement_ville = (EditText) v.findViewById(R.id.edit_logement_ville);
		spin_logement_nature = (Spinner) v.findViewById(R.id.spinner_nature);
		spin_nbre_pieces = (Spinner) v.findViewById(R.id.spinner_nbre_pieces);
		spin_type_bien = (Spinner) v.findViewById(R.id.spinner_type_bien);
		
		layout_marque_auto = (LinearLayout) v.findViewById(R.id.layout_marque_auto);
		layout_marque_moto = (LinearLayout) v.findViewById(R.id.layout_marque_moto);
		layout_immobilier = (TableLayout) v.findViewById(R.id.layout_immobilier);
		layout_reference = (LinearLayout) v.findViewById(R.id.layout_reference);
		layout_recherche_id = (LinearLayout) v.findViewById(R.id.layout_recherche_id);
		layout_indication_reference = (LinearLayout) v.findViewById(R.id.layout_indication_reference);
		
		edit_logement_ville.addTextChangedListener(textWatcher);
		edit_reference.addTextChangedListener(textWatcher);
		
		categorie_accueil.setOnItemSelectedListener(listener_categorie);
		sous_categorie_accueil.setOnItemSelectedListener(listener_sous_categorie);
		type_annonceur.setOnItemSelectedListener(listener_type_annonceur);
		marque_auto.setOnItemSelectedListener(listener_marque_auto);
		marque_moto.setOnItemSelectedListener(listener_marque_moto);
		spin_logement_nature.setOnItemSelectedListener(listener_nature);
		spin_nbre_pieces.setOnItemSelectedListener(listener_nbre_pieces);
		spin_type_bien.setOnItemSelectedListener(listener_type_loc);

		message_resultat = (TextView) v.findViewById(R.id.message_resultat);
		message_resultat_ref = (TextView) v.findViewById(R.id.message_resultat_ref);
		
		ArrayAdapter<CharSequence> adapter_lieu = ArrayAdapter.createFromResource(getActivity(),R.array.choix_lieu, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence > adapter_categorie = ArrayAdapter.createFromResource(getActivity(), R.array.choix_categorie, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_marque_auto = ArrayAdapter.createFromResource(getActivity(),R.array.choix_marque_auto, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_type_annonceur = ArrayAdapter.createFromResource(getActivity(),R.array.choix_type_annonceur, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_marque_moto = ArrayAdapter.createFromResource(getActivity(),R.array.choix_marque_moto, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_nature = ArrayAdapter.createFromResource(getActivity(),R.array.nature_logement_offre, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_nbre_pieces = ArrayAdapter.createFromResource(getActivity(),R.array.nbre_pieces, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter_type_bien = ArrayAdapter.createFromResource(getActivity(),R.array.type_bien, android.R.layout.simple_spinner_item);
		
		adapter_lieu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// passage des adapters aux spinners pour les afficher
		categorie_accueil.setAdapter(adapter_categorie);
		marque_auto.setAdapter(adapter_marque_auto);
		marque_moto.setAdapter(adapter_marque_moto);
		type_annonceur.setAdapter(adapter_type_annonceur);
		spin_logement_nature.setAdapter(adapter_nature);
		spin_nbre_pieces.setAdapter(adapter_nbre_pieces);
		spin_type_bien.setAdapter(adapter_type_bien);
		
		categorie_accueil.getSelectedItemPosition();

		return v;
	}
	
	public void onResume() 
	{
		super.onResume();
	}
	
	/**
	 * Ignores id and args and always builds a LoaderAnnonces. Every call site uses id 1 with null
	 * args, so the search criteria come from the static fields, not from the Bundle.
	 */
	public Loader<ListAnnonces> onCreateLoader(int id, Bundle args) 
	{
		return new LoaderAnnonces(getActivity());
	}
	
	/**
	 * Opens the URL's content as an InputStream on the calling thread and decodes it. Any
	 * exception (a malformed URL, an I/O failure, or content that is not an InputStream) yields
	 * null, as does data that BitmapFactory cannot decode.
	 */
	public static Bitmap getBitmap(String url) 
	{
	    Bitmap bitmap = null;
	    try {
	        InputStream is = (InputStream) new URL(url).getContent();
	        bitmap = BitmapFactory.decodeStream(is);
	        is.close();
	    } catch (Exception e) {
	        bitmap = null;       
	    }
	    return bitmap;
	}	
	
	/**
	 * Merges entries that share getAnnonceRef into their first occurrence, then reverses the list
	 * in place. Example: refs [5, 5, 7] with photos a, b, c become [5(a,b), 7] after merging, then
	 * [7, 5(a,b)] after the reversal. An empty or single-entry list skips the merge loop and
	 * passes through unchanged.
	 */
	public void annoncesTri(List<Annonces> list)
	{
		Annonces ai,aj;
		ArrayList<Annonces> to_remove_list = new ArrayList<Annonces>(),copie=new ArrayList<Annonces>();
		int i=0,j=0,taille;
		// Pairs are compared by index while the list is still unchanged. Duplicates are only
		// collected here, because removing them inside the loops would shift the indexes i and j.
		for(i=0;i<list.size()-1;i++)
		{
			for(j=i+1;j<list.size();j++)
			{
				ai=list.get(i);
				aj=list.get(j);
				// The toDestroy check stops an entry from being absorbed twice. With refs [5, 5,
				// 5], i=0 absorbs entries 1 and 2; at i=1, j=2 is skipped because entry 2 is
				// already flagged.
				if(ai.getAnnonceRef()==aj.getAnnonceRef() && aj.toDestroy==false)
				{
					// Only the photo URL at index 1 of each duplicate is appended to the kept
					// entry.
					ai.addUrl(aj.getUrlPhoto(1));
					to_remove_list.add(aj);
					aj.toDestroy = true;
				}
			}
		}
		list.removeAll(to_remove_list);
		
		// The size is taken after the removals so that taille-i-1 indexes the merged list. For
		// size 3, positions 0, 1 and 2 receive copie[2], copie[1] and copie[0].
		taille = list.size();
		
		/* on inverse pour que la dernière annonce publié soit afficher en premier*/
		for(i=0;i<list.size();i++)
		{
			// The reversal reads from copie, because writing into list directly would overwrite
			// entries before they are read.
			copie.add(i,list.get(i));
		}
		
		for(i=0;i<copie.size();i++)
		{
			list.set(i,copie.get(taille-i-1));
		}
	}
	
	/**
	 * Handles both outcomes of a load. Non-empty data is merged, reversed and published before
	 * navigation. Empty or null data shows a no-result message, but only when aucun_resultat is
	 * set and the device is connected.
	 */
	public void onLoadFinished(Loader<ListAnnonces> loader, ListAnnonces data) 
	{
		// creation de l'objet globale qui contient la liste d'annonceur et de leur annonce
		// data renvoie l'objet qui contient la liste d'annoceur et de leur annonce

		resultat_annonces = new ArrayList<Annonces>();
		if(data!=null && !data.getAnnonces().isEmpty())
		{
			// passage de l'objet data dans l'objet global
			resultat_annonces = data.getAnnonces();
			
			annoncesTri(resultat_annonces);
			
			// The replacement is committed from a Handler message, which runs after onLoadFinished
			// returns. The support library rejects fragment transactions committed inside
			// onLoadFinished.
			handler.sendEmptyMessage(1);
		}
		else
		{
			// aucun_resultat is only cleared in this class, never set, so a given flag value
			// produces at most one message. Without a connection nothing is shown, and the flag
			// stays set for the next load.
			if(aucun_resultat == true && MainActivity.is_connected)
			{
				
				// isShown reports whether the reference panel is on screen, and that decides which
				// of the two message views receives the error.
				if(layout_reference.isShown())
				{
					message_resultat_ref.setVisibility(View.VISIBLE);
					message_resultat_ref.setTextColor(Color.WHITE);
					message_resultat_ref.setBackgroundColor(Color.RED);
					message_resultat_ref.setText("Cette référence ne correspond à aucune annonce valide");
				}
				else
				{
					message_resultat.setVisibility(View.VISIBLE);
					message_resultat.setText("Aucun résultat pour cette recherche");
					message_resultat.setTextColor(Color.WHITE);
					message_resultat.setBackgroundColor(Color.RED);
				}
				
				aucun_resultat=false;
			}
		}
		
		// Without destroying the loader, the next initLoader(1) would reuse the existing loader
		// and return its cached result instead of searching with the new criteria.
		getLoaderManager().destroyLoader(1);
	
	}
	
	/**
	 * A no-argument Handler is bound to the Looper of the thread that builds the fragment, so
	 * handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			// Message 1 is the only one handled, and it is sent only by onLoadFinished when
			// results exist.
			if(msg.what==1)
				{
					FragmentManager fm = Fragment_rechercher_annonce.this.getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					// The shared result fragment held by MainActivity replaces this one. Adding
					// the transaction to the back stack under MainActivity.tag lets Back return to
					// the search form.
					ft.replace(R.id.content_frame, MainActivity.fragment_afficher_annonce);
					ft.addToBackStack(MainActivity.tag);
					ft.commit();
					Fragment_rechercher_annonce.this.getLoaderManager().destroyLoader(1);
				}
			
		 }
	};
	
	public void onLoaderReset(Loader<ListAnnonces> loader) 
	{
		
	}

	/**
	 * Dispatches on the identity of the clicked view. Two buttons toggle between the criteria form
	 * and the reference panel; the other two start a search.
	 */
	public void onClick(View v)
	{
		// Shows the reference panel and hides the criteria form together with its hint, and
		// bouton_retour_recherche does the reverse. onLoadFinished later uses this visibility to
		// pick which message to fill.
		if(v == bouton_recherche_reference)
		{
			layout_reference.setVisibility(View.VISIBLE);
			layout_recherche_id.setVisibility(View.GONE);
			layout_indication_reference.setVisibility(View.GONE);
		}
		else if(v == bouton_retour_recherche)
		{
			layout_reference.setVisibility(View.GONE);
			layout_recherche_id.setVisibility(View.VISIBLE);
			layout_indication_reference.setVisibility(View.VISIBLE);
		}
		else if(v == bouton_lancer_recherche_ref)
		{
			CheckConnection.checkConnection(getActivity());
			
			// When the device is offline, the message is hidden and no loader starts, so none of
			// the static criteria change.
			if(MainActivity.is_connected == false)
			{
				message_resultat_ref.setVisibility(View.GONE);
			}
			else
			{
				par_reference = true;
				
				// An empty field leaves annonce_ref at its previous value, which starts at 0. Text
				// that is not digits, or that exceeds int range, is searched as -1, a reference
				// that no ad has.
				if(!edit_reference.getText().toString().equalsIgnoreCase(""))
				{
					try
					{
						annonce_ref = Integer.parseInt(edit_reference.getText().toString());
					}
					catch(NumberFormatException e)
					{
						annonce_ref = -1;
					}
				}
				
				// This "loading" text stays until onLoadFinished replaces it with an error, the
				// fragment is replaced, or onPause hides it.
				message_resultat_ref.setVisibility(View.VISIBLE);
				message_resultat_ref.setText("Chargement ..");
				message_resultat_ref.setTextColor(Color.BLUE);
				message_resultat_ref.setBackgroundColor(Color.WHITE);
				
				getLoaderManager().initLoader(1, null, this);
			}
		}
		else if(v == bouton_lancer_recherche)
		{
			CheckConnection.checkConnection(getActivity());
			if(MainActivity.is_connected == false)
			{
				message_resultat.setVisibility(View.GONE);
			}
			else
			{
				message_resultat.setVisibility(View.VISIBLE);
				message_resultat.setText("Chargement ..");
				message_resultat.setTextColor(Color.BLUE);
				message_resultat.setBackgroundColor(Color.WHITE);
				
				// The category is turned into a subcategory code. Each category position has its
				// own table from the subcategory position to choix_sous_categorie. Example:
				// category 2 with subcategory 1 gives 10, and category 5 with subcategory 13 gives
				// 60. A pair with no case keeps the previous code.
				recherche_1 = true;
				if(categ_position == 0)
				{
					switch(sous_categ_position)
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
						default:
						break;
					}
				}
				if(categ_position == 1)	// multimedia
				{
					switch(sous_categ_position)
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
						default:
						break;
					}
				}
				if(categ_position == 2)
				{
					switch(sous_categ_position)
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
						default:
						break;
					}
				}
				if(categ_position == 3)
				{
					switch(sous_categ_position)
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
						default:
						break;
					}
				}
				if(categ_position == 4)
				{
					switch(sous_categ_position)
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
						default:
						break;
					}
				}
				if(categ_position == 5)
				{
					switch(sous_categ_position)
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
						default:
						break;
					}
				}
				// The real-estate category reads the city text at click time, since the
				// TextWatcher on that field does nothing, and sets immo. Only subcategory
				// positions 0 and 1 have codes, 5 and 4.
				if(categ_position == 6)
				{
					
					immo_ville = edit_logement_ville.getText().toString();
					immo=true;
					
					switch(sous_categ_position)
					{
						case 0:
							choix_sous_categorie = 5;
						break;
						case 1:
							choix_sous_categorie = 4;
						break;
						default: 
						break;
					}
				}
				
				switch(statut)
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
					default:
					break;
				}
				// Uses the same loader id 1 as the reference search. Because onLoadFinished
				// destroys it, each click gets a new LoaderAnnonces.
				getLoaderManager().initLoader(1, null, this);
			}
		}
	}
	
	/**
	 * Position 0 gives 1 and position 1 gives 2. Other positions leave immo_nature as it was, and
	 * it defaults to 0 before any selection.
	 */
	private OnItemSelectedListener listener_nature = new OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			
			if (pos == 0)
				immo_nature = 1;
			if (pos == 1)
				immo_nature = 2;
		}
		public void onNothingSelected(AdapterView<?> parent){}	
	};
	
	/**
	 * Positions 0 to 6 map to 1 to 7 rooms, and position 7 maps to 0. Example: position 3 gives
	 * immo_nbre_pieces 4.
	 */
	private OnItemSelectedListener listener_nbre_pieces = new OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			switch (pos) 
			{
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
				default: break;
			}
		}
			
		public void onNothingSelected(AdapterView<?> parent){}
	};
	
	/**
	 * Each position from 0 to 10 maps to position plus one, so position 4 gives immo_type_loc 5.
	 * Any later position keeps the previous value.
	 */
	private OnItemSelectedListener listener_type_loc = new OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			switch (pos) 
			{
				case 0:
					immo_type_loc = 1;
				break;
				case 1:
					immo_type_loc = 2;
				break;
				case 2:
					immo_type_loc = 3;
				break;
				case 3:
					immo_type_loc = 4;
				break;
				case 4:
					immo_type_loc = 5;
				break;
				case 5:
					immo_type_loc = 6;
				break;
				case 6:
					immo_type_loc = 7;
				break;
				case 7:
					immo_type_loc = 8;
				break;
				case 8:
					immo_type_loc = 9;
				break;
				case 9:
					immo_type_loc = 10;
				break;
				case 10:
					immo_type_loc = 11;
				break;
				default: break;
			}
		}
			
		public void onNothingSelected(AdapterView<?> parent){}
	};
	
	/**
	 * Position 0 gives 0 and position 1 gives 31. Positions 2 and 3 give 1 and 2, and positions 4
	 * to 30 give their own number. Example: position 3 gives 2 while position 4 gives 4.
	 */
	private OnItemSelectedListener listener_marque_auto = new OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			switch (pos) 
			{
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
				default: break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent){}
	};
	
	/**
	 * Positions 0 to 10 give their own number. Both brand spinners write the same choix_marque, so
	 * the spinner that last reported a selection decides the value sent with the search.
	 */
	private OnItemSelectedListener listener_marque_moto = new OnItemSelectedListener()
	{
	
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			switch (pos) 
			{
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
				default: break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent){}
	};
	
	/**
	 * statut equals the position for 0 to 2, the values onClick's switch on statut accepts.
	 */
	private OnItemSelectedListener listener_type_annonceur = new OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			switch (pos) 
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
				default:
				break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent){}
	};
	
	/**
	 * Each category position loads its own subcategory array, sets the panel visibility and
	 * records categ_position. Setting the new adapter at the end resets the subcategory spinner to
	 * its first item, which re-runs listener_sous_categorie. A position with no case reinstalls
	 * the previous adapter.
	 */
	private OnItemSelectedListener listener_categorie = new OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			switch (position) 
			{
				case 0:
					adapter_sous_categorie =ArrayAdapter.createFromResource(getActivity(),R.array.choix_sous_categorie_personne, android.R.layout.simple_spinner_item);
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					layout_immobilier.setVisibility(View.GONE);

					categ_position = 0;
					is_moto_selected = false;
					is_auto_selected = false;
					is_auto_moto_selected = false;
				break;
				case 1:
					adapter_sous_categorie =ArrayAdapter.createFromResource(getActivity(),R.array.choix_sous_categorie_multimedia, android.R.layout.simple_spinner_item);
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					layout_immobilier.setVisibility(View.GONE);
					categ_position = 1;
					is_moto_selected = false;
					is_auto_selected = false;
					is_auto_moto_selected = false;
				break;
				// Unlike the other categories, this case leaves the brand panels as they are.
				// listener_sous_categorie then shows the auto or moto panel for subcategory 0 or
				// 1.
				case 2:
					layout_immobilier.setVisibility(View.GONE);
					adapter_sous_categorie =ArrayAdapter.createFromResource(getActivity(),R.array.choix_sous_categorie_auto_moto_bateau, android.R.layout.simple_spinner_item);
					
					is_auto_selected = true;
					is_moto_selected = true;
					is_auto_moto_selected = true;
					categ_position = 2;
					
				break;
				case 3:
					layout_immobilier.setVisibility(View.GONE);
					adapter_sous_categorie =ArrayAdapter.createFromResource(getActivity(),R.array.choix_sous_categorie_loisirs, android.R.layout.simple_spinner_item);
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					categ_position = 3;
					is_moto_selected = false;
					is_auto_selected = false;
					is_auto_moto_selected = false;
				break;
				case 4:
					layout_immobilier.setVisibility(View.GONE);
					adapter_sous_categorie =ArrayAdapter.createFromResource(getActivity(),R.array.choix_sous_categorie_emploi_service, android.R.layout.simple_spinner_item);
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					categ_position = 4;
					is_moto_selected = false;
					is_auto_selected = false;
					is_auto_moto_selected = false;
				break;
				case 5:
					layout_immobilier.setVisibility(View.GONE);
					adapter_sous_categorie =ArrayAdapter.createFromResource(getActivity(),R.array.choix_sous_categorie_maison_deco_jardin, android.R.layout.simple_spinner_item);
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					categ_position = 5;
					is_moto_selected = false;
					is_auto_selected = false;
					is_auto_moto_selected = false;
				break;
				case 6:

					adapter_sous_categorie =ArrayAdapter.createFromResource(getActivity(),R.array.choix_sous_categorie_immobilier, android.R.layout.simple_spinner_item);
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					
					layout_immobilier.setVisibility(View.VISIBLE);
					
					categ_position = 6;
					
					is_moto_selected = false;
					is_auto_selected = false;
					is_auto_moto_selected = false;
				break;
				default:
					break;
			}
			sous_categorie_accueil.setAdapter(adapter_sous_categorie);
		}
		public void onNothingSelected(AdapterView<?> parent){}
	};
	
	/**
	 * Records sous_categ_position for positions 0 to 13. Positions 0 and 1 toggle the auto and
	 * moto brand panels only when category 2 is active; in other categories the panels stay hidden
	 * by listener_categorie. Positions from 2 up hide both panels. A position above 13 leaves
	 * sous_categ_position unchanged.
	 */
	private OnItemSelectedListener listener_sous_categorie = new OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		{
			
				if(position == 0)
				{
					if(is_auto_moto_selected == true)
					{
						layout_marque_auto.setVisibility(View.VISIBLE);
						layout_marque_moto.setVisibility(View.GONE);
					}
					sous_categ_position = 0;
				}
				if(position == 1)
				{
					if(is_auto_moto_selected == true)
					{
						layout_marque_auto.setVisibility(View.GONE);
						layout_marque_moto.setVisibility(View.VISIBLE);
					}		
					sous_categ_position = 1;
				}
				if(position == 2)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 2;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 3)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 3;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 4)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 4;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 5)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 5;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 6)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 6;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 7)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 7;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 8)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 8;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 9)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 9;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 10)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 10;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 11)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 11;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 12)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 12;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				if(position == 13)
				{
					layout_marque_auto.setVisibility(View.GONE);
					layout_marque_moto.setVisibility(View.GONE);
					sous_categ_position = 13;
					is_moto_selected = false;
					is_auto_selected = false;
				}
				
			 
		}
		public void onNothingSelected(AdapterView<?> parent){}	
	};
	
	private TextWatcher textWatcher = new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count){}
		
		public void beforeTextChanged(CharSequence s, int start,int count, int after){}

		public void afterTextChanged(Editable s){}
	};
	/**
	 * Both status messages are hidden on pause, so a "Chargement .." or error text from an earlier
	 * search is not shown when the form comes back.
	 */
	public void onPause()
	{
		super.onPause();
		message_resultat.setVisibility(View.GONE);
		message_resultat_ref.setVisibility(View.GONE);
	}
	
}
