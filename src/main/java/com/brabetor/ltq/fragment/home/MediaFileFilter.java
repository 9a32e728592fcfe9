/*
 * Filename filter that accepts only names ending in ".ts" or ".mp4", ignoring case;
 * RecordingsLoader passes it to directory listing.
 */
package com.brabetor.ltq.fragment.home;

import java.io.File;
import java.io.FilenameFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class MediaFileFilter implements FilenameFilter {
   public static final MediaFileFilter INSTANCE;

   @Override
   public final boolean accept(File dir, String name) {
      Intrinsics.checkExpressionValueIsNotNull(name, "name");
      // The directory argument is ignored; for example "Match.MP4" and "clip.ts" pass, while
      // "clip.mkv" and "ts" do not.
      return StringsKt.endsWith(name, ".ts", true) || StringsKt.endsWith(name, ".mp4", true);
   }

   static {
      INSTANCE = new MediaFileFilter();
   }
}
