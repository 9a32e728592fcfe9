/*
 * Drives casting from sign-in to playback. Each test signs in, opens a screen and picks entries
 * from popup menus or the route chooser, then reads the media that the StandInDevice registered
 * with MediaRouter received. ShadowGms makes GoogleApiAvailability report SUCCESS so the cast UI
 * is built, and the @Before hook makes AsyncTasks finish inside the test. The helpers chain:
 * choose finds a label through waitForText and clicks it as an AdapterView item, and waitForText
 * searches every window root with find for up to ten seconds.
 */
package com.brabetor.ltq.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import com.brabetor.ltq.AppRun;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mradzinski.caster.MediaData;
import com.mradzinski.caster.StandInDevice;
import com.sltv.sliptv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Casting: movies and episodes cast to the stand-in device from the screens that offer it. Play services
 * answer "missing" under Robolectric; this host stand-in answers "available".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CastTest.ShadowGms.class)
public class CastTest {
   @Implements(GoogleApiAvailability.class)
   public static class ShadowGms {
      @Implementation
      public int isGooglePlayServicesAvailable(Context context) {
         // Returned for every context, so each test here sees Play services as available; the
         // television test still expects a null caster under this same answer.
         return ConnectionResult.SUCCESS;
      }
   }

   /** The cast button loads its icon in an AsyncTask: run it here, so that it ends within the test. */
   @Before
   public void loadIconsInPlace() {
      // Runnable::run executes each task at once on the thread that submits it, instead of handing
      // it to a background pool.
      ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
   }

   @Test
   public void movieCastAsksForADeviceThenPlaysOnIt() throws Exception {
      HomeActivity home = AppRun.signIn();
      // The route button shows on the home screen, hides once the movie list opens and shows again
      // after back.
      assertEquals(View.VISIBLE, home.findViewById(R.id.mediaRouteButton).getVisibility());
      home.findViewById(R.id.btnMovies).performClick();
      // With listRow false this returns the nearest clickable or long-clickable ancestor of the
      // title, the card that takes the long press.
      View card = waitForText("Big River", false);
      assertEquals(View.GONE, home.findViewById(R.id.mediaRouteButton).getVisibility());

      // No device is connected yet, so Cast Screen opens the route chooser and picking Living Room
      // TV only connects; the cast is repeated below to send the media.
      card.performLongClick();
      choose("Cast Screen");
      choose("Living Room TV");
      assertTrue(home.getCaster().isConnected());

      card.performLongClick();
      choose("Cast Screen");
      // The media is read from the device registered with MediaRouter, so this checks what reached
      // the route rather than what the app meant to send.
      MediaData media = device(home).getMedia();
      // The expected URLs are the ltq.serverUrl system property plus the demo/demo path and the
      // movie's id 201.
      String panel = System.getProperty("ltq.serverUrl");
      assertEquals(panel + "/movie/demo/demo/201.mp4", media.getUrl());
      assertEquals(panel + "/images/movie201.png", media.getPhotoUrls().get(0));

      home.onBackPressed();
      assertEquals(View.VISIBLE, home.findViewById(R.id.mediaRouteButton).getVisibility());
   }

   @Test
   public void episodeCastPlaysOnTheChosenDevice() throws Exception {
      HomeActivity home = AppRun.signIn();
      // Here the device is picked from the toolbar button before any content, so the later Cast
      // item sends the episode with no chooser in between.
      home.findViewById(R.id.mediaRouteButton).performClick();
      choose("Living Room TV");
      home.findViewById(R.id.btnSeries).performClick();
      waitForText("Harbor Lights", false).performClick();
      // Waiting for the genre text makes sure the series details are laid out before the seasons
      // button is used.
      waitForText("Genre | Crime,", false);
      home.findViewById(R.id.btnSeasons).performClick();
      waitForText("2. Harbor Lights S01E02", false).performLongClick();
      choose("Cast");
      assertEquals(System.getProperty("ltq.serverUrl") + "/series/demo/demo/30112.mp4", device(home).getMedia().getUrl());
      assertEquals("video/mp4", device(home).getMedia().getContentType());
   }

   @Test
   @Config(qualifiers = "television")
   public void televisionGetsNoCaster() throws Exception {
      HomeActivity home = AppRun.signIn();
      // ShadowGms still reports SUCCESS here, so only the television qualifier differs from the
      // other tests.
      assertNull(home.getCaster());
      assertEquals(View.GONE, home.findViewById(R.id.mediaRouteButton).getVisibility());
   }

   private static StandInDevice device(Context context) {
      // Returns the first provider whose instance is a StandInDevice and fails the test if none is
      // registered.
      for (MediaRouter.ProviderInfo provider : MediaRouter.getInstance(context).getProviders()) {
         if (provider.getProviderInstance() instanceof StandInDevice) {
            return (StandInDevice) provider.getProviderInstance();
         }
      }
      throw new AssertionError("no stand-in device");
   }

   /** Clicks the row with this label in whichever window lists it (a popup menu or the cast route chooser). */
   private static void choose(String label) {
      View row = waitForText(label, true);
      // waitForText with listRow true climbs until the parent is an AdapterView; if no such parent
      // exists this cast throws ClassCastException.
      AdapterView<?> list = (AdapterView<?>) row.getParent();
      int position = list.getPositionForView(row);
      // performItemClick calls the list's item-click listener with the row's position and id, the
      // same arguments a tap passes.
      list.performItemClick(row, position, list.getItemIdAtPosition(position));
      // The condition never holds, so this waits out the full 300 ms and lets the click's
      // follow-up work run before the caller checks.
      AppRun.waitFor(() -> false, 300);
   }

   /** The view, in any window, that holds the text once it is laid out: its list row, or else its nearest clickable view. */
   private static View waitForText(String text, boolean listRow) {
      // A one-element array lets the lambda store its result; once set, the ternary skips the
      // remaining windows.
      View[] found = new View[1];
      AppRun.waitFor(() -> {
         // All window roots are searched, because popup menus and the route chooser sit in their
         // own windows, apart from the activity's view tree.
         for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            found[0] = found[0] != null ? found[0] : find(WindowManagerGlobal.getInstance().getRootView(name), text);
         }
         return found[0] != null;
      }, 10000);
      assertNotNull("no " + text, found[0]);
      View view = found[0];
      // For list rows the climb stops at the child directly under an AdapterView, otherwise at the
      // first clickable or long-clickable view; it also stops at a root, which is returned when
      // nothing qualifies.
      while (view.getParent() instanceof View
            && (listRow ? !(view.getParent() instanceof AdapterView) : !view.isClickable() && !view.isLongClickable())) {
         view = (View) view.getParent();
      }
      return view;
   }

   private static View find(View view, String text) {
      // Depth-first search on the whole text, so "Cast" does not match "Cast Screen".
      if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
         return view;
      }
      // The instanceof check in the loop condition gives non-group views zero iterations.
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
         View found = find(((ViewGroup) view).getChildAt(i), text);
         if (found != null) {
            return found;
         }
      }
      return null;
   }
}
