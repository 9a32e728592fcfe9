/*
 * Drives the login screen under Robolectric. Each test launches LoginActivity through AppRun and
 * uses logIn to fill the username and password, set the remember switch and click Login. It then
 * checks the field errors, the activity the application was asked to start, whether the screen is
 * finishing, and what DataStore holds. The tests share the DataStore and DataRepository
 * singletons, so setUp logs out before each one, and a second open() in the same test sees what
 * the first login saved.
 */
package com.brabetor.ltq.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.brabetor.core.api.DataRepository;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.AppRun;
import com.sltv.sliptv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: the checks on its fields, the remembered login, the sign-up button. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
   private Application app;

   @Before
   public void setUp() throws Exception {
      // AppRun.prepare supplies the Application whose shadow records started activities; every
      // getNextStartedActivity check goes through it.
      app = AppRun.prepare();
      // Logging out first resets DataStore for each test; the refused-login test relies on this
      // when it expects an empty stored username afterwards.
      DataRepository.INSTANCE.logout();
   }

   private LoginActivity open() throws Exception {
      return AppRun.launch(new Intent(app, LoginActivity.class));
   }

   private static EditText field(LoginActivity login, int id) {
      return login.findViewById(id);
   }

   /** Types the login, sets "Remember me" with a click when it differs, and clicks Login. */
   private static void logIn(LoginActivity login, String username, String password, boolean remember) {
      field(login, R.id.etUsername).setText(username);
      field(login, R.id.etPassword).setText(password);
      // performClick toggles the switch, so it is clicked only on a mismatch; an unconditional
      // click with remember=false on a switch that is already off would turn it on.
      if (((Switch) login.findViewById(R.id.chkRemember)).isChecked() != remember) {
         login.findViewById(R.id.chkRemember).performClick();
      }
      login.findViewById(R.id.btnLogin).performClick();
   }

   @Test
   public void emptyFieldsAreRefusedUsernameFirst() throws Exception {
      LoginActivity login = open();
      logIn(login, "", "", false);
      // With both fields empty only the username carries an error, so validation stops at the
      // first empty field.
      assertEquals("Please enter username", String.valueOf(field(login, R.id.etUsername).getError()));
      assertNull(field(login, R.id.etPassword).getError());

      // Once the username is filled, the refusal moves on to the password.
      logIn(login, "demo", "", false);
      assertEquals("Please enter password", String.valueOf(field(login, R.id.etPassword).getError()));

      // None of the refused attempts started a screen, finished the login screen or stored a user.
      assertNull(shadowOf(app).getNextStartedActivity());
      assertFalse(login.isFinishing());
      assertEquals("", DataStore.INSTANCE.getUserInfo().getUsername());
   }

   @Test
   public void rememberedLoginStoresUserAndPrefillsNextLoginScreen() throws Exception {
      LoginActivity login = open();
      logIn(login, "demo", "demo", true);

      UserInfo stored = DataStore.INSTANCE.getUserInfo();
      assertEquals("demo", stored.getUsername());
      assertEquals("demo", stored.getPassword());
      Intent next = shadowOf(app).getNextStartedActivity();
      // A successful login hands over to SplashActivity and finishes the login screen.
      assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
      assertTrue(login.isFinishing());

      // A fresh login screen reads the remembered user back into its fields.
      LoginActivity again = open();
      assertEquals("demo", field(again, R.id.etUsername).getText().toString());
      assertEquals("demo", field(again, R.id.etPassword).getText().toString());
   }

   @Test
   public void loginWithoutRememberBlanksEarlierSavedCredentials() throws Exception {
      logIn(open(), "demo", "demo", true);
      // Clearing the queue of started activities makes the later getNextStartedActivity return
      // only the second login's splash.
      shadowOf(app).clearNextStartedActivities();
      logIn(open(), "expired", "expired", false);

      // The unremembered user is still stored for the splash to use, yet the next login screen
      // shows empty fields, so remember=false blanks the earlier prefill.
      assertEquals("expired", DataStore.INSTANCE.getUserInfo().getUsername());
      assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
      LoginActivity again = open();
      assertEquals("", field(again, R.id.etUsername).getText().toString());
      assertEquals("", field(again, R.id.etPassword).getText().toString());
   }

   @Test
   public void registerButtonOpensSignUpPageOnlyWhenItAnswers() throws Exception {
      LoginActivity login = open();
      View register = login.findViewById(R.id.btnRegister);
      assertEquals(View.VISIBLE, register.getVisibility());
      register.performClick();
      Intent browser = shadowOf(app).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, browser.getAction());
      // The browser intent carries exactly the sign-up address held in the ltq.registerUrl system
      // property.
      assertEquals(System.getProperty("ltq.registerUrl"), browser.getDataString());

      String url = System.getProperty("ltq.registerUrl");
      // Nothing listens on port 1 of the loopback address, so the page does not answer and the
      // button is gone; finally restores the property for later tests.
      System.setProperty("ltq.registerUrl", "http://127.0.0.1:1/");
      try {
         assertEquals(View.GONE, open().findViewById(R.id.btnRegister).getVisibility());
      } finally {
         System.setProperty("ltq.registerUrl", url);
      }
   }
}
