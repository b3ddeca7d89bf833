/*
 * Decrypts data handed in as chunks, using an RC4 or AES-128-CBC object key chosen by the
 * revision. RC4 output comes back at once, one byte out per byte in. AES first gathers a 16-byte
 * IV over as many calls as it takes. The cipher then holds back partial blocks and the last block
 * until finish strips the padding.
 */
package app.ui.widget;

import app.ui.EncryptionException;
import app.ui.widget.crypto.Rc4Cipher;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The inverse of EncryptingOutputStream: update and finish return the bytes ready, or null.
 * For AES the first 16 bytes are the IV.
 */
public class DecryptingInputStream {

	private SecretKeySpec keySpec;
	private Rc4Cipher rc4;
	private Cipher aes;
	private final byte[] iv = new byte[16];
	private int ivLength;

	public DecryptingInputStream(byte[] key, int off, int len, int revision) {
		if (revision == PdfEncryption.AES_128) {
			keySpec = new SecretKeySpec(key, off, len, "AES");
		} else {
			rc4 = new Rc4Cipher();
			rc4.prepareKey(key, off, len);
		}
	}

	public byte[] update(byte[] b, int off, int len) {
		if (rc4 != null) {
			byte[] dec = new byte[len];
			rc4.encrypt(b, off, len, dec, 0);
			return dec;
		}
		if (aes == null) {
			// IV bytes may arrive split. A call with 10 bytes returns null. A following call with
			// 20 bytes uses 6 to complete the IV and passes 14 to the cipher, which returns null
			// because no whole block is ready yet.
			int n = Math.min(len, 16 - ivLength);
			System.arraycopy(b, off, iv, ivLength, n);
			ivLength += n;
			off += n;
			len -= n;
			if (ivLength < 16) {
				return null;
			}
			try {
				aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
				aes.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
			} catch (GeneralSecurityException e) {
				throw new EncryptionException(e);
			}
		}
		return aes.update(b, off, len);
	}

	public byte[] finish() {
		if (aes == null) {
			return null;
		}
		try {
			return aes.doFinal();
		} catch (GeneralSecurityException e) {
			throw new EncryptionException(e);
		}
	}
}
