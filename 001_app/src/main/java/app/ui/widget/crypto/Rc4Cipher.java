/*
 * prepareKey resets the 256-byte state from a key and clears both indexes. Each encrypt call then
 * moves on along the same keystream, so its output depends on every byte processed since the key
 * was set.
 */
package app.ui.widget.crypto;

/**
 * The RC4 stream cipher; data is encrypted (and decrypted) in place or into a second array.
 */
public class Rc4Cipher {

	private final byte[] state = new byte[256];
	private int x;
	private int y;

	public void prepareKey(byte[] key) {
		prepareKey(key, 0, key.length);
	}

	public void prepareKey(byte[] key, int off, int len) {
		for (int k = 0; k < 256; ++k) {
			state[k] = (byte) k;
		}
		x = 0;
		y = 0;
		int j = 0;
		for (int k = 0; k < 256; ++k) {
			// Bytes are signed, but sums taken modulo 256 equal the unsigned ones, so masking with
			// 255 is enough. A len of 0 throws ArithmeticException from k % len.
			j = (j + state[k] + key[off + k % len]) & 255;
			byte t = state[k];
			state[k] = state[j];
			state[j] = t;
		}
	}

	public void encrypt(byte[] data) {
		encrypt(data, 0, data.length, data, 0);
	}

	public void encrypt(byte[] data, int off, int len) {
		encrypt(data, off, len, data, off);
	}

	public void encrypt(byte[] in, byte[] out) {
		encrypt(in, 0, in.length, out, 0);
	}

	public void encrypt(byte[] in, int off, int len, byte[] out, int outOff) {
		for (int k = 0; k < len; ++k) {
			x = (x + 1) & 255;
			y = (y + state[x]) & 255;
			byte t = state[x];
			state[x] = state[y];
			state[y] = t;
			out[outOff + k] = (byte) (in[off + k] ^ state[(state[x] + state[y]) & 255]);
		}
	}
}
