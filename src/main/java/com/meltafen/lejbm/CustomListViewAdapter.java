/*
 * Adapts a list of Annonces to rows of layout_resultat_recherche for a list view. The list is
 * handed in through bind(List). getView inflates a row only when no recycled row is offered, and
 * keeps the row's looked-up views in a ViewHolder stored as its tag. ViewHolder.bind fills the
 * texts, shortens the description on narrow screens and starts an Ion image load for the row.
 */
package com.meltafen.lejbm;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class CustomListViewAdapter extends BaseAdapter 
{
	private static Context mContext;
	/**
	 * Starts empty, so getCount returns 0 until bind is called.
	 */
	private List<Annonces> mModel = new ArrayList<Annonces>();

	
	public CustomListViewAdapter(Context context) 
	{
		mContext = context;
	}
	
	@Override
	public int getCount() 
	{
		return mModel.size();
	}
	
	@Override
	public Annonces getItem(int position) 
	{
		return mModel.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, so ids are not stable across a new bind.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		
		// A recycled row already carries its ViewHolder, so findViewById runs only once per
		// inflated row.
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_resultat_recherche, parent, false);
			holder = new ViewHolder(convertView); 
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Annonces item = getItem(position);
		if (item != null) 
		{
			holder.bind(Annonces.sousCategorie(item.getAnnonceSousCateg()), item.getAnnoncePrix(),  item.getAnnonceDescription(), item.getAnnonceRef(),item.getUrlPhoto(1), item.getNombrePhotos());
		
		}
		return convertView;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged; the caller must trigger it
	 * for the view to refresh.
	 */
	public void bind(List<Annonces> model) 
	{
		mModel = model;
	}

	private static class ViewHolder 
	{
		private ImageView image_annonce;
		private TextView titre_annonce;
		private TextView prix_annonce;
		private TextView description_annonce;
		private TextView reference_annonce;
		private TextView nombre_photos;


		public ViewHolder(View view) 
		{
			image_annonce = (ImageView) view.findViewById(R.id.image_annonce);
			titre_annonce = (TextView)view.findViewById(R.id.titre_annonce_presentation);
			prix_annonce = (TextView)view.findViewById(R.id.prix_annonce_presentation);
			description_annonce = (TextView)view.findViewById(R.id.description_annonce);
			reference_annonce = (TextView)view.findViewById(R.id.annonce_reference);
			nombre_photos = (TextView)view.findViewById(R.id.nombre_photos);


		}

		private void bind(String sousCategorie, int prix, String description, int reference, String url_photo, int nbre_photos) 
		{
						
			String description_preview;
			description.replace("&euro;", " \u20ac");
			int max = description.length();
			
			// Below 600dp, the preview is the first 100 characters plus " (...)": a 250-character
			// description gives 100 characters, a 40-character one gives all 40, and the suffix is
			// added either way.
			if(max>100) max = 100;
			
			description_preview = description.substring(0,max)+" (...)";
			
			// At 600dp or wider, the full description is used, still followed by " (...)".
			if(MainActivity.screen_width_dp>=600)
			{
				description_preview = description.substring(0,description.length())+" (...)";
			}
			
			titre_annonce.setText(sousCategorie);
			prix_annonce.setText(Integer.toString(prix));
			description_annonce.setText(description_preview.replace("&euro;", " \u20ac").replace("¤", " \u20ac"));
			reference_annonce.setText(Integer.toString(reference));
			nombre_photos.setText(Integer.toString(nbre_photos)+" photo(s) disponible(s)");
			Log.i("Custom", "url photo = "+url_photo);
			image_annonce.setTag("http://annonces.example/images/annonce/"+url_photo);
			
			Ion.getDefault(mContext).getBitmapCache().clear();
			// Shows image_loading while fetching and no_photo if the load fails.
			Ion.with(image_annonce).placeholder(R.drawable.image_loading).error(R.drawable.no_photo).load("http://www.annonces.example/images/annonce/"+url_photo);
		}
	}
	
}
