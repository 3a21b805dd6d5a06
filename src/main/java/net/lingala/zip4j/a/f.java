package net.lingala.zip4j.a;

import net.lingala.zip4j.crypto.engine.ZipCryptoEngine;
import net.lingala.zip4j.exception.ZipException;

public class f implements e {

	private char[] a;
	private byte[] b;
	private byte[] c = new byte[4];
	private ZipCryptoEngine d;
	
	/**
	 * Key setup runs here, so a null or empty password fails at construction.
	 */
	public f(char[] pwd, byte[] encHeader, byte[] decryptionHeader) throws ZipException {
		a = pwd;
		this.b = encHeader;
		d = new ZipCryptoEngine();		
		a(decryptionHeader);
	}
	
	@Override
	public int a(byte[] buff, int start, int len) throws ZipException {
		if (start < 0 || len < 0) {
			throw new ZipException("one of the input parameters were null in standard decrypt data");
		}
		for (int k=start; k<start+len; k++) {
			int temp = (buff[k] & 0xff) ^ d.decryptByte();
			temp = temp & 0xff;
			d.updateKeys((byte)temp);
			buff[k] = (byte)temp;
		}
		return len;
	}
	
	// Sets up the keys from the password and the 12-byte header
	private void a(byte[] headerBytes) throws ZipException {
			
		c[3] = (byte)(b[3] & 0xff);
		c[2] = (byte)((b[3]>>8) & 0xff);
		c[1] = (byte)((b[3]>>16) & 0xff);
		c[0] = (byte)((b[3]>>24) & 0xff);
		
		if (c[2] > 0 || c[1] > 0 || c[0] > 0) {
			throw new IllegalStateException("Invalid CRC in File Header");
		}
				
		if (a == null || a.length <= 0) {
			throw new ZipException("Wrong password!", ZipException.Type.WRONG_PASSWORD);
		}

		d.initKeys(a);

		byte byteJustRead = headerBytes[0];
		// Needs at least 12 bytes in headerBytes.
		for (int i=0; i < 12; i++) {
			d.updateKeys((byte)(d.decryptByte() ^ byteJustRead));
			if (i+1 != 12) {
				byteJustRead = headerBytes[i+1];
			}
		}

	}

}
