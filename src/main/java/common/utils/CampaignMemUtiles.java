/*
 * Persists string lists to the app's private files using Java serialization, one file per list,
 * and reads them back. commitData and commitGroupData each write their own set of files, turning
 * null inputs into empty lists. resetData and resetGroupData overwrite the same files with empty
 * lists. The typed getters read the non-group set, and each turns any failure, such as a file
 * never written, into an empty list. writeObject and readObject are the shared primitives; they
 * propagate their exceptions, so every caller wraps them.
 */
package common.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CampaignMemUtiles {

	/**
	 * File names in the app's private storage. This set is private and is read through the typed
	 * getters.
	 */
	private String KEY_HIERARCHY = "hierarchy_s.temp";
	private String KEY_HIERARCHY_DRILL = "hierarchy_dril.temp";
	private String KEY_GROUPS = "groups.temp";
	private String KEY_CONTACT = "contacts.temp";
	private String KEY_INDIVIDUAL = "individual.temp";


	/**
	 * The group file names are public. No typed getter reads them, so callers pass them to
	 * getArrayListFromObject.
	 */
	public String KEY_G_HIERARCHY = "g_hierarchy_s.temp";
	public String KEY_G_HIERARCHY_DRILL = "g_hierarchy_dril.temp";
	public String KEY_G_CONTACT = "g_contacts.temp";
	public String KEY_G_INDIVIDUAL = "g_individual.temp";




	private Context context;

	public CampaignMemUtiles(Context context) {
		this.context = context;
	}

	/**
	 * Writes in a fixed order. If one write throws, the catch skips the rest, so earlier files
	 * hold the new data while later ones keep their previous contents.
	 */
	public void commitData(ArrayList<String> hierarchy,
			ArrayList<String> hierarchy_drill, ArrayList<String> groups,
			ArrayList<String> contacts, ArrayList<String> individual) {

		try {
			Log.v("MYTAG", "Commit Start");
			// Replacing null with an empty list means every file is still written, and a later
			// read deserializes an empty list instead of failing.
			if (hierarchy == null) {
				hierarchy = new ArrayList<String>();
			}
			if (hierarchy_drill == null) {
				hierarchy_drill = new ArrayList<String>();
			}
			if (groups == null) {
				groups = new ArrayList<String>();
			}
			if (contacts == null) {
				contacts = new ArrayList<String>();
			}
			if (individual == null) {
				individual = new ArrayList<String>();
			}
			writeObject(KEY_HIERARCHY, hierarchy);
			writeObject(KEY_HIERARCHY_DRILL, hierarchy_drill);
			writeObject(KEY_GROUPS, groups);
			writeObject(KEY_CONTACT, contacts);
			writeObject(KEY_INDIVIDUAL, individual);
			Log.v("MYTAG", "Commit end");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as commitData, but for the group file set, which has no groups list.
	 */
	public void commitGroupData(ArrayList<String> hierarchy,
			ArrayList<String> hierarchy_drill,
			ArrayList<String> contacts, ArrayList<String> individual) {

		try {
			Log.v("MYTAG", "Group Commit Start");
			if (hierarchy == null) {
				hierarchy = new ArrayList<String>();
			}
			if (hierarchy_drill == null) {
				hierarchy_drill = new ArrayList<String>();
			}

			if (contacts == null) {
				contacts = new ArrayList<String>();
			}
			if (individual == null) {
				individual = new ArrayList<String>();
			}
			writeObject(KEY_G_HIERARCHY, hierarchy);
			writeObject(KEY_G_HIERARCHY_DRILL, hierarchy_drill);
			writeObject(KEY_G_CONTACT, contacts);
			writeObject(KEY_G_INDIVIDUAL, individual);
			Log.v("MYTAG", "Group Commit end");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}





	/**
	 * Generic reader for any file name, e.g. KEY_G_CONTACT. At runtime the cast checks only for
	 * ArrayList, not the element type. A missing file, corrupt data or another class all end in
	 * the catch and yield an empty list.
	 */
	public ArrayList<String> getArrayListFromObject(String filepath) {
		ArrayList<String> arrList = new ArrayList<String>();
		try {
			arrList = (ArrayList<String>) readObject(filepath);
		} catch (Exception e) {
			e.printStackTrace();
			arrList = new ArrayList<String>();
		}
		return arrList;
	}

	/**
	 * Returns the list last written under KEY_HIERARCHY, or an empty list if none has been
	 * committed. The next four getters follow the same pattern for their own files.
	 */
	public ArrayList<String> getHierarchySingle() {
		ArrayList<String> arrList = new ArrayList<String>();
		try {
			arrList = (ArrayList<String>) readObject(KEY_HIERARCHY);
		} catch (Exception e) {
			e.printStackTrace();
			arrList = new ArrayList<String>();
		}
		return arrList;
	}

	public ArrayList<String> getHierarchyDrill() {
		ArrayList<String> arrList = new ArrayList<String>();
		try {
			arrList = (ArrayList<String>) readObject(KEY_HIERARCHY_DRILL);
		} catch (Exception e) {
			e.printStackTrace();
			arrList = new ArrayList<String>();
		}
		return arrList;
	}

	public ArrayList<String> getGroups() {
		ArrayList<String> arrList = new ArrayList<String>();
		try {
			arrList = (ArrayList<String>) readObject(KEY_GROUPS);
		} catch (Exception e) {
			e.printStackTrace();
			arrList = new ArrayList<String>();
		}
		return arrList;
	}

	public ArrayList<String> getContacts() {
		ArrayList<String> arrList = new ArrayList<String>();
		try {
			arrList = (ArrayList<String>) readObject(KEY_CONTACT);
		} catch (Exception e) {
			e.printStackTrace();
			arrList = new ArrayList<String>();
		}
		return arrList;
	}

	public ArrayList<String> getIndividuals() {
		ArrayList<String> arrList = new ArrayList<String>();
		try {
			arrList = (ArrayList<String>) readObject(KEY_INDIVIDUAL);
		} catch (Exception e) {
			e.printStackTrace();
			arrList = new ArrayList<String>();
		}
		return arrList;
	}



	/**
	 * Clears by writing empty lists instead of deleting files, so later getters read successfully
	 * and get empty lists.
	 */
	public void resetData() {
		try {

			writeObject(KEY_HIERARCHY, new ArrayList<String>());
			writeObject(KEY_HIERARCHY_DRILL, new ArrayList<String>());
			writeObject(KEY_GROUPS, new ArrayList<String>());
			writeObject(KEY_CONTACT, new ArrayList<String>());
			writeObject(KEY_INDIVIDUAL, new ArrayList<String>());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void resetGroupData() {
		try {

			writeObject(KEY_G_HIERARCHY, new ArrayList<String>());
			writeObject(KEY_G_HIERARCHY_DRILL, new ArrayList<String>());
			writeObject(KEY_G_CONTACT, new ArrayList<String>());
			writeObject(KEY_G_INDIVIDUAL, new ArrayList<String>());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * openFileOutput in MODE_PRIVATE replaces any existing file. obj must be Serializable, or
	 * writeObject throws NotSerializableException, which is an IOException. Closing the object
	 * stream flushes its buffered bytes into the file.
	 */
	public void writeObject(String filepath, Object obj) throws IOException {
		FileOutputStream fos = context.openFileOutput(filepath,
				Context.MODE_PRIVATE);
		ObjectOutputStream os = new ObjectOutputStream(fos);
		os.writeObject(obj);
		os.close();
		fos.close();
	}

	/**
	 * Reads back the single object that writeObject stored. A file that was never written raises
	 * FileNotFoundException to the caller.
	 */
	public Object readObject(String filepath) throws IOException,
			ClassNotFoundException {
		FileInputStream fis = context.openFileInput(filepath);
		ObjectInputStream is = new ObjectInputStream(fis);
		Object simpleClass = (Object) is.readObject();
		fis.close();
		is.close();
		return simpleClass;
	}

}
