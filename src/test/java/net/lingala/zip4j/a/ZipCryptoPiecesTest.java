package net.lingala.zip4j.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ZipCryptoPiecesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] CONTENT = "The quick brown fox jumps over the lazy dog, twice over.".getBytes(StandardCharsets.UTF_8);

    /** The raw bytes of a one-entry zip that zip4j stored (not deflated) with ZipCrypto. */
    private byte[] zipCryptoArchive(char[] password) throws Exception {
        File source = tmp.newFile("fox.txt");
        Files.write(source.toPath(), CONTENT);
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(CompressionMethod.STORE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        File archive = new File(tmp.getRoot(), "fox.zip");
        ZipFile zipFile = new ZipFile(archive, password);
        zipFile.addFile(source, parameters);
        return Files.readAllBytes(archive.toPath());
    }

    @Test
    public void decryptsZipCryptoEntryInPlace() throws Exception {
        byte[] zip = zipCryptoArchive("s3cret".toCharArray());
        ByteBuffer header = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int dataStart = 30 + header.getShort(26) + header.getShort(28);
        byte[] encryptionHeader = Arrays.copyOfRange(zip, dataStart, dataStart + 12);
        byte[] data = Arrays.copyOfRange(zip, dataStart + 12, dataStart + 12 + CONTENT.length);

        f decrypter = new f("s3cret".toCharArray(), Arrays.copyOfRange(zip, 14, 18), encryptionHeader);
        assertEquals(CONTENT.length, decrypter.a(data, 0, data.length));
        assertArrayEquals(CONTENT, data);
    }

    @Test
    public void refusesEmptyPassword() {
        try {
            new f(new char[0], new byte[4], new byte[12]);
            fail("an empty password must be refused");
        } catch (ZipException e) {
            assertEquals(ZipException.Type.WRONG_PASSWORD, e.getType());
        }
    }

    @Test
    public void writesLittleEndianCounterIntoIvBlock() {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x7f);
        c.a(iv, 0x01020304);
        byte[] expected = new byte[16];
        expected[0] = 4;
        expected[1] = 3;
        expected[2] = 2;
        expected[3] = 1;
        assertArrayEquals(expected, iv);
    }
}
