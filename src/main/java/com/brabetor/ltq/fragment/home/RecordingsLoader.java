/*
 * Lists a directory's .ts and .mp4 files through MediaFileFilter and returns them as a List.
 * RecordingsFragment runs it on an io thread through Single.fromCallable.
 */
package com.brabetor.ltq.fragment.home;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class RecordingsLoader implements Callable<List<File>> {
   final File directory;

   @Override
   @NotNull
   public final List<File> call() {
      // listFiles returns null when the path is not a readable directory; the check below then
      // throws, and the subscriber's error handler receives it. The order is whatever listFiles
      // returns, with no sorting.
      File[] files = this.directory.listFiles(MediaFileFilter.INSTANCE);
      Intrinsics.checkExpressionValueIsNotNull(files, "directory.listFiles { _,\u2026ase = true)\n            }");
      return ArraysKt.toList(files);
   }

   RecordingsLoader(File directory) {
      this.directory = directory;
   }
}
