/*
 * Writes and reads whole text files in the app's .cache folder, which a new MediaStoragePaths
 * resolves and creates on every call. Failures are printed, not thrown: writing then returns
 * false, and reading returns whatever text was gathered before the error.
 */
package common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileTextUtils {
	
	public boolean writeStringAsFile(Context context,final String fileContents, String fileName) {
		boolean status;
		try {
			MediaStoragePaths paths=new MediaStoragePaths(context);
	
			FileWriter out = new FileWriter(new File(paths.FOLDER_CACHE, fileName));
			out.write(fileContents);
			out.close();
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}
		return status;
	}
	
	public String readFileAsString(Context context  ,String fileName) {
		StringBuilder stringBuilder =  new StringBuilder();
		MediaStoragePaths paths=new MediaStoragePaths(context);

		try {
			// readLine drops line terminators, so a file holding "a", a newline and "b" comes back
			// as "ab"; a missing file yields an empty string.
			BufferedReader in = new BufferedReader(new FileReader(new File(paths.FOLDER_CACHE,fileName)));
			String line;
			
			while ((line = in.readLine()) != null) stringBuilder.append(line);
			in.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}


}
