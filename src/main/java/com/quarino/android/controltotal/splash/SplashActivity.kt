package com.quarino.android.controltotal.splash

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.main.view.MainActivity
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences

import jonathanfinerty.once.Once

import pl.droidsonroids.gif.GifImageView

/**
 * Pantalla precargadora de la aplicación
 */
class SplashActivity : AppCompatActivity() {

    // Clase que maneja el manejo de sesiones del usuario desde shared preferences
    private lateinit var session: UserSessionSharedPreferences



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Records the launch tag in Once before the splash starts.
        Once.markDone("Application Launched")

        startSplash()
    }

    /**
     * Inicia la animación del gif sobre la imagen de fondo
     */
    private fun startSplash() {
        // The alpha goes from 1 to 1, so nothing changes on screen. The animation only works as a
        // 2.5-second timer whose end callback moves on.
        val animation = AlphaAnimation(1f,1f).apply {
            duration = 2500
        }

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                findViewById<GifImageView>(R.id.gifSplash).setBackgroundResource(R.drawable.splash)
                session = UserSessionSharedPreferences(applicationContext)
            }

            override fun onAnimationRepeat(animation: Animation) { }

            override fun onAnimationEnd(animation: Animation) {
                // Order matters: old databases are deleted and the user logged out before the
                // login check, so a leftover database always leads to a logged-out check. finish()
                // keeps Back from returning to the splash.
                verificarDataBase()
                isLogin()
                finish()
            }
        })
        findViewById<GifImageView>(R.id.gifSplash).startAnimation(animation)
    }

    /**
     * Método para verificar si las bases de datos existen para poder eliminarlas
     */
    private fun verificarDataBase() {
        val permissionsDb = this.getDatabasePath("ct_permissions.db")
        val studentsDb = this.getDatabasePath("ControlTotal.db")

        // If either file exists, both are deleted together.
        if (permissionsDb.exists() || studentsDb.exists()){
            deleteDatabase("ct_permissions.db")
            deleteDatabase("ControlTotal.db")
            session = UserSessionSharedPreferences(applicationContext)
            session.logoutUser()
        }
    }

    /**
     * Método que verifica si la sesión del usuario está iniciada o cerrada
     */
    private fun isLogin() {
        session = UserSessionSharedPreferences(applicationContext)
        // Si el usuario no ha iniciado sesión entonces lo lleva a la siguiente actividad
        if (!session.checkLogin()) {
            startActivity(Intent(this, MainActivity::class.java))
            overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out)
        }
    }
}
