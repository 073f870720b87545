/*
 * Holds six user settings, five strings and a flag, and converts them to and from a byte array
 * with the Data streams. toBytes writes the fields in a fixed order and fromBytes reads them back
 * in that same order, so the two methods must change together. Bytes laid out in a different field
 * order would be read into the wrong fields or fail.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GeneralSettings {
	private String fontSize = "";
	private String subsection = "";
	private String imageQuality = "";
	private String theme = "";
	private boolean defaultsAdded = false;
	private String startTab = "";
	
	public final String getFontSize() {
		return this.fontSize;
	}
	
	public final void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	
	public final String getSubsection() {
		return this.subsection;
	}
	
	public final void setSubsection(String subsection) {
		this.subsection = subsection;
	}
	
	public final String getImageQuality() {
		return this.imageQuality;
	}
	
	public final void setImageQuality(String imageQuality) {
		this.imageQuality = imageQuality;
	}
	
	public final void setTheme(String theme) {
		this.theme = theme;
	}

	public final String getTheme() {
		return this.theme;
	}
	
	public final void markDefaultsAdded(boolean added) {
		this.defaultsAdded = added;
	}
	
	public final boolean isDefaultsAdded() {
		return this.defaultsAdded;
	}
	
	public final void setStartTab(String tab) {
		this.startTab = tab;
	}
	
	public final String getStartTab() {
		return this.startTab;
	}
	
	/**
	 * The layout is five modified-UTF strings, each with a two-byte length prefix, plus one
	 * boolean byte placed between theme and startTab. A null field makes writeUTF throw
	 * NullPointerException.
	 */
	public final byte[] toBytes() throws IOException{
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bas);
		
		data.writeUTF(fontSize);
		data.writeUTF(subsection);
		data.writeUTF(imageQuality);
		data.writeUTF(theme);
		data.writeBoolean(defaultsAdded);
		data.writeUTF(startTab);
		
		bas.close();
		data.close();
		
		return bas.toByteArray();
	}
	
	/**
	 * Reads exactly what toBytes writes. A short array ends in EOFException rather than returning
	 * a partly filled object.
	 */
	public static GeneralSettings fromBytes(byte[] bytes) throws IOException {
		ByteArrayInputStream bas = new ByteArrayInputStream(bytes);
		DataInputStream data = new DataInputStream(bas);
		
		GeneralSettings settings = new GeneralSettings();
		settings.fontSize = data.readUTF();
		settings.subsection = data.readUTF();
		settings.imageQuality = data.readUTF();
		settings.theme = data.readUTF();
		settings.defaultsAdded = data.readBoolean();
		settings.startTab = data.readUTF();
		
		bas.close();
		data.close();
		
		return settings;
	}
}
