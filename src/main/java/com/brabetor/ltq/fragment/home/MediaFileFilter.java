package com.brabetor.ltq.fragment.home;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Single shared instance. The matching takes the third argument as true.
 */
final class MediaFileFilter implements FilenameFilter {
   public static final MediaFileFilter INSTANCE;

   @Override
   public final boolean accept(File dir, String name) {
      h.y.d.i_2.a((Object) name, "name");
      // Only names checked against .ts and .mp4 pass, so other files never reach the list.
      return h.c0.g_2.a(name, ".ts", true) || h.c0.g_2.a(name, ".mp4", true);
   }

   static {
      MediaFileFilter instance = new MediaFileFilter();
      INSTANCE = instance;
   }
}
