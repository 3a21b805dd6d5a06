package net.lingala.zip4j.a;

import net.lingala.zip4j.exception.ZipException;

public interface e {	
	
	int a(byte[] buff, int start, int len) throws ZipException;
}
