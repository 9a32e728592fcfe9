/*
 * Login screen that shows a version label, offers a register link only when the register URL is
 * reachable, and pre-fills saved credentials. On login it checks that both fields are non-empty,
 * then saves or blanks the remembered credentials according to the switch. It stores a UserInfo in
 * DataStore, starts SplashActivity and finishes itself. Every view lookup goes through
 * findViewCached, so repeated lookups in the click handler hit the viewCache map.
 */
package com.brabetor.ltq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.sltv.sliptv.R;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.download.ViewUtils;

import com.brabetor.core.data.UserInfo;
import com.brabetor.core.utils.DataStore;
import com.brabetor.core.utils.NetworkUtils;
import com.brabetor.ltq.download.AppConfig;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class LoginActivity extends BaseActivity {
   /**
    * Raw map from boxed layout id to View, so reads need casts; stays null until the first
    * findViewCached call.
    */
   private HashMap viewCache;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must run before any findViewCached call, because findViewById only finds views in the
      // inflated layout.
      this.setContentView(R.layout.activity_login);
      TextView versionView = (TextView)this.findViewCached(R.id.txtVersion);
      // Throws if the lookup returned null, naming txtVersion in the message.
      Intrinsics.checkExpressionValueIsNotNull(versionView, "txtVersion");
      StringBuilder versionText = new StringBuilder();
      versionText.append("Version ");
      // The two literals join to "Version  (61) ", with a double space and no version name.
      versionText.append(" (61) ");
      versionView.setText(versionText.toString());
      // The register link is hidden unless isReachable returns true for the register URL, so no
      // click listener is attached in that case.
      if (!NetworkUtils.isReachable(AppConfig.INSTANCE.getRegisterUrl())) {
         TextView registerButton = (TextView)this.findViewCached(R.id.btnRegister);
         Intrinsics.checkExpressionValueIsNotNull(registerButton, "btnRegister");
         ViewUtils.hide(registerButton);
      } else {
         ((TextView)this.findViewCached(R.id.btnRegister)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // Hands the register URL to whichever app handles ACTION_VIEW for it.
               LoginActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.INSTANCE.getRegisterUrl())));
            }
         });
      }

      // May be null, in which case both fields keep their layout contents; first is the username
      // and second the password.
      Pair<String, String> savedCredentials = (new CredentialStore(this)).getSavedCredentials();
      if (savedCredentials != null) {
         ((EditText)this.findViewCached(R.id.etUsername)).setText(savedCredentials.getFirst());
         ((EditText)this.findViewCached(R.id.etPassword)).setText(savedCredentials.getSecond());
      }

      ((Button)this.findViewCached(R.id.btnLogin)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            EditText field = (EditText)LoginActivity.this.findViewCached(R.id.etUsername);
            Intrinsics.checkExpressionValueIsNotNull(field, "etUsername");
            // Only length is tested, so a username of " " has length 1 and passes.
            int usernameLength = field.getText().toString().length();
            boolean isEmpty;
            if (usernameLength == 0) {
               isEmpty = true;
            } else {
               isEmpty = false;
            }

            if (isEmpty) {
               field = (EditText)LoginActivity.this.findViewCached(R.id.etUsername);
               Intrinsics.checkExpressionValueIsNotNull(field, "etUsername");
               // The password is not checked on this path, so only the username error shows until
               // it is filled.
               field.setError("Please enter username");
            } else {
               field = (EditText)LoginActivity.this.findViewCached(R.id.etPassword);
               Intrinsics.checkExpressionValueIsNotNull(field, "etPassword");
               if (field.getText().toString().length() == 0) {
                  isEmpty = true;
               } else {
                  isEmpty = false;
               }

               if (isEmpty) {
                  field = (EditText)LoginActivity.this.findViewCached(R.id.etPassword);
                  Intrinsics.checkExpressionValueIsNotNull(field, "etPassword");
                  field.setError("Please enter password");
               } else {
                  // Built with placeholder arguments; only the username and password are set below
                  // before it is stored.
                  UserInfo user = new UserInfo(null, null, null, 0, null, 0L, 0, 0, 0L, 0, false, 2047, null);
                  field = (EditText)LoginActivity.this.findViewCached(R.id.etUsername);
                  Intrinsics.checkExpressionValueIsNotNull(field, "etUsername");
                  user.setUsername(field.getText().toString());
                  field = (EditText)LoginActivity.this.findViewCached(R.id.etPassword);
                  Intrinsics.checkExpressionValueIsNotNull(field, "etPassword");
                  user.setPassword(field.getText().toString());
                  Switch rememberSwitch = (Switch)LoginActivity.this.findViewCached(R.id.chkRemember);
                  Intrinsics.checkExpressionValueIsNotNull(rememberSwitch, "chkRemember");
                  boolean remember = rememberSwitch.isChecked();
                  String emptyUsername = "";
                  String emptyPassword = "";
                  Pair<String, String> credentials;
                  CredentialStore store;
                  // Both branches write to CredentialStore, so every successful login overwrites
                  // what was saved before.
                  if (remember) {
                     store = new CredentialStore(LoginActivity.this);
                     credentials = new Pair<String, String>(user.getUsername(), user.getPassword());
                     store.saveCredentials(credentials);
                  } else {
                     // Clear any previously remembered credentials
                     store = new CredentialStore(LoginActivity.this);
                     // The blank pair replaces any earlier remembered username and password.
                     credentials = new Pair<String, String>(emptyUsername, emptyPassword);
                     store.saveCredentials(credentials);
                  }

                  // Saved before SplashActivity starts, so the user is already in DataStore when
                  // the next screen begins.
                  DataStore.INSTANCE.saveUserInfo(user);
                  Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
                  LoginActivity.this.startActivity(intent);
                  // Removes the login screen from the back stack, so Back from SplashActivity does
                  // not return here.
                  LoginActivity.this.finish();
               }
            }

         }
      });
   }

   // Looks up views by id, caching them after the first lookup
   public View findViewCached(int id) {
      // Created on first use, so activities that never look up views allocate no map.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // The int id is autoboxed as the key; get returns null both for an absent id and for a
      // stored null.
      View cached = (View)this.viewCache.get(id);
      View view = cached;
      if (cached == null) {
         // A null result is stored but still reads back as a miss, so a missing id triggers
         // findViewById again on each call.
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      // Null when the id is not in the inflated layout, which the callers' not-null checks turn
      // into an exception.
      return view;
   }
}
