/*
 * Walks the app from its launcher activity the way a user would. After AppRun.prepare sets up the
 * host, each launched activity is followed by the next one it starts, and the first screen with a
 * username field is filled from the login property and submitted. When no activity starts within 5
 * s, it lets pending work run for 2 s more. It then prints the last screen's visible views as a
 * text outline, plus any showing dialog, and renders the window to a PNG.
 */
package com.brabetor.ltq;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sltv.sliptv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher activity against the panel stand-in, follows the
 * screens it opens (signing in with -Dlogin=USER:PASS when the login screen comes), then prints what the last screen
 * shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class Start {
   @Test
   public void run() throws Exception {
      Application app = AppRun.prepare();
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      // Expected as USER:PASS. Without a colon, login screens are shown but left unsubmitted.
      String login = System.getProperty("login", "");
      Activity screen = null;
      while (intent != null) {
         screen = AppRun.launch(intent);
         System.out.println("screen: " + screen.getClass().getSimpleName());
         EditText user = screen.findViewById(R.id.etUsername);
         // login is cleared after use, so a later screen with the same field is not filled and
         // submitted again.
         if (user != null && login.contains(":")) {
            // Splits at the first colon, so the password may itself contain colons: a:b:c gives
            // user a and password b:c.
            user.setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.etPassword)).setText(login.substring(login.indexOf(':') + 1));
            login = "";
            screen.findViewById(R.id.btnLogin).performClick();
         }
         // Returns null when nothing starts within 5 s, which ends the loop with screen holding
         // the last activity.
         intent = AppRun.nextStarted(5000);
      }
      // The condition never holds, so this call only runs main-thread work for the full 2 s.
      AppRun.waitFor(() -> false, 2000);
      View root = screen.getWindow().getDecorView();
      print(root, "");
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()) {
         System.out.println("dialog:");
         print(dialog.getWindow().getDecorView(), "  ");
      }
      // Each side is raised to at least 1 pixel, because createBitmap throws on a zero width or
      // height, as an unlaid-out window would have.
      Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File png = new File("target/screen.png");
      try (FileOutputStream out = new FileOutputStream(png)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("picture: " + png.getAbsolutePath());
   }

   /**
    * Skips an invisible or gone view together with all its children. Each shown view prints at
    * most one line, from the first branch it matches, and its children print at the same indent,
    * so the outline stays flat.
    */
   private static void print(View view, String indent) {
      if (view.getVisibility() != View.VISIBLE) {
         return;
      }
      // A view without an id has getId() of View.NO_ID, which is -1, and so gets an empty name.
      String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
      if (view instanceof EditText) {
         System.out.println(indent + "[field " + id + "] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
      } else if (view instanceof CompoundButton) {
         System.out.println(indent + "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((CompoundButton) view).getText());
      } else if (view instanceof Button || (view instanceof TextView && view.isClickable())) {
         System.out.println(indent + "[button " + id + "] " + ((TextView) view).getText());
      } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
         System.out.println(indent + ((TextView) view).getText());
      } else if (view instanceof ImageView && view.isClickable()) {
         System.out.println(indent + "[image button " + id + "]");
      }
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent);
         }
      }
   }
}
