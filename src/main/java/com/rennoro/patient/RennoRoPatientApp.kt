package com.rennoro.patient

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Application class — HiltAndroidApp setup for Dagger-Hilt dependency injection.
 */
@HiltAndroidApp(Application::class)
class RennoRoPatientApp : Hilt_RennoRoPatientApp()
