package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A bookmark or folder record. Strings default to "" because DataOutputStream.writeUTF cannot write
 * null.
 */
public final class BookmarkEntry {

	private String name = "";
	private String url = "";
	private String icon = "";
	private int kind = 0;
	private int id = 0;
	private String path = "";

	public BookmarkEntry() {
	}

	/**
	 * Argument order differs from the field order: the id comes first and the path last.
	 */
	public BookmarkEntry(int id, String name, String url, String icon, int kind, String path) {
		this.name = name;
		this.url = url;
		this.icon = icon;
		this.kind = kind;
		this.id = id;
		this.path = path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIcon() {
		return icon;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getKind() {
		return kind;
	}
	
	public final int getId() {
		return id;
	}

	public final void setId(int newId) {
		this.id = newId;
	}

	/**
	 * Writes name, url, icon, kind, id and path in that order; deserialize must read
	 * the same order. Each string is limited to 65535 encoded bytes.
	 */
	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeUTF(name);
		dos.writeUTF(url);
		dos.writeUTF(icon);
		dos.writeInt(kind);
		dos.writeInt(id);
		dos.writeUTF(path);
		out.close();
		dos.close();
		return out.toByteArray();
	}

	/**
	 * Truncated data ends in an EOFException.
	 */
	public static BookmarkEntry deserialize(byte[] dat) throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(dat);
		DataInputStream dis = new DataInputStream(in);
		BookmarkEntry entry = new BookmarkEntry();
		entry.name = dis.readUTF();
		entry.url = dis.readUTF();
		entry.icon = dis.readUTF();
		entry.kind = dis.readInt();
		entry.id = dis.readInt();
		entry.path = dis.readUTF();
		in.close();
		dis.close();
		return entry;
	}
}
