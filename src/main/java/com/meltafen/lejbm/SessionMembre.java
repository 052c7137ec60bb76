/*
 * Holds the logged-in member's profile as process-wide static fields; numero starts at -1 and
 * ProductManager sends it as membre_id and old_membre_id.
 */
package com.meltafen.lejbm;

public class SessionMembre {
	public static int numero=-1;
	public static String prenom="";
	public static int statut=0;
	public static int titre=0;
	public static String nom="";
	public static String adresse="";
	public static int code_postal=0;
	public static String ville="";
	public static String tel_perso;
	public static String employeur="";
	public static String tel_pro;
	public static String email="";
	public static String fax;
	public static String mdp= "";

}
