/*
 * Deletes a file or a whole directory tree. A breadth-first walk first records every entry, with
 * each parent placed before its children, and a reverse pass then deletes them.
 */
package com.meituan.android.soloader.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FileUtils {
  public static ChangeQuickRedirect patchRedirect;

  public static void deleteRecursively(String path) {
    if (PatchProxy.isSupport(new Object[]{path}, null, patchRedirect, true, "ffdb6adb3bdfe57a06d03b05db77d1fb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{path}, null, patchRedirect, true, "ffdb6adb3bdfe57a06d03b05db77d1fb");
      return;
    }
    // A null or empty path returns at once without touching the file system.
    if (path == null || "".equals(path)) return;
    List<File> fileList = new ArrayList<>();
    File root = new File(path);
    // Stores all files and folders for future traversal
    Queue<File> queue = new ConcurrentLinkedQueue<>();
    queue.add(root);
    while(!queue.isEmpty()) {
      File temp = queue.poll();
      if (temp.isDirectory()) {
        File[] fileArr = temp.listFiles();
        // listFiles can return null, for example on an I/O error, and that directory's contents
        // are then skipped.
        if (fileArr != null) queue.addAll(Arrays.asList(fileArr));
      }
      fileList.add(temp);
    }
    // Traverse collection in reverse, so children are deleted before their folders.
    for (int i = fileList.size() -1; i >= 0; i--) {
      // Return values are ignored; an entry that fails to delete stays in place, and the parent
      // directory is then left too because it is not empty.
      fileList.get(i).delete();
    }
  }
}
