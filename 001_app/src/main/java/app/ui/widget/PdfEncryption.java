/*
 * Derives PDF standard-security keys and uses them to encrypt or decrypt object data. A caller
 * first picks an algorithm with setMode, which sets the revision and key length. Then one of the
 * initialize methods fills the owner key, the user key and the document encryption key from
 * passwords or stored values. Before each object, computeObjectKey mixes the object and generation
 * numbers into the per-object key that encrypt, decrypt and the stream factories read. One MD5
 * digest and one RC4 cipher are shared by every step, so calls on one instance must not overlap.
 */
package app.ui.widget;

import app.ui.EncryptionException;
import app.ui.widget.crypto.Rc4Cipher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class PdfEncryption {

	static long creationTime = System.currentTimeMillis();
	private int revision;
	private Rc4Cipher cipher = new Rc4Cipher();
	int permissions;
	byte[] ownerKey = new byte[32];
	byte[] userKey = new byte[32];
	byte[] documentId;
	byte[] encryptionKey;
	byte[] objectInfo = new byte[5];
	/**
	 * Per-object key from computeObjectKey; keySize holds how many of its bytes the streams use.
	 */
	byte[] objectKey;
	int keySize;
	MessageDigest digest;
	private int keyBits;
	public static final int RC4_40 = 2;
	public static final int RC4_128 = 3;
	public static final int AES_128 = 4;

	public PdfEncryption() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * Copies the key state of another instance. The source must already hold an encryption key,
	 * since that array is cloned with no null check. computeObjectKey must run again before the
	 * copy can encrypt.
	 */
	public PdfEncryption(PdfEncryption pdfEncryption) {
		this();
		encryptionKey = pdfEncryption.encryptionKey.clone();
		ownerKey = pdfEncryption.ownerKey.clone();
		userKey = pdfEncryption.userKey.clone();
		permissions = pdfEncryption.permissions;
		if (pdfEncryption.documentId != null) {
			documentId = pdfEncryption.documentId.clone();
		}

		revision = pdfEncryption.revision;
		keyBits = pdfEncryption.keyBits;
		encryptMetadata = pdfEncryption.encryptMetadata;
	}
	
	/**
	 * Bit value 8 turns metadata encryption off, and the low three bits pick the cipher. For
	 * example, setMode(1 | 8, 0) gives 128-bit RC4 with revision 3 and unencrypted metadata. Any
	 * low value above 2 is rejected.
	 */
	public void setMode(int encryptAlgorithm, int keyBits) {
		flags = encryptAlgorithm;
		encryptMetadata = (flags & 8) == 0;
		switch (encryptAlgorithm & 7) {
		case 0:
			// Revision 2 can't leave metadata plain, so bit 8 is ignored here.
			encryptMetadata = true;
			this.keyBits = 40;
			revision = RC4_40;
			break;
		case 1:
			if (keyBits > 0) {
				this.keyBits = keyBits;
			} else {
				this.keyBits = 128;
			}
			revision = RC4_128;
			break;
		case 2:
			this.keyBits = 128;
			revision = AES_128;
			break;
		default:
			throw new IllegalArgumentException("Unzulaessige Verschluesselung");
		}
	}

	public int getFlags() {
		return flags;
	}

	public boolean isEncryptMetadata() {
		return encryptMetadata;
	}
	
	
	static final byte[] padding = {
		(byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, (byte)0x4E, (byte)0x75,
		(byte)0x8A, (byte)0x41, (byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56,
		(byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08, (byte)0x2E, (byte)0x2E,
		(byte)0x00, (byte)0xB6, (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
		(byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, (byte)0x64, (byte)0x53,
		(byte)0x69, (byte)0x7A
	};
	private int flags;

	/**
	 * Returns exactly 32 bytes. Longer passwords are cut to 32 bytes, shorter ones are filled from
	 * padding, and a null password gives padding itself. For example, a 3-byte password is
	 * followed by the first 29 padding bytes.
	 */
	private byte[] padPassword(byte[] userPassword) {
		byte[] password = new byte[32];
		if (userPassword == null) {
			System.arraycopy(padding, 0, password, 0, 32);
		} else {
			System.arraycopy(userPassword, 0, password, 0,
					Math.min(userPassword.length, 32));
			if (userPassword.length < 32) {
				System.arraycopy(padding, 0, password, userPassword.length,
						32 - userPassword.length);
			}
		}
		return password;
	}

	/**
	 * For revisions 3 and 4, the owner hash is re-hashed 50 times over its first keyBits/8 bytes.
	 * The padded user password is then RC4-encrypted 20 times, with that key XORed with 0 to 19.
	 * For revision 2, there is one RC4 pass keyed by the first 5 hash bytes.
	 */
	private byte[] computeOwnerKey(byte[] userPassword, byte[] ownerPassword) {
		byte[] key = new byte[32];
		byte[] password = digest.digest(ownerPassword);
		if (revision == RC4_128 || revision == AES_128) {
			byte[] mkey = new byte[keyBits / 8];
			for (int k = 0; k < 50; ++k) {
				System.arraycopy(digest.digest(password), 0, password, 0,
						mkey.length);
			}
			System.arraycopy(userPassword, 0, key, 0, 32);
			for (int i = 0; i < 20; ++i) {
				for (int j = 0; j < mkey.length; ++j) {
					mkey[j] = (byte) (password[j] ^ i);
				}
				cipher.prepareKey(mkey);
				cipher.encrypt(key);
			}
		} else {
			cipher.prepareKey(password, 0, 5);
			cipher.encrypt(userPassword, key);
		}
		return key;
	}

	/**
	 * Hashes the padded password, the owner key, the four permission bytes (low byte first), the
	 * document id, and four extra bytes when metadata stays plain. The hash is cut to keyBits/8
	 * bytes, and for revisions 3 and 4 it is re-hashed 50 times.
	 */
	private void computeEncryptionKey(byte[] documentId,
			byte[] userPassword, byte[] ownerKey, int permissions) {
		this.documentId = documentId;
		this.ownerKey = ownerKey;
		this.permissions = permissions;

		encryptionKey = new byte[keyBits / 8];

		digest.reset();
		digest.update(userPassword);
		digest.update(ownerKey);

		byte[] pp = new byte[4];
		pp[0] = (byte) permissions;
		pp[1] = (byte) (permissions >> 8);
		pp[2] = (byte) (permissions >> 16);
		pp[3] = (byte) (permissions >> 24);
		digest.update(pp, 0, 4);

		if (documentId != null) {
			digest.update(documentId);
		}
		if (!encryptMetadata) {
			digest.update(permissionsTail);
		}

		byte[] mkey = new byte[encryptionKey.length];
		System.arraycopy(digest.digest(), 0, mkey, 0, encryptionKey.length);
		if (revision == RC4_128 || revision == AES_128) {
			for (int k = 0; k < 50; ++k) {
				System.arraycopy(digest.digest(mkey), 0, mkey, 0,
						encryptionKey.length);
			}
		}
		System.arraycopy(mkey, 0, encryptionKey, 0, encryptionKey.length);
	}

	/**
	 * The revision 3/4 branch reads digest without resetting it. This relies on the final digest
	 * call in computeEncryptionKey having reset it. The result is 16 hashed bytes, RC4-encrypted
	 * 20 times, followed by 16 zero bytes.
	 */
	private void computeUserKey() {
		if (revision == RC4_128 || revision == AES_128) {
			digest.update(padding);
			byte[] mkey = digest.digest(documentId);
			System.arraycopy(mkey, 0, userKey, 0, 16);
			for (int k = 16; k < 32; ++k) {
				userKey[k] = 0;
			}
			for (int i = 0; i < 20; ++i) {
				for (int j = 0; j < encryptionKey.length; ++j) {
					mkey[j] = (byte) (encryptionKey[j] ^ i);
				}
				cipher.prepareKey(mkey, 0, encryptionKey.length);
				cipher.encrypt(userKey, 0, 16);
			}
		} else {
			cipher.prepareKey(encryptionKey);
			cipher.encrypt(padding, userKey);
		}
	}

	public void initialize(byte[] userPassword,
			byte[] ownerPassword, int permissions) {
		// An empty owner password is replaced by 16 random bytes.
		if (ownerPassword == null || ownerPassword.length == 0) {
			ownerPassword = new byte[16];
			new SecureRandom().nextBytes(ownerPassword);
		}
		// set the reserved permission bits and clear the two lowest bits
		permissions |= (revision == RC4_128 || revision == AES_128 ? -3904
				: -64);
		// For example, permissions 4 with RC4_128 become 4 | -3904 = -3900. Its two low bits are
		// already clear, so this leaves -3900.
		permissions &= -4;
		byte[] userPad = padPassword(userPassword);
		byte[] ownerPad = padPassword(ownerPassword);
		this.ownerKey = computeOwnerKey(userPad, ownerPad);
		this.documentId = generateId();
		this.setupKeys(this.documentId, userPad, this.ownerKey, permissions);
	}

	/**
	 * Rebuilds the keys from a stored document id and owner key together with the user password.
	 */
	public void initializeWithId(byte[] identity,
			byte[] userPassword, byte[] ownerKey, int permissions) {
		byte[] userPad = padPassword(userPassword);
		this.setupKeys(identity, userPad, ownerKey, permissions);
	}

	private void setupKeys(byte[] identity,
			byte[] userPad, byte[] ownerKey, int permissions) {
		this.computeEncryptionKey(identity, userPad, ownerKey, permissions);
		this.computeUserKey();
	}

	public void initializeWithPasswords(byte[] identity,
			byte[] ownerPassword, byte[] userKey,
			byte[] ownerKey, int permissions) {
		byte[] ownerPad = padPassword(ownerPassword);
		this.initializeWithKeys(identity, ownerPad, userKey, ownerKey,
				permissions);
	}

	private void initializeWithKeys(byte[] identity,
			byte[] ownerPad, byte[] userKey, byte[] ownerKey,
			int permissions) {
		// Runs the owner-key routine over the stored owner key to obtain the padded user password.
		// The userKey argument is not read.
		byte[] userPad = this.computeOwnerKey(ownerKey, ownerPad);
		this.computeEncryptionKey(identity, userPad, ownerKey, permissions);
		this.computeUserKey();
	}

	/**
	 * Keeps the low three bytes of the object number and the low two of the generation number, and
	 * adds the salt bytes for AES. keySize is min(key length + 5, 16). For example, 40-bit keys
	 * give 10 and 128-bit keys give 21, which is capped to 16.
	 */
	public void computeObjectKey(int objectNumber,
			int generationNumber) {
		digest.reset();
		objectInfo[0] = (byte) objectNumber;
		objectInfo[1] = (byte) (objectNumber >> 8);
		objectInfo[2] = (byte) (objectNumber >> 16);
		objectInfo[3] = (byte) generationNumber;
		objectInfo[4] = (byte) (generationNumber >> 8);
		digest.update(encryptionKey);
		digest.update(objectInfo);
		if (revision == AES_128) {
			digest.update(aesSalt);
		}
		objectKey = digest.digest();
		keySize = encryptionKey.length + 5;
		if (keySize > 16) {
			keySize = 16;
		}
	}
	
	
	private static final byte[] aesSalt = new byte[] {115, 65, 108, 84};
	private static final byte[] permissionsTail = new byte[] {-1, -1, -1, -1};

	/**
	 * Emits the first 16 bytes of the given id and 16 bytes of a fresh id as a bracketed pair of
	 * hex strings. The given id must therefore have at least 16 bytes.
	 */
	public static PdfObject2 documentIdArray(byte[] documentId) {
		HexStringBuilder buf = new HexStringBuilder(90);
		buf.append('[').append('<');
		for (int k = 0; k < 16; k++) {
			buf.appendHex(documentId[k]);
		}

		buf.append('>');
		buf.append('<');
		byte[] id = generateId();
		for (int k = 0; k < 16; k++) {
			buf.appendHex(id[k]);
		}
		buf.append('>').append(']');
		return new PdfString2(buf.toByteArray());
	}
	
	private boolean encryptMetadata;

	/**
	 * RC4_128 with plain metadata falls into the last branch, where R is overwritten with 4 and
	 * the crypt filter is V2. AES always takes this branch.
	 */
	public PdfDictionary toEncryptDictionary() {
		PdfDictionary dictionary = new PdfDictionary();
		dictionary.put(PdfName.FILTER, PdfName.STANDARD);
		dictionary.put(PdfName.O,
				new PdfString2(PdfContentWriter.escapeString(ownerKey)));
		dictionary.put(PdfName.U,
				new PdfString2(PdfContentWriter.escapeString(userKey)));
		dictionary.put(PdfName.P, new PdfNumber(
				permissions));
		dictionary.put(PdfName.R, new PdfNumber(revision));
		if (revision == RC4_40) {
			dictionary.put(PdfName.V, new PdfNumber(1));
		}

		else if (revision == RC4_128 && encryptMetadata) {
			dictionary.put(PdfName.V, new PdfNumber(2));
			dictionary.put(PdfName.LENGTH, new PdfNumber(128));
		}

		else {
			if (!encryptMetadata) {
				dictionary.put(PdfName.ENCRYPT_METADATA, PdfBooleans.FALSE);
			}

			dictionary.put(PdfName.R, new PdfNumber(4));
			dictionary.put(PdfName.V, new PdfNumber(4));
			dictionary.put(PdfName.LENGTH, new PdfNumber(128));
			PdfDictionary stdcf = new PdfDictionary();
			stdcf.put(PdfName.LENGTH, new PdfNumber(16));
			stdcf.put(PdfName.AUTH_EVENT, PdfName.DOC_OPEN);
			if (revision == AES_128) {
				stdcf.put(PdfName.CFM, PdfName.AESV2);
			} else {
				stdcf.put(PdfName.CFM, PdfName.V2);
			}

			PdfDictionary cf = new PdfDictionary();
			cf.put(PdfName.STD_CF, stdcf);
			dictionary.put(PdfName.CF, cf);
			dictionary.put(PdfName.STR_F, PdfName.STD_CF);
			dictionary.put(PdfName.STM_F, PdfName.STD_CF);
		}
		return dictionary;
	}

	public PdfObject2 getDocumentId() {
		return documentIdArray(documentId);
	}

	public EncryptingOutputStream newEncryptingStream(OutputStream os) {
		return new EncryptingOutputStream(os, objectKey, 0, keySize,
				revision);
	}

	public int adjustLength(int length) {
		// For example, 20 bytes give 16 + 32 = 48, and 32 bytes give 32 + 32 = 64.
		if (revision == AES_128) {
			// AES output: 16 bytes of IV, then the data padded up to the next multiple of 16.
			return (length & 0x7ffffff0) + 32;
		} else {
			return length;
		}
	}

	/**
	 * Uses the objectKey from the latest computeObjectKey call. finish must come before the buffer
	 * is read so that the final block is written out.
	 */
	public byte[] encrypt(byte[] b) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			@SuppressWarnings("resource")
			EncryptingOutputStream eos = newEncryptingStream(baos);
			eos.write(b);
			eos.finish();
			return baos.toByteArray();
		} catch (IOException e) {
			throw new EncryptionException(e);
		}
	}

	public DecryptingInputStream newDecryptingStream() {
		return new DecryptingInputStream(objectKey, 0, keySize, revision);
	}

	/**
	 * Both update and finish may return null, so each result is checked before it is appended.
	 */
	public byte[] decrypt(byte[] b) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DecryptingInputStream dis = newDecryptingStream();
			byte[] k = dis.update(b, 0, b.length);
			if (k != null) {
				baos.write(k);
			}
			k = dis.finish();
			if (k != null) {
				baos.write(k);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * Returns a 16-byte MD5 of free memory, a fixed word and the current time in milliseconds. The
	 * result changes from call to call but is not random.
	 */
	public static byte[] generateId() {
		MessageDigest d = null;
		try {
			d = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new EncryptionException(e);
		}
		long time = System.currentTimeMillis();
		long mem = Runtime.getRuntime().freeMemory();
		return d.digest((mem + "Ovis" + time).getBytes());
	}
}
