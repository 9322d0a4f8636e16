package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class FileUtils {
	private static final String TAG = SQLiteAssetHelper.class.getSimpleName();
	/**
	 * Always closes both streams when done, or when a read or write fails, even the caller's, so
	 * neither can be reused. Reads stop once read returns -1 at end of input.
	 */
	public static void copy(InputStream input,OutputStream output) throws IOException{
		   byte[] buffer = new byte[1024];
           int length;
           try {
               while ((length = input.read(buffer))>0){
                   output.write(buffer, 0, length);
               }
               output.flush();
           } finally {
               output.close();
               input.close();
           }
	}
	/**
	 * @param inputStream
	 *            InputStream
	 * @return a zip stream positioned at its first entry, or null if the
	 *         archive has no entries
	 * @throws IOException
	 */
	public static ZipInputStream openZipStream(InputStream inputStream) throws IOException {
		ZipInputStream zis = new ZipInputStream(inputStream);
		// extract the 1st entry (file)
		ZipEntry ze;
		if ((ze = zis.getNextEntry()) != null)
		{
			Log.w(TAG, "extracting file: '" + ze.getName() + "'...");
			return zis;
		}
		return null;

	}
	
	/**
	 * The "\A" delimiter matches only at the start of input, so next() returns the whole stream as
	 * one token. An empty stream makes next() throw NoSuchElementException.
	 */
	public static String readAll(InputStream is) {
	    Scanner s = new Scanner(is);
	    return s.useDelimiter("\\A").next();
	}
		

	/**
	 * Splits on splitter except inside double quotes. Quote characters are kept, tokens are
	 * trimmed and empty fields are dropped. Example: a,"b,c",,d with ',' gives [a, "b,c", d].
	 */
	public static List<String> splitOutsideQuotes(String data, char splitter) {
		List<String> resultList = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		char[] chars = data.toCharArray();
		boolean insideQuotes = false;
		int i = 0;
		while (i < data.length()) {
			if (chars[i] == '\"') {
				if (!insideQuotes) {
					insideQuotes = true;
				} else {
					insideQuotes = false;
				}
			}
			if (chars[i] == splitter && !insideQuotes) {
				if (sb.length() > 0) {
					resultList.add(sb.toString().trim());
					sb = new StringBuilder();
				}
			} else {
				sb.append(chars[i]);
			}
			i++;
		}
		if (sb.length() > 0) {
			resultList.add(sb.toString().trim());
		}

		return resultList;
	}
}
