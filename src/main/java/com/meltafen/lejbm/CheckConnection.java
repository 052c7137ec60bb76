/*
 * Tests whether the device has an active network that is connected or connecting and records the
 * answer in MainActivity.is_connected. When there is none, it also sets MainActivity.CONNECTED to
 * false and shows an alert that can only be closed with its OK button. onCreateDialog works on the
 * static builder that checkConnection creates, so it must run only after checkConnection.
 */
package com.meltafen.lejbm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnection {
	
	//Variabel untuk menge-Check connection
	static ConnectivityManager cm;
	static AlertDialog.Builder builder;


	/**
	 * Méthode statique pour vérifier l'état de la connexion réseau
	 * @param context: celui de l'activité ou Fragment où est invoquée la méthode
	 */
public static void checkConnection(Context context )
	{
		
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		builder = new AlertDialog.Builder(context);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null activeNetwork, meaning there is no default network, counts as disconnected.
		boolean isConnected = activeNetwork != null &&activeNetwork.isConnectedOrConnecting();
		if ( isConnected == false)
		{
			MainActivity.is_connected = false;
			
			 // CONNECTED is only ever set to false here, never set back to true.
			 MainActivity.CONNECTED = false;
			 Dialog d = onCreateDialog();
			 d.show();
		}
		else
		MainActivity.is_connected = true;
	}
	
protected static Dialog onCreateDialog() {
    
    builder.setMessage("Votre connexion internet est faible ou inexistante\nConnectez vous et réessayez.");
    builder.setCancelable(false);
    builder.setTitle("Etat Internet");
    builder.setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                
                			dialog.cancel(); 
                }
            });

    return builder.create();
}



}
