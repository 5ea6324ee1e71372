package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * A named list of records, ids from 1. Each store is the file rms/&lt;name&gt; under the activity's
 * files dir (record count, then each record's length and bytes), written on every change, so it
 * is kept across starts.
 */
public class RecordStore {

	private final File file;
	private final Vector<byte[]> records = new Vector<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	/** A missing store is created only when create is true; otherwise opening it throws. */
	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		RecordStore rs = new RecordStore(new File(new File(MIDlet.host().getFilesDir(), "rms"), name));
		if (rs.file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(rs.file));
			try {
				for (int n = in.readInt(); n > 0; n--) {
					byte[] r = new byte[in.readInt()];
					in.readFully(r);
					rs.records.addElement(r);
				}
			} finally {
				in.close();
			}
		} else if (create) {
			rs.save();
		} else {
			throw new FileNotFoundException("No record store " + name);
		}
		return rs;
	}

	/** Every change is already written. */
	public void closeRecordStore() {
	}

	public int getNumRecords() {
		return records.size();
	}

	public int getSizeAvailable() {
		return (int) Math.min(file.getParentFile().getUsableSpace(), Integer.MAX_VALUE);
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
		records.addElement(Arrays.copyOfRange(data, offset, offset + numBytes));
		save();
		return records.size();
	}

	public byte[] getRecord(int recordId) {
		return records.elementAt(recordId - 1).clone();
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws IOException {
		records.setElementAt(Arrays.copyOfRange(data, offset, offset + numBytes), recordId - 1);
		save();
	}

	private void save() throws IOException {
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(records.size());
			for (byte[] r : records) {
				out.writeInt(r.length);
				out.write(r);
			}
		} finally {
			out.close();
		}
	}
}
