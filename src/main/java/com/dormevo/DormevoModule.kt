/*
 * Bridges JavaScript calls from React Native to Android, returning device details and creating or
 * retrieving passkeys through Credential Manager. Each method settles the JavaScript promise it
 * receives. Both credential methods take the current activity and build a request from the options
 * JSON string. They then run the suspending Credential Manager call in a coroutine and resolve the
 * promise with the response JSON, or reject it with the thrown exception.
 */
package com.dormevo

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.lifecycle.viewModelScope
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import kotlinx.coroutines.launch
import org.json.JSONObject

class DormevoModule internal constructor(
  reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext){

  /**
   * Provides the coroutine scope in which both credential methods run their suspending Credential
   * Manager calls.
   */
  private val viewModel = MyCustomViewModel()

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun getPlatformVersion(promise: Promise){
    // Every value is a string, and the keys are the field names the JavaScript side sees.
    val infoMap = (Arguments.createMap() as WritableNativeMap).apply {
      putString("Platform", "android")
      putString("OS_Version", "${Build.VERSION.RELEASE}")
      putString("Brand", "${Build.BRAND}")
      putString("Model", "${Build.MODEL}")
    }
    promise.resolve(infoMap)
  }

  @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
  @ReactMethod
  fun createCredential(options: String, promise: Promise) {
    // With no foreground activity, the promise is rejected right away and no coroutine is
    // launched.
    val activity = currentActivity ?: return promise.reject(IllegalStateException("Activity not found"))
    val createPublicKeyCredentialRequest = try {
      // Parsed only to reject malformed JSON early
      val optionsObj = JSONObject(options)
      CreatePublicKeyCredentialRequest(
        options,
      )
    } catch (e: Exception) {
      // A JSON parse error rejects the promise before any coroutine starts.
      return promise.reject(e)
    }

    // The bridge method returns at once, and the promise is settled later, after the system dialog
    // finishes inside this coroutine.
    viewModel.viewModelScope.launch {
      try {
        val credentialManager = CredentialManager.create(activity)
        val result = credentialManager.createCredential(
          activity,
          createPublicKeyCredentialRequest,
        ) as CreatePublicKeyCredentialResponse
        // Resolves with the registration response as a raw JSON string, not a parsed map.
        promise.resolve(result.registrationResponseJson)
      } catch (e: Exception) {
        promise.reject(e)
      }
    }
  }

  @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
  @ReactMethod
  fun getCredential(options: String, promise: Promise) {
    val activity = currentActivity ?: return promise.reject(IllegalStateException("Activity not found"))
    val getPublicKeyCredentialOption = try {
      // Parsed only to reject malformed JSON early
      val optionsObj = JSONObject(options)

      GetPublicKeyCredentialOption(
        options,
      )
    } catch (e: Exception) {
      return promise.reject(e)
    }

    viewModel.viewModelScope.launch {
      try {
        val credentialManager = CredentialManager.create(activity)
        // The system picker is offered saved passwords as well as the passkey option.
        val getCredentialRequest = GetCredentialRequest(
          listOf(GetPasswordOption(),getPublicKeyCredentialOption),
        )
        val result = credentialManager.getCredential(
          activity,
          getCredentialRequest,
        ).credential as PublicKeyCredential
        // Only the authentication response JSON string is returned to JavaScript.
        promise.resolve(result.authenticationResponseJson)
      } catch (e: Exception) {
        promise.reject(e)
      }
    }
  }

  companion object {
    /**
     * getName returns this value, and JavaScript uses it to look up the module.
     */
    const val NAME = "Dormevo"
  }
}
