/*
 * Waits for the home fragment, then draws the whole window's decor view, at its laid-out width and
 * height, onto a Canvas over an ARGB_8888 bitmap and writes it out as PNG. The quality of 100 has
 * no effect, since PNG is lossless.
 */
package com.meltafen.lejbm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the server stand-in and MainActivity, whose window is drawn into
 * target/accueil.png. Not a test: mvn test -Dtest=Lancement runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lancement extends Banc {

	@Test
	public void lancer() throws Exception {
		attendreEcran(Dynamic1Fragment.class);
		View fenetre = activite.getWindow().getDecorView();
		Bitmap image = Bitmap.createBitmap(fenetre.getWidth(), fenetre.getHeight(), Bitmap.Config.ARGB_8888);
		fenetre.draw(new Canvas(image));
		try (FileOutputStream png = new FileOutputStream("target/accueil.png")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}
}
