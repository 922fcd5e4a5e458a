package belveRix;

import javax.microedition.rms.RecordStore;

/**
 * Keeps named strings in record stores, one store per name, so they last between starts.
 */
public final class Storage {

	// the stored string, or "" when there is none
	public static String loadString(String name) {
		String value = "";
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() > 0) {
				value = new String(store.getRecord(1));
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Exception loading " + name + " " + ex);
		}
		return value;
	}

	public static void saveString(String name, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			byte[] data = value.getBytes();
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Exception saving " + name + " " + ex);
		}
	}
}
