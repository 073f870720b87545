package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * What the updater keeps between runs: the file name of the client package it saved and whether
 * that file is still there. Kept in record "UPDATER" as the file name (UTF) and the flag.
 */
public final class UpdaterSettings {
	private static final String RECORD = "UPDATER";

	private String packageFile = "";
	private boolean packageSaved = false;

	public final String getPackageFile() {
		return packageFile;
	}

	public final void setPackageFile(String packageFile) {
		this.packageFile = packageFile;
	}

	public final boolean isPackageSaved() {
		return packageSaved;
	}

	public final void setPackageSaved(boolean packageSaved) {
		this.packageSaved = packageSaved;
	}

	/**
	 * A missing or unreadable record gives the defaults: no package saved.
	 */
	static UpdaterSettings load() {
		UpdaterSettings settings = new UpdaterSettings();
		try {
			if (RecordStorage.getStoreNames().contains(RECORD)) {
				DataInputStream in = new DataInputStream(RecordStorage.read(RECORD));
				settings.packageFile = in.readUTF();
				settings.packageSaved = in.readBoolean();
				in.close();
			}
		} catch (Exception e) {
			Log.error("failed to read updater settings", e);
		}
		return settings;
	}

	final void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(packageFile);
			out.writeBoolean(packageSaved);
			out.close();
			RecordStorage.write(RECORD, bytes.toByteArray());
		} catch (Exception e) {
			Log.error("failed to save updater settings", e);
		}
	}
}
