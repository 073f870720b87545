package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A triple of three strings.
 */
public final class StringTriple {
    /**
     * The empty constructor uses "" so that toBytes never writes null. The other constructor
     * stores values as given, and writeUTF throws NullPointerException on null.
     */
    private String firstField;
    private String secondField;
    private String thirdField;


    /**
     * Constructor of an empty triple.
     */
    public StringTriple() {
		super();
		firstField = "";
		secondField = "";
		thirdField = "";
    }


    /**
     * Constructor.
     * @param first First element of triple.
     * @param second Second element of triple.
     * @param third Third element of triple.
     */
    public StringTriple(String first, String second, String third) {
		firstField = first;
		secondField = second;
		thirdField = third;
    }


    /**
     * Get the first element of triple.
     */
    public final String getFirst() {
    	return firstField;
    }


    /**
     * Get the second element of triple.
     */
    public final String getSecond() {
    	return secondField;
    }


    /**
     * Get the third element of triple.
     */
    public final String getThird() {
		return thirdField;
    }


    /**
     * Serialize the triple into an array of bytes.
     */
    public final byte[] toBytes() throws IOException {
		// Each field is written as a 2-byte length followed by modified UTF-8. A field longer than
		// 65535 encoded bytes throws UTFDataFormatException.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		dos.writeUTF(firstField);
		dos.writeUTF(secondField);
		dos.writeUTF(thirdField);
		
		baos.close();
		dos.close();
		
		return baos.toByteArray();
    }


    /**
     * Create a string triple from the array of bytes.
     */
    public static StringTriple fromBytes(byte[] data)
			throws IOException 
    {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
	
		StringTriple triple = new StringTriple();
		
		// The read order must match toBytes. Truncated data throws EOFException.
		triple.firstField = dis.readUTF();
		triple.secondField = dis.readUTF();
		triple.thirdField = dis.readUTF();
		
		bais.close();
		dis.close();
		
		return triple;
    }
}
