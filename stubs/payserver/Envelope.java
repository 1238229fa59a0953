// Stand-in for the SDK's payment server (billing and sign-in service) used in tests; NOT the real server.
// Envelope crypto: RSA/ECB/PKCS1 for the AES key, AES/CBC/PKCS5 (IV prefixed) for data, "sha256hex#json".
package payserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

final class Envelope {
	static final String PROTOCOL = "001";
	static final String KEY_SEQ = "1";
	static final String PWD_PREFIX = "!!0002";

	private final KeyPair keys;
	private final SecureRandom random = new SecureRandom();

	/** A decoded request: the AES key to answer with and the plaintext JSON. */
	static final class Opened {
		final byte[] key;
		final JSONObject json;

		Opened(byte[] key, JSONObject json) {
			this.key = key;
			this.json = json;
		}
	}

	Envelope() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		keys = gen.generateKeyPair();
	}

	String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/** Reads {"data","encryptkey"}; throws with a readable message when the request cannot be read. */
	Opened open(String httpBody) throws Exception {
		JSONObject env = new JSONObject(httpBody);
		String ek = env.getString("encryptkey");
		if (ek.length() <= 8 || !ek.startsWith(PROTOCOL)) {
			throw new IllegalArgumentException("bad encryptkey");
		}
		if (Integer.parseInt(ek.substring(3, 8)) != Integer.parseInt(KEY_SEQ)) {
			throw new IllegalArgumentException("unknown key sequence " + ek.substring(3, 8));
		}
		byte[] key = rsaDecrypt(ek.substring(8));
		byte[] raw = Base64.getMimeDecoder().decode(env.getString("data"));
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(raw, 0, 16));
		String plain = new String(aes.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
		int cut = plain.indexOf('#');
		if (cut < 0 || !plain.substring(0, cut).equalsIgnoreCase(sha256(plain.substring(cut + 1)))) {
			throw new IllegalArgumentException("signature mismatch");
		}
		return new Opened(key, new JSONObject(plain.substring(cut + 1)));
	}

	/** Encrypts a reply with the request's AES key: {"data": Base64(IV || AES(sign#json))}. */
	String seal(byte[] key, JSONObject reply) throws Exception {
		String json = reply.toString();
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] enc = aes.doFinal((sha256(json) + "#" + json).getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[16 + enc.length];
		System.arraycopy(iv, 0, out, 0, 16);
		System.arraycopy(enc, 0, out, 16, enc.length);
		return new JSONObject().put("data", Base64.getEncoder().encodeToString(out)).toString();
	}

	/** "!!0002" + Base64 RSA(password) -> password; any other text is taken as it is; null if undecryptable. */
	String password(String field) {
		if (field == null || !field.startsWith(PWD_PREFIX)) {
			return field;
		}
		try {
			return new String(rsaDecrypt(field.substring(PWD_PREFIX.length())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Base64 SHA256withRSA signature with the server key (the merchant's proof of payment). */
	String sign(String text) throws Exception {
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(keys.getPrivate());
		s.update(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(s.sign());
	}

	String randomToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return sha256(Base64.getEncoder().encodeToString(b)).substring(0, 32);
	}

	int randomInt(int bound) {
		return random.nextInt(bound);
	}

	private byte[] rsaDecrypt(String b64) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		return rsa.doFinal(Base64.getMimeDecoder().decode(b64));
	}

	static String sha256(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
