/*
 * Wraps another stream and encrypts every byte written to it with an object key, using RC4 or
 * AES-128-CBC as the revision selects. With AES the random IV is written to the wrapped stream in
 * the constructor, so it comes before the data, and the cipher may hold bytes back until a full
 * block is ready.
 */
package app.ui.widget;

import app.ui.EncryptionException;
import app.ui.widget.crypto.Rc4Cipher;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what is written with the object key: RC4 for revisions 2 and 3; for revision 4
 * AES-128-CBC, a random 16-byte IV first and PKCS#5 padding at finish().
 */
public class EncryptingOutputStream extends OutputStream {

	private final OutputStream out;
	private Rc4Cipher rc4;
	private Cipher aes;

	public EncryptingOutputStream(OutputStream out, byte[] key, int off, int len, int revision) {
		this.out = out;
		try {
			if (revision == PdfEncryption.AES_128) {
				byte[] iv = new byte[16];
				new SecureRandom().nextBytes(iv);
				aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
				aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, off, len, "AES"),
						new IvParameterSpec(iv));
				out.write(iv);
			} else {
				rc4 = new Rc4Cipher();
				rc4.prepareKey(key, off, len);
			}
		} catch (GeneralSecurityException | IOException e) {
			throw new EncryptionException(e);
		}
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] {(byte) b}, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if (aes != null) {
			byte[] enc = aes.update(b, off, len);
			if (enc != null) {
				out.write(enc);
			}
		} else {
			byte[] enc = new byte[len];
			rc4.encrypt(b, off, len, enc, 0);
			out.write(enc);
		}
	}

	/**
	 * For AES this must be called after the last write, because close is not overridden and only
	 * doFinal emits the last padded block. For example, a 31-byte write yields 16 IV bytes, then
	 * 16 bytes during the write and 16 here, 48 in all. With RC4 nothing is pending.
	 */
	public void finish() throws IOException {
		if (aes != null) {
			try {
				out.write(aes.doFinal());
			} catch (GeneralSecurityException e) {
				throw new EncryptionException(e);
			}
		}
	}
}
