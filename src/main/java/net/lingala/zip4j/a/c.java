package net.lingala.zip4j.a;

public class c {

	/**
	 * Writes iarg little-endian into bytes[0..3] and zeros bytes 4-15, so the array needs a length
	 * of at least 16.
	 */
	public static void a(byte[] bytes, int iarg) {
		bytes[0] = (byte) iarg;
		bytes[1] = (byte) (iarg >> 8);
		bytes[2] = (byte) (iarg >> 16);
		bytes[3] = (byte) (iarg >> 24);
		for (int i=4; i<=15; i++) {
			// fill remaining bytes with zeros
			bytes[i] = 0;
		}
		
	}
	
}
