package com.meltafen.lejbm;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The page count comes from the static nombre_pages, so it is shared by every instance of this
 * fragment: the number of photos of the search result chosen in FragmentListing.
 */
public class ActivityPageImages extends Fragment {
	
	private static int nombre_pages;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter = null;


	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)   
		{
			ViewGroup rootView = null;
			nombre_pages = Fragment_rechercher_annonce.resultat_annonces.get(FragmentListing.choix_annonce).getNombrePhotos();
				
					rootView = (ViewGroup) inflater.inflate(R.layout.layout_pages_images, container, false);
					mPager = (ViewPager) rootView.findViewById(R.id.pager_images);
					// The child manager ties the page fragments to this fragment rather than to
					// the activity.
					mPagerAdapter = new ScreenSlidePageAdapter(getActivity(),getChildFragmentManager());
					if (mPagerAdapter!= null)
						mPager.setAdapter(mPagerAdapter);

				
				
				
			 return rootView;
		}


//=====================================================
//Adapter classe here
//=====================================================
/**
 * Adapter chargé de fournir les Fragment au ViewPager
 *
 */
private class ScreenSlidePageAdapter extends FragmentPagerAdapter{

	   Context ctxt = null;

	   public ScreenSlidePageAdapter(Context context,FragmentManager fm) {
	      super(fm);
	      this.ctxt=context;
	      
	   }

	   /**
	    * This is called only when no fragment exists yet for the position, and every position gets
	    * a FragmentPhoto1.
	    */
	   @Override
	   public Fragment getItem(int position) {
		  
	     return(new FragmentPhoto1());
	     
	   }

	   @Override
	   public int getCount() {
		   
	     return(nombre_pages);
	   }
	   
	}





}
