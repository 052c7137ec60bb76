/*
 * Stand-in for the ads paper's PHP server, which cannot be had. It answers every page that
 * ProductManager and HttpUploader post to, in the JSON shapes that Annonces and Membre read (the
 * word "vide" when nothing matches), keeps in memory what it is sent (members, ads, baskets,
 * photos), writes the mails to an outbox file and serves the photos under /images/annonce/.
 * Its data are seeded from stubs/donnees.txt and stubs/images/. HTTP on one port, HTTPS (for
 * the PHP pages and upload.php) on another, with a certificate made by keytool at the first start.
 * Alone: java stubs/ServeurAnnonces.java [portHttp portHttps], from the project's folder.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServeurAnnonces {

	static final String MOT_DE_PASSE = "annonces";
	static final String HOTE_UPLOAD = "www.upload-service.example";
	static final String HOTE_PAGES = "www.petites-annonces.example";

	final List<Map<String, String>> membres = new ArrayList<>();
	final List<Map<String, String>> annonces = new ArrayList<>();
	final Map<String, List<String>> photos = new HashMap<>();
	final Map<String, Set<String>> paniers = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	final Path stubs, outbox;

	public static void main(String[] args) throws Exception {
		int portHttp = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		int portHttps = args.length > 1 ? Integer.parseInt(args[1]) : 443;
		ServeurAnnonces serveur = demarrer(Paths.get("stubs"), Paths.get("target", "stubs"), portHttp, portHttps);
		System.out.println("Serveur des annonces sur http :" + portHttp + " et https :" + portHttps + ", boîte d'envoi " + serveur.outbox);
	}

	/**
	 * Seeds the data from the stubs folder and serves them; travail receives the outbox and the
	 * key stores. The trust store is javax.net.ssl.trustStore when that is set.
	 */
	public static ServeurAnnonces demarrer(Path stubs, Path travail, int portHttp, int portHttps) throws Exception {
		ServeurAnnonces serveur = new ServeurAnnonces(stubs, travail);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", portHttp), 0);
		http.createContext("/", serveur::repondre);
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", portHttps), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(contexteTls(travail)));
		https.createContext("/", serveur::repondre);
		https.start();
		return serveur;
	}

	ServeurAnnonces(Path stubs, Path travail) throws IOException {
		this.stubs = stubs;
		Files.createDirectories(travail);
		outbox = travail.resolve("outbox.txt");
		for (String ligne : Files.readAllLines(stubs.resolve("donnees.txt"), StandardCharsets.UTF_8)) {
			if (ligne.isBlank() || ligne.startsWith("#"))
				continue;
			String[] champs = ligne.split("\\|");
			Map<String, String> fiche = new LinkedHashMap<>();
			for (int i = 1; i < champs.length; i++) {
				int egal = champs[i].indexOf('=');
				fiche.put(champs[i].substring(0, egal), champs[i].substring(egal + 1));
			}
			if (champs[0].equals("membre"))
				membres.add(fiche);
			else if (champs[0].equals("panier"))
				panier(fiche.get("membre_id")).add(fiche.get("reference"));
			else {
				String liste = fiche.remove("photos");
				if (liste != null)
					photos.put(fiche.get("annonce_ref"), new ArrayList<>(List.of(liste.split(","))));
				annonces.add(fiche);
			}
		}
	}

	/** Makes the server's key and the trust store that holds its certificate, once. */
	static SSLContext contexteTls(Path travail) throws Exception {
		Path cles = travail.resolve("serveur.jks");
		String confiance = System.getProperty("javax.net.ssl.trustStore", travail.resolve("confiance.jks").toString());
		if (!Files.exists(cles) || !Files.exists(Paths.get(confiance))) {
			Files.deleteIfExists(cles);
			Files.deleteIfExists(Paths.get(confiance));
			Path certificat = travail.resolve("serveur.cer");
			keytool("-genkeypair", "-alias", "serveur", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=" + HOTE_UPLOAD, "-ext", "SAN=dns:" + HOTE_UPLOAD + ",dns:" + HOTE_PAGES, "-keystore", cles.toString(),
					"-storepass", MOT_DE_PASSE, "-keypass", MOT_DE_PASSE);
			keytool("-exportcert", "-alias", "serveur", "-keystore", cles.toString(), "-storepass", MOT_DE_PASSE,
					"-file", certificat.toString());
			keytool("-importcert", "-noprompt", "-alias", "serveur", "-file", certificat.toString(),
					"-keystore", confiance, "-storepass", MOT_DE_PASSE);
		}
		KeyStore magasin = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(cles.toFile())) {
			magasin.load(in, MOT_DE_PASSE.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(magasin, MOT_DE_PASSE.toCharArray());
		SSLContext contexte = SSLContext.getInstance("TLS");
		contexte.init(kmf.getKeyManagers(), null, null);
		return contexte;
	}

	static void keytool(String... args) throws Exception {
		List<String> commande = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
		commande.addAll(List.of(args));
		Process p = new ProcessBuilder(commande).redirectErrorStream(true).start();
		String sortie = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0)
			throw new IOException("keytool : " + sortie);
	}

	synchronized void repondre(HttpExchange echange) throws IOException {
		String chemin = echange.getRequestURI().getPath();
		byte[] corps = echange.getRequestBody().readAllBytes();
		byte[] reponse;
		int code = 200;
		if (chemin.startsWith("/images/annonce/")) {
			reponse = image(chemin.substring("/images/annonce/".length()));
			if (reponse == null) {
				code = 404;
				reponse = "introuvable".getBytes();
			}
		} else if (chemin.equals("/mobile/upload.php")) {
			reponse = televerser(corps, echange.getRequestHeaders().getFirst("Content-Type")).getBytes(StandardCharsets.UTF_8);
		} else {
			String page = chemin.substring(chemin.lastIndexOf('/') + 1);
			String texte = page(page, formulaire(new String(corps, StandardCharsets.UTF_8)));
			if (texte == null) {
				code = 404;
				texte = "page inconnue";
			}
			reponse = texte.getBytes(StandardCharsets.UTF_8);
		}
		echange.getResponseHeaders().set("Content-Type", chemin.startsWith("/images/") ? "image/jpeg" : "text/html; charset=UTF-8");
		echange.sendResponseHeaders(code, reponse.length);
		try (OutputStream out = echange.getResponseBody()) {
			out.write(reponse);
		}
	}

	static Map<String, String> formulaire(String corps) {
		Map<String, String> params = new HashMap<>();
		for (String paire : corps.split("&")) {
			if (paire.isEmpty())
				continue;
			int egal = paire.indexOf('=');
			String nom = egal < 0 ? paire : paire.substring(0, egal);
			String valeur = egal < 0 ? "" : paire.substring(egal + 1);
			params.put(URLDecoder.decode(nom, StandardCharsets.UTF_8), URLDecoder.decode(valeur, StandardCharsets.UTF_8));
		}
		return params;
	}

	/** The answer of one PHP page, or null for an unknown page. */
	String page(String page, Map<String, String> p) throws IOException {
		switch (page) {
		case "connexion.php":
			// Compared without regard to case, as a database's default collation does: the app
			// checks the password of the member it gets back itself.
			return membres(m -> m.get("membre_email").equalsIgnoreCase(p.getOrDefault("membre_saisie_identifiant", ""))
					&& m.get("membre_mdp").equalsIgnoreCase(p.getOrDefault("membre_saisie_mdp", "")));
		case "check_email.php":
			return membres(m -> m.get("membre_email").equalsIgnoreCase(p.getOrDefault("email", "")));
		case "inscription.php": {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("membre_id", Integer.toString(maximum(membres, "membre_id") + 1));
			remplirMembre(m, p);
			membres.add(m);
			return "ok";
		}
		case "modif_compte.php":
			for (Map<String, String> m : membres)
				if (m.get("membre_id").equals(p.get("old_membre_id")))
					remplirMembre(m, p);
			return "ok";
		case "envoi_mail.php":
			Files.writeString(outbox, "A: " + p.get("destinataire") + "\nDe: " + p.get("nom") + " <" + p.get("email") + ">\nObjet: "
					+ p.get("objet") + "\n" + p.get("mail_contenu") + "\n---\n", StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return "ok";
		case "derniere_reference.php":
			return "{\"last_reference\":" + maximum(annonces, "annonce_ref") + "}";
		case "depot_annonce.php": {
			Map<String, String> a = new LinkedHashMap<>();
			a.put("annonce_ref", p.get("reference"));
			a.put("annonce_membre_id", p.get("membre_id"));
			a.put("annonce_validation", "N");
			remplirAnnonce(a, p);
			annonces.removeIf(x -> x.get("annonce_ref").equals(p.get("reference")));
			annonces.add(a);
			return "ok";
		}
		case "update_annonce.php":
			for (Map<String, String> a : annonces)
				if (a.get("annonce_ref").equals(p.get("reference")) && a.get("annonce_membre_id").equals(p.get("membre_id")))
					remplirAnnonce(a, p);
			return "ok";
		case "delete_annonce.php":
			annonces.removeIf(a -> a.get("annonce_ref").equals(p.get("reference")));
			photos.remove(p.get("reference"));
			paniers.values().forEach(s -> s.remove(p.get("reference")));
			return "ok";
		case "ajout_photo.php": {
			List<String> liste = photos.computeIfAbsent(p.get("reference"), r -> new ArrayList<>());
			if (!liste.contains(p.get("nom_photo")))
				liste.add(p.get("nom_photo"));
			return "ok";
		}
		case "annonce_reference.php":
			return annonces(a -> a.get("annonce_ref").equals(p.get("annonce_ref")) && valide(a));
		case "annonces.php":
			return annonces(a -> valide(a) && correspond(a, p));
		case "recherche_gestion.php":
			return annonces(a -> a.get("annonce_membre_id").equals(p.get("membre_id")));
		case "panier.php": {
			Set<String> panier = panier(p.get("membre_id"));
			if ("2".equals(p.get("choix")))
				panier.add(p.get("reference"));
			else if ("3".equals(p.get("choix")))
				panier.remove(p.get("reference"));
			else
				return annonces(a -> panier.contains(a.get("annonce_ref")));
			return "ok";
		}
		default:
			return null;
		}
	}

	Set<String> panier(String membre) {
		return paniers.computeIfAbsent(membre, m -> new LinkedHashSet<>());
	}

	static boolean valide(Map<String, String> a) {
		return "Y".equals(a.get("annonce_validation"));
	}

	/** The criteria of annonces.php: a criterion that is absent, 0 or empty matches every ad. */
	static boolean correspond(Map<String, String> a, Map<String, String> p) {
		for (String[] critere : new String[][] { { "sous_rubrique", "annonce_sousCateg" }, { "marque", "marque" },
				{ "statut", "statut" }, { "nature_logement", "nature_logement" }, { "nbre_pieces", "nbre_pieces" },
				{ "type_loc", "type_loc" } }) {
			String voulu = p.getOrDefault(critere[0], "0");
			if (!voulu.equals("0") && !voulu.equals(a.getOrDefault(critere[1], "0")))
				return false;
		}
		String ville = p.getOrDefault("ville", "").trim().toLowerCase();
		return ville.isEmpty() || a.getOrDefault("ville", "").toLowerCase().contains(ville);
	}

	static void remplirMembre(Map<String, String> m, Map<String, String> p) {
		for (String champ : new String[] { "titre", "nom", "prenom", "adresse", "code_postal", "ville", "tel_perso",
				"statut", "employeur", "tel_pro", "email", "mdp", "fax" })
			m.put("membre_" + champ, p.getOrDefault(champ, ""));
	}

	static void remplirAnnonce(Map<String, String> a, Map<String, String> p) {
		a.put("annonce_description", p.get("description"));
		a.put("prix", p.get("prix"));
		a.put("telephone_annonce", p.get("numero_telephone"));
		if (p.containsKey("sous_rubrique"))
			a.put("annonce_sousCateg", p.get("sous_rubrique"));
		for (String champ : new String[] { "marque", "nature_logement", "nbre_pieces", "type_loc", "ville", "statut" })
			if (p.containsKey(champ))
				a.put(champ, p.get(champ));
	}

	static int maximum(List<Map<String, String>> fiches, String cle) {
		int max = 0;
		for (Map<String, String> f : fiches)
			max = Math.max(max, Integer.parseInt(f.get(cle)));
		return max;
	}

	interface Filtre {
		boolean garde(Map<String, String> fiche);
	}

	String membres(Filtre filtre) {
		List<String> objets = new ArrayList<>();
		for (Map<String, String> m : membres)
			if (filtre.garde(m))
				objets.add(json(m));
		return tableau(objets);
	}

	/** One row per photo, url_photo "no_photo" for an ad without any. */
	String annonces(Filtre filtre) {
		List<String> objets = new ArrayList<>();
		for (Map<String, String> a : annonces) {
			if (!filtre.garde(a))
				continue;
			Map<String, String> ligne = new LinkedHashMap<>(a);
			ligne.put("telephone_fiche_deposeur", "");
			ligne.put("email_deposeur", "");
			ligne.put("prenom_vendeur", "");
			for (Map<String, String> m : membres)
				if (m.get("membre_id").equals(a.get("annonce_membre_id"))) {
					ligne.put("telephone_fiche_deposeur", m.get("membre_tel_perso"));
					ligne.put("email_deposeur", m.get("membre_email"));
					ligne.put("prenom_vendeur", m.get("membre_prenom"));
				}
			List<String> noms = photos.getOrDefault(a.get("annonce_ref"), List.of());
			for (String nom : noms.isEmpty() ? List.of("no_photo") : noms) {
				ligne.put("url_photo", nom);
				objets.add(json(ligne));
			}
		}
		return tableau(objets);
	}

	static String tableau(List<String> objets) {
		return objets.isEmpty() ? "vide" : "[" + String.join(",", objets) + "]";
	}

	static String json(Map<String, String> fiche) {
		StringBuilder s = new StringBuilder("{");
		for (Map.Entry<String, String> e : fiche.entrySet()) {
			if (s.length() > 1)
				s.append(',');
			s.append('"').append(e.getKey()).append("\":\"");
			for (char c : (e.getValue() == null ? "" : e.getValue()).toCharArray()) {
				if (c == '"' || c == '\\')
					s.append('\\').append(c);
				else if (c < ' ')
					s.append(String.format("\\u%04x", (int) c));
				else
					s.append(c);
			}
			s.append('"');
		}
		return s.append('}').toString();
	}

	/** A photo sent to upload.php, then one of stubs/images. */
	byte[] image(String nom) throws IOException {
		if (images.containsKey(nom))
			return images.get(nom);
		Path fichier = stubs.resolve("images").resolve(nom).normalize();
		return fichier.startsWith(stubs.resolve("images")) && Files.isRegularFile(fichier) ? Files.readAllBytes(fichier) : null;
	}

	/** Keeps the file of a multipart/form-data body under its file name. */
	String televerser(byte[] corps, String type) {
		if (type == null || !type.contains("boundary="))
			return "error: pas de fichier";
		String limite = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).trim();
		String texte = new String(corps, StandardCharsets.ISO_8859_1);
		int nom = texte.indexOf("filename=\"");
		int debut = texte.indexOf("\r\n\r\n");
		int fin = texte.indexOf(limite, debut);
		if (nom < 0 || debut < 0 || fin < 0)
			return "error: corps illisible";
		String fichier = texte.substring(nom + 10, texte.indexOf('"', nom + 10));
		ByteArrayOutputStream contenu = new ByteArrayOutputStream();
		contenu.write(corps, debut + 4, fin - debut - 4);
		images.put(fichier, contenu.toByteArray());
		return "ok " + fichier;
	}
}
