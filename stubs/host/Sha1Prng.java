/*
 * Blocks hash a digest of the seeds plus a little-endian counter, but the host's SHA1PRNG hashes
 * the raw seed bytes, so one seed yields other bytes here than on the host.
 */
package host;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandomSpi;

/**
 * Stand-in for the host's SHA1PRNG of the "Crypto" provider: the state is the SHA-1 of all seed
 * bytes given so far, and each output block is SHA-1(state, counter). Without a seed it seeds
 * itself from the system's entropy.
 */
public final class Sha1Prng extends SecureRandomSpi {
	private static final long serialVersionUID = 1L;
	private byte[] state;
	private long counter;

	@Override
	protected void engineSetSeed(byte[] seed) {
		MessageDigest sha = sha1();
		if (state != null) {
			sha.update(state);
		}
		sha.update(seed);
		state = sha.digest();
		counter = 0;
	}

	@Override
	protected void engineNextBytes(byte[] bytes) {
		if (state == null) {
			engineSetSeed(engineGenerateSeed(20));
		}
		int done = 0;
		while (done < bytes.length) {
			MessageDigest sha = sha1();
			sha.update(state);
			for (int i = 0; i < 8; i++) {
				sha.update((byte) (counter >>> (8 * i)));
			}
			counter++;
			byte[] block = sha.digest();
			int n = Math.min(block.length, bytes.length - done);
			System.arraycopy(block, 0, bytes, done, n);
			done += n;
		}
	}

	@Override
	protected byte[] engineGenerateSeed(int numBytes) {
		return new java.security.SecureRandom().generateSeed(numBytes);
	}

	private static MessageDigest sha1() {
		try {
			return MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
