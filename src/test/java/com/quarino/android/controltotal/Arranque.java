package com.quarino.android.controltotal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quarino.android.controltotal.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * La orden de arranque del README (no entra en `mvn test`: su nombre no termina en Test):
 * inicia el servidor sustituto y la app desde SplashActivity, deja correr el temporizador del
 * splash, abre la pantalla a la que este lleva, imprime cuál es y guarda su captura en
 * target/arranque.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        StandIn.reiniciar();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("el splash no abrió ninguna pantalla", intent);
        Activity pantalla = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
        shadowOf(getMainLooper()).idle();
        View vista = pantalla.getWindow().getDecorView();
        Bitmap captura = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(captura));
        File archivo = new File("target/arranque.png").getAbsoluteFile();
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            captura.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla alcanzada: " + pantalla.getClass().getSimpleName());
        System.out.println("Captura: " + archivo);
    }
}
