/*
 * Checks the Recordings screen against a TemporaryFolder holding two media copies and one text
 * file. The screen lists, previews, plays, deletes and opens these files. setUp points DataStore's
 * recordings path at the folder, and tearDown sets it back to null. A later test then falls back
 * to AppConfig's folder. Rows are found by title after AppRun.layout, and popup actions are picked
 * by item id through AppRun.choose.
 */
package com.brabetor.ltq.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.download.AppConfig;
import com.sltv.sliptv.R;

import kotlin.Pair;

import net.idik.lib.slimadapter.SlimAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Recordings screen (top bar) lists, previews, plays, deletes and opens the recorded files. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsFragmentTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();
   private HomeActivity home;
   private File a;
   private File b;

   @Before
   public void setUp() throws Exception {
      home = AppRun.signIn();
      a = media(folder.getRoot(), "a.ts");
      // The upper-case extension is still expected to count as media.
      b = media(folder.getRoot(), "b.MP4");
      // c.txt is a non-media file that the list must leave out.
      assertTrue(folder.newFile("c.txt").exists());
      // The path ends in a separator.
      DataStore.INSTANCE.setRecordingsPath(folder.getRoot().getPath() + "/");
   }

   @After
   public void tearDown() {
      DataStore.INSTANCE.setRecordingsPath(null);
   }

   @Test
   public void listsOnlyTheMediaFilesOfTheFolder() {
      open(2);
      // Compared as sets because the row order is not asserted.
      assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(adapter().getData()));
      // A row's title is the file name up to its first dot.
      assertEquals("a", ((TextView) row("a").findViewById(R.id.txtTitle)).getText().toString());
      assertEquals("b", ((TextView) row("b").findViewById(R.id.txtTitle)).getText().toString());
      assertEquals(View.GONE, screen().findViewById(R.id.notification_item).getVisibility());
   }

   @Test
   public void firstClickPreviewsAndASecondClickOnTheSameRowPlays() {
      open(2);
      row("a").performClick();
      assertPreview(a);
      row("b").performClick();
      assertPreview(b);
      row("b").performClick();
      assertPlays(b, AppRun.nextStarted(1000));
   }

   @Test
   public void longPressPlaysOrDeletes() {
      open(2);
      row("a").performLongClick();
      // Item id 1 plays the recording and id 2 deletes it.
      choose(1);
      assertPlays(a, AppRun.nextStarted(1000));

      row("a").performLongClick();
      choose(2);
      assertFalse(a.exists());
      assertTrue(ShadowToast.showedCustomToast("Recording Deleted", R.id.toastMessage));
      // After the delete, the list refreshes to the one remaining file.
      assertTrue(AppRun.waitFor(() -> adapter().getItemCount() == 1, 5000));
      assertEquals(Collections.singletonList(b), adapter().getData());
   }

   @Test
   public void withoutAUserFolderTheAppFolderIsListedAndOpenWithOffersTheStoreApps() throws Exception {
      DataStore.INSTANCE.setRecordingsPath(null);
      // With no user folder, the app's recordings path is listed, so it is created here.
      File dir = new File(AppConfig.INSTANCE.getRecordingsPath());
      dir.mkdirs();
      // AppConfig read the external storage folder once, in an earlier test: this test's device keeps that folder.
      ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
      File x = media(dir, "x.mp4");
      try {
         home.findViewById(R.id.btnRecordings).performClick();
         assertTrue(AppRun.waitFor(() -> adapter() != null && adapter().getData().contains(x), 5000));

         row("x").performLongClick();
         PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
         // Item ids 4 and 5 carry the titles of the external apps offered for the file.
         assertEquals("Example Player", menu.getMenu().findItem(4).getTitle().toString());
         assertEquals("Example Viewer", menu.getMenu().findItem(5).getTitle().toString());
         PackageInfo viewer = new PackageInfo();
         viewer.packageName = "com.example.viewer";
         // Only the app behind item 5 is installed. Choosing it sends a VIEW intent to that
         // package with a content URI; choosing item 4 instead opens the APK download under the
         // base URL.
         shadowOf(home.getPackageManager()).installPackage(viewer);
         choose(5);
         Intent open = AppRun.nextStarted(1000);
         assertEquals(Intent.ACTION_VIEW, open.getAction());
         assertEquals("com.example.viewer", open.getPackage());
         assertEquals("content", open.getData().getScheme());
         choose(4);
         Intent install = AppRun.nextStarted(1000);
         assertEquals(Intent.ACTION_VIEW, install.getAction());
         assertEquals(AppConfig.INSTANCE.getBaseUrl() + "apk/ltq.apk", install.getDataString());
      } finally {
         // This folder is not temporary, so the copied file is removed even when an assert fails.
         x.delete();
      }
   }

   @Test
   public void offlineTheScreenShowsTheNetworkNotice() {
      shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      // Offline, both files are still listed.
      open(2);
      View notice = screen().findViewById(R.id.notification_item);
      assertEquals(View.VISIBLE, notice.getVisibility());
      assertEquals("Network Unavailable", ((TextView) notice.findViewById(R.id.txtTitle)).getText().toString());
   }

   private static File media(File dir, String name) throws Exception {
      File file = new File(dir, name);
      // Files.copy throws if the target already exists.
      Files.copy(new File("stubs/panel/media/video.mp4").toPath(), file.toPath());
      return file;
   }

   private void open(int rows) {
      home.findViewById(R.id.btnRecordings).performClick();
      assertTrue(AppRun.waitFor(() -> adapter() != null && adapter().getItemCount() == rows, 5000));
   }

   private void choose(int id) {
      AppRun.choose(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id));
   }

   private void assertPreview(File file) {
      // Waiting 100 ms with no activity started shows the click only previewed.
      assertNull(AppRun.nextStarted(100));
      View preview = screen().findViewById(R.id.videoPreview);
      assertEquals(View.VISIBLE, preview.getVisibility());
      assertEquals(file.getPath(), shadowOf((VideoView) preview).getVideoPath());
   }

   private static void assertPlays(File file, Intent intent) {
      assertNotNull(intent);
      assertEquals(VodPlayerActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(2, intent.getIntExtra("type", -1));
      // For b.MP4 the expected name is b.
      String name = file.getName().substring(0, file.getName().indexOf('.'));
      assertEquals(Collections.singletonList(new Pair<>(name, file.getPath())), intent.getSerializableExtra("paths"));
   }

   private View screen() {
      Fragment fragment = AppRun.content(home);
      // Returns null while another screen is shown or before it has a view, so waitFor conditions
      // can poll it.
      return fragment instanceof RecordingsFragment ? fragment.getView() : null;
   }

   private SlimAdapter adapter() {
      View screen = screen();
      return screen != null ? (SlimAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter() : null;
   }

   /** The row showing this title, once the screen is laid out. */
   private View row(String title) {
      AppRun.layout(home);
      RecyclerView list = screen().findViewById(R.id.recyclerView);
      for (int i = 0; i < list.getChildCount(); i++) {
         if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString())) {
            return list.getChildAt(i);
         }
      }
      throw new AssertionError("no row " + title);
   }
}
