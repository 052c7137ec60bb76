/*
 * Uploads one photo per start request as a multipart/form-data POST to a fixed HTTPS endpoint, off
 * the main thread. onCreate starts a HandlerThread; onStart queues a message holding the start id,
 * and ServiceHandler runs doHttpUpload on that thread and then calls stopSelf with the id, so
 * requests run one after another in arrival order. doHttpUpload takes the photo and its name from
 * static fields of Fragment_deposer_offre_1 (new listing) or FragmentGerer2 (editing), stores the
 * name in nom_photo and clears the slot flags it used. Failures add to check, which onDestroy
 * turns into a toast.
 */
package com.meltafen.lejbm;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUploader extends Service {

	/**
	 * File name picked by the latest doHttpUpload that found a slot flag raised: the listing
	 * reference plus "photoN.jpg", e.g. reference A12 and slot 3 give "A12photo3.jpg". It keeps
	 * its old value when no slot flag was raised.
	 */
	public static String nom_photo;
	private ProductManager mProductManager;
	private volatile Looper mUploadLooper;
	private volatile ServiceHandler mUploadHandler;
	private Intent mInvokeIntent;
	/**
	 * Counts failed uploads: a request that could not be sent or answered, or a response line that
	 * contains "error". Any nonzero value makes onDestroy show a failure toast.
	 */
	private int check = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		mProductManager = new ProductManager(HttpUploader.this);

		Log.i("HttpUploader", "HttpUploader on create");
		Log.i("MainActivity", "Création du service");
		mInvokeIntent = new Intent();
		mInvokeIntent.setClassName("com.example.lejbm1",
				"com.example.lejbm1.HttpUploader");

		// A dedicated looper keeps network I/O off the main thread and handles queued uploads
		// strictly one at a time.
		HandlerThread thread = new HandlerThread("HttpUploader");
		thread.start();
		mUploadLooper = thread.getLooper();
		mUploadHandler = new ServiceHandler(mUploadLooper);
	}

	@Override
	public void onStart(Intent uploadintent, int startId) {
		Message msg = mUploadHandler.obtainMessage();
		msg.arg1 = startId;// msg.arg1= compteur de message entrant
		if (uploadintent != null) {
			// The handler only logs this Uri; the photo itself is read from the fragments' static
			// selectedImage fields.
			msg.obj = uploadintent.getData();
			mUploadHandler.sendMessage(msg);

			Log.d(getClass().getSimpleName(), "Sending: " + msg);
		} else {
			Log.e("MainActivity", "Uri non renseignéééééé");
		}
	}

	/**
	 * Fragment_deposer_offre_1.ok is tested first, so if both ok flags are raised the new-listing
	 * branch wins; neither flag is cleared here. If neither is raised, or the chosen selectedImage
	 * is null, the POST is still sent with filename written as "null" and no image bytes.
	 */
	public void doHttpUpload() {
		Bitmap mBitmap = null;
		Uri selectedPhoto;
		String sourceFileUri = null;// source entrant
		String filename = null;
		String urlString = "https://www.upload-service.example/mobile/upload.php";
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		// The same boundary goes into the Content-Type header and the delimiter lines: "--*****"
		// opens the part and "--*****--" closes the body.
		String boundary = "*****";
		String photofile = null;
		HttpURLConnection conn = null;
		InputStream fis = null;
		if (Fragment_deposer_offre_1.ok == true) {
			selectedPhoto = Fragment_deposer_offre_1.selectedImage;

			if (null != selectedPhoto) {
				// Each raised slot flag overwrites filename and is cleared, so the highest raised
				// slot wins: with photo2 and photo5 both true the name ends in "photo5.jpg" and
				// both flags become false. With no flag raised the name stays "photo.jpg" and
				// nom_photo is left unchanged.
				filename = "photo.jpg";
				if (Fragment_deposer_offre_1.photo1) {
					filename = Fragment_deposer_offre_1.ref_annonce
							+ "photo1.jpg";
					nom_photo = filename;
					Fragment_deposer_offre_1.photo1 = false;
					Log.i("MainActivity",
							"Boolean photo1 à mettre à false httpUploader");
				}
				if (Fragment_deposer_offre_1.photo2) {
					filename = Fragment_deposer_offre_1.ref_annonce
							+ "photo2.jpg";
					nom_photo = filename;
					Fragment_deposer_offre_1.photo2 = false;
				}
				if (Fragment_deposer_offre_1.photo3) {
					filename = Fragment_deposer_offre_1.ref_annonce
							+ "photo3.jpg";
					nom_photo = filename;
					Fragment_deposer_offre_1.photo3 = false;
				}
				if (Fragment_deposer_offre_1.photo4) {
					filename = Fragment_deposer_offre_1.ref_annonce
							+ "photo4.jpg";
					nom_photo = filename;
					Fragment_deposer_offre_1.photo4 = false;
				}
				if (Fragment_deposer_offre_1.photo5) {
					filename = Fragment_deposer_offre_1.ref_annonce
							+ "photo5.jpg";
					nom_photo = filename;
					Fragment_deposer_offre_1.photo5 = false;
				}
				if (Fragment_deposer_offre_1.photo6) {
					filename = Fragment_deposer_offre_1.ref_annonce
							+ "photo6.jpg";
					nom_photo = filename;
					Fragment_deposer_offre_1.photo6 = false;
				}

				Log.i("MainActivity", "Le nom de la photo est : = " + nom_photo);
				// Called before the stream is opened, so it runs even when reading the photo then
				// fails and nothing is uploaded.
				mProductManager.ajoutPhoto();
				try {
					fis = getContentResolver().openInputStream(selectedPhoto);
					// decodeStream returns null for data it cannot decode; the request then
					// carries an empty file part.
					mBitmap = BitmapFactory.decodeStream(fis);
					fis.available();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(this, "échec de lecture de la photo ",
							Toast.LENGTH_SHORT).show();
					Log.i(this.getClass().getSimpleName(),
							"échec de lecture de la photo");
					// Nothing is sent for a photo that cannot be read; the handler then ends
					// this request alone with stopSelf(startId).
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Log.i(this.getClass().getSimpleName(),
							"échec de lecture de la photo");
					return;
				}
			} // != null

			sourceFileUri = Fragment_deposer_offre_1.picturePath;// source
																	// entrant
		} // else if
		else if (FragmentGerer2.ok == true) {
			selectedPhoto = FragmentGerer2.selectedImage;

			if (null != selectedPhoto) {
				filename = "photo.jpg";
				Log.i("MainActivity", "Valeur de la reference a modifier httpuploader" + DescriptionAnnonceGerer.modifier_reference);
				if (FragmentGerer2.photo1) {
					filename = DescriptionAnnonceGerer.modifier_reference
							+ "photo1.jpg";
					nom_photo = filename;
					FragmentGerer2.photo1 = false;
					Log.i("MainActivity",
							"Boolean photo1 à mettre à false httpUploader");
				}
				if (FragmentGerer2.photo2) {
					filename = DescriptionAnnonceGerer.modifier_reference
							+ "photo2.jpg";
					nom_photo = filename;
					FragmentGerer2.photo2 = false;
				}
				if (FragmentGerer2.photo3) {
					filename = DescriptionAnnonceGerer.modifier_reference
							+ "photo3.jpg";
					nom_photo = filename;
					FragmentGerer2.photo3 = false;
				}
				if (FragmentGerer2.photo4) {
					filename = DescriptionAnnonceGerer.modifier_reference
							+ "photo4.jpg";
					nom_photo = filename;
					FragmentGerer2.photo4 = false;
				}
				if (FragmentGerer2.photo5) {
					filename = DescriptionAnnonceGerer.modifier_reference
							+ "photo5.jpg";
					nom_photo = filename;
					FragmentGerer2.photo5 = false;
				}
				if (FragmentGerer2.photo6) {
					filename = DescriptionAnnonceGerer.modifier_reference
							+ "photo6.jpg";
					nom_photo = filename;
					FragmentGerer2.photo6 = false;
				}

				Log.i("MainActivity", "Le nom de la photo est : = " + nom_photo);
				mProductManager.ajoutPhoto();
				try {
					fis = getContentResolver().openInputStream(selectedPhoto);
					mBitmap = BitmapFactory.decodeStream(fis);
					fis.available();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(this, "échec de lecture de la photo ",
							Toast.LENGTH_SHORT).show();
					Log.i(this.getClass().getSimpleName(),
							"échec de lecture de la photo");
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Log.i(this.getClass().getSimpleName(),
							"échec de lecture de la photo");
					return;
				}

			} // != null
			sourceFileUri = FragmentGerer2.picturePath;// source entrant
		} // elseif

		try {
			// open a URL connection to the Servlet
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			// Getting the output stream opens the connection; an IOException here or while writing
			// counts as one failure and skips the rest of the body.
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			if (null != dos) {
				dos.writeBytes(twoHyphens + boundary + lineEnd);// écrit
																// delimiteur
																// et fin de
																// ligne
				Log.i(getClass().getSimpleName(), "Display name : " + photofile);
				Log.i(getClass().getSimpleName(), "Filename : " + filename);
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
						+ filename + "\"" + lineEnd);
				dos.writeBytes(lineEnd);
				Log.i(getClass().getSimpleName(), "Headers are written");

				if (mBitmap != null)
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, dos);
				dos.writeBytes(lineEnd);
				dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

				// no stream was opened when no photo could be read
				if (fis != null) {
					fis.close();
				}
				dos.flush();
				dos.close();

				Log.e("fileUpload", "File is written on the queue");
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
			check++;
		}

		// A response line containing "error" is a failure, and so is an answer that cannot be
		// read, such as an HTTP error status.
		try {
			final BufferedReader rd = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));

			String httpResponse;

			Log.i(getClass().getSimpleName(), "try HTTP reponse");
			// Each line containing "error" adds one, so two such lines add 2.
			while ((httpResponse = rd.readLine()) != null) {
				Log.i(getClass().getSimpleName(), "HTTP reponse= "
						+ httpResponse);
				if (httpResponse.contains("error")) {
					check++;
				}
			}

			rd.close();
		} catch (final IOException ioex) {
			Log.e("HttpUploader", "error: " + ioex.getMessage(), ioex);
			ioex.printStackTrace();
			check++;
		}

	}

	@Override
	public void onDestroy() {
		// Quitting the looper ends the worker thread; messages still queued are dropped.
		mUploadLooper.quit();

		// check belongs to the service instance, so failures from every request since onCreate add
		// up into this single toast.
		if (check != 0) { //displays toast quitting application
			Toast.makeText(this, "échec d'envoi de la photo",
					Toast.LENGTH_SHORT).show();
		}

		super.onDestroy();
	}

	
	  /**
	   * Scales each axis on its own, so the aspect ratio is kept only when the target shares it;
	   * height comes before width. For a 400x300 image with newHeight 150 and newWidth 200 both
	   * factors are 0.5.
	   */
	  public static Bitmap getResizedBitmap(Bitmap image, int newHeight, int newWidth) {
      
	  int width = image.getWidth(); int height = image.getHeight(); float
	  scaleWidth = ((float) newWidth) / width; float scaleHeight = ((float)
	  newHeight) / height;
      
	  Matrix matrix = new Matrix(); matrix.postScale(scaleWidth, scaleHeight);
	  
	  return Bitmap.createBitmap(image, 0, 0, width, height, matrix,
	  false); }
	    
	      
	/**
	 * Decodes a file at a power-of-two sample size so the bitmap fits a quarter of the maximum
	 * heap; any IOException is swallowed and yields null.
	 */
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;

		try { 
			// Decode image size 
			BitmapFactory.Options o = new BitmapFactory.Options(); 
			o.inJustDecodeBounds = true; 

			FileInputStream fis = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(fis, null, o);
			} finally {
				fis.close();
			}

			// With a 64 MiB heap, 67108864 / 100 = 671088 in long division, times 25 gives
			// 16777200 bytes.
			int maxMemoryForImage = (int) (Runtime.getRuntime().maxMemory() / 100 * 25);

			int scale = 1;
			// Counts 4 bytes per pixel and doubles scale until the sampled size fits: a 4000x3000
			// image needs 48000000 bytes at scale 1 and 12000000 at scale 2, so scale 2 is used
			// with the budget above.
			while (o.outWidth / scale * (o.outHeight / scale) * 4 > maxMemoryForImage) {
				scale *= 2;
			}

			// Decode with inSampleSize 
			BitmapFactory.Options o2 = new BitmapFactory.Options(); 
			o2.inSampleSize = scale;

			// A second stream is needed because the bounds pass consumed the first.
			fis = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(fis, null, o2);
			} finally {
				fis.close();
			}

		} catch (IOException e) {
		}
		return b; 
	} 

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Uri selectedImg = (Uri) msg.obj;

			Log.i(getClass().getSimpleName(), "selectedImg =" + selectedImg);

			Log.i("HttpUploader", "Entree dans la requete");
			doHttpUpload();

			Log.i(getClass().getSimpleName(), "Message: " + msg);

			Log.i(getClass().getSimpleName(), "Done with #" + msg.arg1);
			// stopSelf(startId) stops the service only when this is the latest start id, so an
			// upload queued meanwhile keeps it running until its own message is handled.
			HttpUploader.this.stopSelf(msg.arg1);// destruction
		}
	}

}
