/*
 * Derives a base file name from a Content-Disposition value, falling back to the given URL text
 * and then to the current time in milliseconds. It also exposes the path of sg2.K() as the
 * download path.
 */
package app.download;

import e.f.b.b.h.a.sg2;

public class FileNameResolver
{
   public String queryFields = "?fields=thumbnail_720_url,title";
   public boolean enabled = true;

   public final String getDownloadPath() {
      return sg2.K().getPath();
   }

   public final String getFileName(String disposition, String url) {
      String filename = url;
      if (disposition != null && !disposition.isEmpty() && !disposition.equals("attachment") && disposition.contains("filename=")) {
         // Quotes are stripped before both indexing and cutting, so attachment;
         // filename="clip.v2.mp4" yields clip.v2.mp4 and then clip.v2 after the last dot.
         int startIndex = disposition.replace("\"", "").lastIndexOf("filename=");
         filename = disposition.replace("\"", "").substring(startIndex + 9, disposition.replace("\"", "").length());
         int dotIndex = filename.lastIndexOf(".");
         if (dotIndex >= 0) {
            filename = filename.substring(0, dotIndex);
         }
      }

      // A value ending in "filename=" leaves an empty name, which becomes the time.
      if (filename.isEmpty()) {
         filename = "" + System.currentTimeMillis();
      }

      return filename;
   }
}
