/*
 * Checks PdfEncryption in its three modes with fixed passwords, permissions -44 and object 7,
 * generation 0. Encryption must change the data and decrypt must restore it. RC4 output must equal
 * the JDK's ARCFOUR cipher. The owner password alone must rebuild the key in both RC4 modes. Each
 * mode writes its own encrypt dictionary, and adjustLength must predict the AES output size.
 */
package app.ui.widget;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class PdfEncryptionTest {

	private static final byte[] USER = "user".getBytes(StandardCharsets.ISO_8859_1);
	private static final byte[] OWNER = "owner".getBytes(StandardCharsets.ISO_8859_1);
	private static final byte[] DATA = "BT /F1 12 Tf (Hello, PDF) Tj ET".getBytes(StandardCharsets.ISO_8859_1);

	/** Mode 0 is RC4_40, 1 RC4_128, 2 AES_128. */
	private static PdfEncryption initialized(int mode) {
		PdfEncryption enc = new PdfEncryption();
		// The length 128 is passed in every mode; even so, the dictionary check shows mode 0
		// writes no /Length.
		enc.setMode(mode, 128);
		enc.initialize(USER, OWNER, -44);
		enc.computeObjectKey(7, 0);
		return enc;
	}

	@Test
	void decryptGivesBackWhatEncryptGave() {
		for (int mode = 0; mode <= 2; mode++) {
			PdfEncryption enc = initialized(mode);
			byte[] encrypted = enc.encrypt(DATA);
			assertFalse(Arrays.equals(DATA, encrypted), "mode " + mode);
			assertArrayEquals(DATA, enc.decrypt(encrypted), "mode " + mode);
		}
	}

	@Test
	void rc4MatchesTheJdk() throws Exception {
		PdfEncryption enc = initialized(1);
		Cipher arcfour = Cipher.getInstance("ARCFOUR");
		// Only the first keySize bytes of objectKey form the RC4 key.
		arcfour.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(enc.objectKey, 0, enc.keySize, "ARCFOUR"));
		assertArrayEquals(arcfour.doFinal(DATA), enc.encrypt(DATA));
	}

	@Test
	void ownerPasswordRecoversTheFileKey() {
		for (int mode = 0; mode <= 1; mode++) {
			PdfEncryption enc = initialized(mode);
			PdfEncryption reader = new PdfEncryption();
			reader.setMode(mode, 128);
			// The reader gets the document ID, the owner password and the writer's userKey,
			// ownerKey and permissions, but not the user password.
			reader.initializeWithPasswords(enc.documentId, OWNER, enc.userKey, enc.ownerKey, enc.permissions);
			reader.computeObjectKey(7, 0);
			// The same ciphertext for object 7 means both sides derived the same object key.
			assertArrayEquals(enc.encrypt(DATA), reader.encrypt(DATA), "mode " + mode);
		}
	}

	@Test
	void encryptDictionaryPerMode() {
		String rc4_40 = initialized(0).toEncryptDictionary().toString();
		// PdfDictionary writes key, space and value with no separator between entries, in the
		// order they were put in, which gives /R 2/V 1.
		assertTrue(rc4_40.contains("/R 2/V 1"), rc4_40);
		assertFalse(rc4_40.contains("/Length"), rc4_40);
		String rc4_128 = initialized(1).toEncryptDictionary().toString();
		assertTrue(rc4_128.contains("/R 3/V 2/Length 128"), rc4_128);
		String aes = initialized(2).toEncryptDictionary().toString();
		assertTrue(aes.contains("/R 4/V 4/Length 128"), aes);
		assertTrue(aes.contains("/CF <</StdCF <</Length 16/AuthEvent /DocOpen/CFM /AESV2>>>>/StrF /StdCF/StmF /StdCF"), aes);
	}

	@Test
	void aesLengthIsTheEncryptedSize() {
		PdfEncryption enc = initialized(2);
		assertEquals(enc.encrypt(DATA).length, enc.adjustLength(DATA.length));
	}
}
