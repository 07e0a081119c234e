/*
 * Offers only SHA1PRNG, while the host's own Crypto provider also has SHA-1 digests and
 * SHA1withDSA signatures.
 */
package host;

import java.security.Provider;

/**
 * Stand-in for the "Crypto" security provider of older Android hosts, which the JVM lacks. It
 * offers SHA1PRNG that, seeded before first use, gives the same bytes for the same seed (what
 * Encryptor's key derivation relies on). Registered by stubs/host/java.security.
 */
public final class CryptoProvider extends Provider {
	private static final long serialVersionUID = 1L;

	public CryptoProvider() {
		super("Crypto", "1.0", "SHA1PRNG seeded by its caller");
		put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
	}
}
