/*
 * Walks the catch-up screens inside HomeActivity, from a menu of categories to the catch-up
 * channels of the focused category. It goes on to the channel's archive days and the programmes of
 * the focused day, ending with the VodPlayerActivity intent that plays an archived programme. The
 * screens load asynchronously, so each step polls with await for up to 10 s, and rows reads the
 * visible texts of a RecyclerView. Expected programmes come from the guide in
 * stubs/panel/panel.json, grouped into local days by onDay, while the day-cap test inserts its own
 * channel and guide into Realm. Focusing a row changes the content of the same child fragment
 * rather than replacing it.
 */
package com.brabetor.ltq.catchup;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.core.data.Epg;
import com.brabetor.core.data.Stream;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.catchup.list.CatchupChannelsFragment;
import com.brabetor.ltq.catchup.list.CatchupDaysFragment;
import com.brabetor.ltq.catchup.list.CatchupProgramsFragment;
import com.brabetor.ltq.fragment.home.HomeFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sltv.sliptv.R;

import io.realm.Realm;
import kotlin.Pair;
import panel.PanelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import static com.brabetor.ltq.AppRun.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Catch-up: categories, their catch-up channels, the channel's days, a day's programmes, the archive played. */
@RunWith(RobolectricTestRunner.class)
public class CatchupTest {
   /**
    * Dates and times are computed in the JVM's default zone, so expected labels match what the
    * screens display.
    */
   private static final ZoneId ZONE = ZoneId.systemDefault();

   @Test
   public void categoriesToChannelsToDaysToProgrammesPlaysArchive() throws Exception {
      // Called first because guide() anchors every programme start to the current hour, and a
      // change of hour during the test would shift the expected times.
      AppRun.awayFromHourEnd();
      HomeActivity home = AppRun.signIn();
      home.findViewById(R.id.btnCatchup).performClick();
      await(() -> content(home) instanceof CatchupMenuFragment);
      CatchupMenuFragment menu = (CatchupMenuFragment) content(home);
      RecyclerView categories = menu.requireView().findViewById(R.id.rvMenu);
      assertEquals(Arrays.asList("News", "Sports"), rows(categories, R.id.txtMenuTitle));

      // the first category is focused on opening; only its channels with catch-up are listed
      await(() -> rows(list(menu.getCurrentFragment()), R.id.txtTitle).size() > 0);
      CatchupChannelsFragment channels = (CatchupChannelsFragment) menu.getCurrentFragment();
      // News lists only News One, so channels without an archive are left out.
      assertEquals(Collections.singletonList("News One"), rows(list(channels), R.id.txtTitle));
      focus(categories, 1);
      await(() -> rows(list(channels), R.id.txtTitle).equals(Collections.singletonList("Sports One")));
      // Focusing Sports reloads the same fragment instance instead of adding a new one.
      assertSame(channels, menu.getCurrentFragment());

      list(channels).getChildAt(0).performClick();
      await(() -> content(home) instanceof CatchupDaysFragment);
      CatchupDaysFragment days = (CatchupDaysFragment) content(home);
      assertEquals("CATCHUP", ((TextView) days.requireView().findViewById(R.id.txtMenuHeader)).getText().toString());
      View navigation = days.requireView().findViewById(R.id.imgNavigation);
      assertEquals(View.VISIBLE, navigation.getVisibility());
      RecyclerView dayRows = days.requireView().findViewById(R.id.rvMenu);
      // The sports channel offers three days.
      await(() -> dayRows.getChildCount() == 3);
      List<String> dates = new ArrayList<>();
      // The expected labels run from today backwards, formatted as EEE, dd-MM-yyyy in the default
      // locale.
      for (int back = 0; back < 3; back++) {
         dates.add(LocalDate.now(ZONE).minusDays(back).format(DateTimeFormatter.ofPattern("EEE, dd-MM-yyyy", Locale.getDefault())));
      }
      assertEquals(dates, rows(dayRows, R.id.txtMenuTitle));

      // today is focused first; another day reloads the same programmes screen
      TreeMap<Long, String> guide = guide("sports1.panel");
      await(() -> rows(list(days.getCurrentFragment()), R.id.txtTitle).equals(onDay(guide, 0)));
      CatchupProgramsFragment programs = (CatchupProgramsFragment) days.getCurrentFragment();
      assertEquals(0, programs.requireArguments().getInt("day"));
      // The programmes fragment receives the day offset, with today as 0, and the stream id as
      // arguments.
      assertEquals(103, programs.requireArguments().getInt("stream"));
      // ceilingKey finds the first programme starting at or after local midnight, which heads
      // today's list; its row shows start - end, one hour apart.
      long first = guide.ceilingKey(LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli());
      assertEquals(time(first) + " - " + time(first + 3_600_000L), rows(list(programs), R.id.txtProgramTime).get(0));
      focus(dayRows, 1);
      await(() -> rows(list(programs), R.id.txtTitle).equals(onDay(guide, 1)));
      assertSame(programs, days.getCurrentFragment());

      RecyclerView programRows = list(programs);
      int row = rows(programRows, R.id.txtTitle).indexOf("Sports One: yesterday");
      programRows.getChildAt(row).performClick();
      Intent played = AppRun.nextStarted(2000);
      assertEquals(VodPlayerActivity.class.getName(), played.getComponent().getClassName());
      assertEquals(0, played.getIntExtra("type", -1));
      // The archive address combines the programme's local start formatted yyyy-MM-dd:HH-mm, a 60
      // minute length and the stream id, so a 21:00 start ends in :21-00.
      long start = guide.entrySet().stream().filter(e -> e.getValue().equals("Sports One: yesterday")).findFirst().get().getKey();
      String url = PanelServer.startShared() + "/timeshift/demo/demo/60/"
            + DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm").format(LocalDateTime.ofInstant(Instant.ofEpochMilli(start), ZONE)) + "/103.ts";
      // The player gets type 0 and a one-entry list holding this (title, address) pair.
      assertEquals(Collections.singletonList(new Pair<>("Sports One: yesterday", url)), played.getSerializableExtra("paths"));
      // Opening the address confirms the server serves that archive.
      HttpURLConnection archive = (HttpURLConnection) new URL(url).openConnection();
      assertEquals(200, archive.getResponseCode());
      archive.disconnect();

      // the back arrow returns to the categories, on the one chosen last; Back then leaves catch-up
      navigation.performClick();
      await(() -> content(home) instanceof CatchupMenuFragment);
      CatchupMenuFragment again = (CatchupMenuFragment) content(home);
      await(() -> again.getView() != null && ((RecyclerView) again.requireView().findViewById(R.id.rvMenu)).getFocusedChild() != null);
      // After the focused row appears, a further second lets the channel list reload for the
      // remembered category before it is read.
      AppRun.waitFor(() -> false, 1000);
      assertEquals(Collections.singletonList("Sports One"), rows(list(again.getCurrentFragment()), R.id.txtTitle));
      // Back from the categories returns to the home fragment.
      home.onBackPressed();
      await(() -> content(home) instanceof HomeFragment);
   }

   @Test
   public void daysAreCappedAtAWeekAndProgrammesAreThoseStartingOnTheLocalDay() throws Exception {
      AppRun.awayFromHourEnd();
      HomeActivity home = AppRun.signIn();
      long midnight = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli();
      // A channel with a ten-day archive and four programmes around local midnight are inserted
      // straight into Realm. Times are offsets from midnight, so 86 340 000 ms is 23:59 today and
      // 86 400 000 ms is the next midnight.
      Realm.getDefaultInstance().executeTransaction(realm -> {
         realm.copyToRealm(new Gson().fromJson("{\"stream_id\":901,\"stream_type\":\"live\",\"name\":\"Ten Days\","
               + "\"epg_channel_id\":\"ten.test\",\"tv_archive\":1,\"tv_archive_duration\":10}", Stream.class));
         realm.copyToRealm(new Epg("ten.test", "late yesterday", midnight - 1_800_000L, midnight + 1_800_000L));
         realm.copyToRealm(new Epg("ten.test", "at midnight", midnight, midnight + 60_000L));
         realm.copyToRealm(new Epg("ten.test", "last minute", midnight + 86_340_000L, midnight + 86_400_000L));
         realm.copyToRealm(new Epg("ten.test", "tomorrow", midnight + 86_400_000L, midnight + 90_000_000L));
      });
      home.showFragment(CatchupDaysFragment.Companion.newInstance(901));
      await(() -> content(home) instanceof CatchupDaysFragment);
      CatchupDaysFragment days = (CatchupDaysFragment) content(home);
      RecyclerView dayRows = days.requireView().findViewById(R.id.rvMenu);
      await(() -> days.getCurrentFragment() instanceof CatchupProgramsFragment);
      // The ten-day archive is shown as seven days, so the list is capped at a week.
      assertEquals(7, dayRows.getAdapter().getItemCount());
      Fragment programs = days.getCurrentFragment();
      // Today lists only programmes starting from midnight to before the next one. The programme
      // begun yesterday that runs past midnight and tomorrow's programme are excluded.
      await(() -> rows(list(programs), R.id.txtTitle).equals(Arrays.asList("at midnight", "last minute")));
      focus(dayRows, 1);
      // Yesterday holds the programme that started 30 min before midnight.
      await(() -> rows(list(programs), R.id.txtTitle).equals(Collections.singletonList("late yesterday")));
   }

   @Test
   public void channelWithoutCatchupHasNoDaysAndNoProgrammes() throws Exception {
      HomeActivity home = AppRun.signIn();
      // Stream 102 has no archive, so no days and no programmes fragment appear.
      home.showFragment(CatchupDaysFragment.Companion.newInstance(102));
      await(() -> content(home) instanceof CatchupDaysFragment);
      CatchupDaysFragment days = (CatchupDaysFragment) content(home);
      // A fixed one-second wait is used, since there is no row whose appearance could be awaited.
      AppRun.waitFor(() -> false, 1000);
      assertEquals(0, ((RecyclerView) days.requireView().findViewById(R.id.rvMenu)).getAdapter().getItemCount());
      assertNull(days.getCurrentFragment());
   }

   /** Waits until the condition holds (failing after 10 s). */
   private static void await(java.util.function.BooleanSupplier condition) {
      assertTrue(AppRun.waitFor(condition, 10000));
   }

   private static RecyclerView list(Fragment fragment) {
      // Returns null while the fragment or its view is missing, and rows treats null as empty, so
      // awaits keep polling.
      return fragment == null || fragment.getView() == null ? null : fragment.requireView().findViewById(R.id.recyclerView);
   }

   private static List<String> rows(RecyclerView list, int textId) {
      List<String> texts = new ArrayList<>();
      // Only laid-out children are read, so rows gives the visible rows, not the whole adapter.
      for (int i = 0; list != null && i < list.getChildCount(); i++) {
         texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
      }
      return texts;
   }

   private static void focus(RecyclerView list, int row) {
      // The assert fails if the laid-out row cannot take focus.
      assertTrue(list.getChildAt(row).requestFocus());
   }

   /** The stand-in's guide for a channel: start (minutes from the current hour, UTC) to title. */
   private static TreeMap<Long, String> guide(String channel) throws Exception {
      // Each start is the current UTC hour plus start_minutes, so 90 minutes at 14:00 gives 15:30.
      long hour = Instant.now().truncatedTo(ChronoUnit.HOURS).toEpochMilli();
      TreeMap<Long, String> guide = new TreeMap<>();
      try (FileReader data = new FileReader("stubs/panel/panel.json")) {
         for (JsonElement entry : JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("epg")) {
            JsonObject programme = entry.getAsJsonObject();
            if (programme.get("channel").getAsString().equals(channel)) {
               guide.put(hour + programme.get("start_minutes").getAsLong() * 60_000L, programme.get("title").getAsString());
            }
         }
      }
      return guide;
   }

   private static List<String> onDay(TreeMap<Long, String> guide, int back) {
      long from = LocalDate.now(ZONE).minusDays(back).atStartOfDay(ZONE).toInstant().toEpochMilli();
      // minusDays(back - 1) is the following midnight, so back = 0 covers today until tomorrow's
      // midnight, and subMap leaves out that upper key.
      long to = LocalDate.now(ZONE).minusDays(back - 1).atStartOfDay(ZONE).toInstant().toEpochMilli();
      return new ArrayList<>(guide.subMap(from, to).values());
   }

   private static String time(long millis) {
      // Uses HH:mm in the default zone, the form programme rows use.
      return DateTimeFormatter.ofPattern("HH:mm").format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE));
   }
}
