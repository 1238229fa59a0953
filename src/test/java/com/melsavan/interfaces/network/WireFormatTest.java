/*
 * Tests the request and reply envelopes from the server's side, using a 1024-bit RSA key pair
 * generated once per JVM. setUp writes the public key as Base64 into RSAConfig's preferences with
 * sequence 1, drops the cached config, and sets the context and app id 3001 on AppContextHolder. A
 * request carries encryptkey, an 8-character prefix followed by the RSA-wrapped AES key, and data,
 * which is AES-CBC over "sha256hex#json". seal builds replies in the same sign#json form for
 * ABSAesParaser to read.
 */
package com.melsavan.interfaces.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melsavan.AppContextHolder;
import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.LocationRequest;
import com.melsavan.interfaces.network.protocol.response.AccountChangeRsp;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;
import com.melsavan.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The request and reply envelopes, read and written as a server holding the private key would.
 */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {
	/**
	 * Static, so the slow key generation runs only once for all tests.
	 */
	private static KeyPair keys;
	private Context context;

	@Before
	public void setUp() throws Exception {
		if (keys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		}
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE).edit()
				.putString(RSAConfig.PUBLIC_KEY_abs, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()))
				.putString(RSAConfig.PUBLIC_KEY_NUM, "1").commit();
		// The cached config is cleared after the preferences are written, so the key just stored
		// is the one in place.
		ReflectionHelpers.setStaticField(RSAConfig.class, "config", null);
		AppContextHolder.getInstance().init(context);
		AppContextHolder.getInstance().appId = "3001";
	}

	@Test
	public void requestCarriesHeaderBodyAuthAndDigest() throws Exception {
		// execute is expected to return the envelope JSON as a string, without any network.
		JSONObject wire = new JSONObject(new LocationRequest("52001", 13.7, 100.5, 0L).execute());
		String encryptKey = wire.getString("encryptkey");
		// Only the literal prefix is checked here.
		assertEquals("00100001", encryptKey.substring(0, 8));

		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		// Everything after the prefix is Base64 of the RSA/PKCS1-wrapped AES key, which the
		// private key unwraps.
		byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(encryptKey.substring(8)));
		// data decodes to a 16-byte IV followed by AES-CBC ciphertext, and aes splits the two.
		String plain = new String(aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(wire.getString("data"))),
				StandardCharsets.UTF_8);

		// The first # ends the hex digest, because the JSON after it may itself contain #.
		int split = plain.indexOf('#');
		String payload = plain.substring(split + 1);
		// The digest is lowercase hex SHA-256 of the UTF-8 JSON text exactly as sent.
		assertEquals(sha256(payload), plain.substring(0, split));
		JSONObject request = new JSONObject(payload);
		assertEquals(11000, request.getInt("PlatID"));
		assertEquals("3001", request.getString("AppID"));
		assertTrue(request.has("TerminalID"));
		assertTrue(request.has("Body"));
		// The request must carry PlatID, the AppID from AppContextHolder, TerminalID, Body, and an
		// Auth whose LoginType is 100.
		assertEquals(100, request.getJSONObject("Auth").getInt("LoginType"));
	}

	@Test
	public void debugLogHoldsNoStoredPasswordNorReplyToken() throws Exception {
		User_Schema user = new User_Schema();
		user.loginName = "a@example.com";
		user.voucher = "VOUCHER1";
		// Caches an account that holds voucher VOUCHER1, so the request can pick it up.
		AccountCacheHelper.getInstance().addOrUpdateAccount(context, user);
		String reply = "{\"RetCode\":0,\"Body\":{\"User\":{\"Token\":\"TOKEN1\"}}}";
		// Debug logging is turned on only for these two calls, and finally turns it off and clears
		// the account even if a call throws.
		Logger.DEBUG = true;
		try {
			new LocationRequest("52001", 13.7, 100.5, 0L).execute();
			new ABSAesParaser().paraser(seal(sha256(reply), reply));
		} finally {
			Logger.DEBUG = false;
			AccountCacheHelper.getInstance().destroy();
		}
		// Every captured log message is checked; neither the stored voucher nor the reply's token
		// may appear.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("VOUCHER1") || item.msg.contains("TOKEN1"));
		}
	}

	@Test
	public void replyIsCheckedAgainstItsSignature() throws Exception {
		String reply = "{\"RetCode\":0,\"ErrMsg\":\"\",\"Body\":{\"TransID\":\"T1\"}}";
		// A reply whose digest matches its JSON comes back as that JSON.
		JSONObject json = new ABSAesParaser().paraser(seal(sha256(reply), reply));
		assertEquals(0, json.getInt("RetCode"));
		assertEquals("T1", json.getJSONObject("Body").getString("TransID"));

		// A digest of different text ("{}") over the same reply yields RetCode 1002 instead of the
		// reply.
		JSONObject forged = new ABSAesParaser().paraser(seal(sha256("{}"), reply));
		assertEquals(1002, forged.getInt("RetCode"));
	}

	@Test
	public void accountChangeReplyReadsItsGroupList() throws Exception {
		AccountChangeRsp rsp = (AccountChangeRsp) Response.decodeJson(AccountChangeRsp.class,
				new JSONObject("{\"RetCode\":0,\"Body\":{\"AccountInfo\":{},\"GroupList\":[{\"Name\":\"SMS\"}]}}"));
		// The Body's GroupList maps to RechrGroupList, with Name read into group_name.
		assertEquals("SMS", rsp.RechrGroupList[0].group_name);
	}

	@Test
	public void payTypeNameTheViewDidNotListIsNull() throws Exception {
		View_Schema view = (View_Schema) ABSIO.decodeSchema(View_Schema.class, new JSONObject("{\"PayTypeShowe\":{\"3140\":\"Card\"}}"));
		// PayTypeShowe lists only 3140, so asking for 3000 gives null.
		assertNull(view.getPayTypeShowe("3000"));
	}

	@Test
	public void keyUpdateReplyIsStoredForRsaConfig() throws Exception {
		String reply = "{\"RetCode\":8001,\"Body\":{\"AbsPublicKey\":\"NEWKEY\",\"KeySeq\":\"7\"}}";
		// With RetCode 8001, paraser returns null and stores the body's key and sequence;
		// getPublicKeyNum(5) then pads 7 to 00007.
		assertNull(new ABSAesParaser().paraser(seal(sha256(reply), reply)));
		assertEquals("NEWKEY", RSAConfig.instance().getPublicKey_abs());
		assertEquals("00007", RSAConfig.instance().getPublicKeyNum(5));
	}

	/** A reply as the server builds it: the request's AES key over "sign#json". */
	private static String seal(String sign, String reply) throws Exception {
		// The key is AesHelper.generateKey taken as ASCII bytes. The parser must open the reply
		// with this same key, so the test relies on generateKey returning it again.
		byte[] key = com.melsavan.utils.AesHelper.generateKey().getBytes(StandardCharsets.US_ASCII);
		return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key,
				(sign + "#" + reply).getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Encrypting puts a fresh random 16-byte IV before the ciphertext, and decrypting reads the IV
	 * back from the first 16 bytes. With PKCS5 padding, 20 bytes of input become 32 bytes of
	 * ciphertext, for 48 bytes in all.
	 */
	private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		if (mode == Cipher.ENCRYPT_MODE) {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(data);
			byte[] out = new byte[16 + body.length];
			System.arraycopy(iv, 0, out, 0, 16);
			System.arraycopy(body, 0, out, 16, body.length);
			return out;
		}
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
		return cipher.doFinal(data, 16, data.length - 16);
	}

	private static String sha256(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
			// %02x formats a negative byte as unsigned, so -1 becomes ff, giving 64 lowercase hex
			// characters in all.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
