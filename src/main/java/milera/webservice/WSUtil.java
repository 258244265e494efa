/*
 * Prepares web service payloads: compress encrypts first when the settings ask for it and then
 * gzips, and uncompress reverses this by gunzipping before any decryption. IOException from
 * decompression is rethrown unchecked.
 */
package milera.webservice;

import java.io.IOException;

import milera.jdbc.MileRaSettingsI;
import milera.util.GZipUtil;

public class WSUtil {
	public static byte[] compress(MileRaSettingsI rsettings, byte[] bytes) {
		if (rsettings.encryptWebServiceRequests()) {
			Encrypter e = Encrypter.getEncrypter(rsettings.getEncryptionFile());
			bytes = e.encrypt(bytes);
		}
		return GZipUtil.compress(bytes);
	}
	public static byte[] uncompress(MileRaSettingsI rsettings, byte[] bytes) {
		try {
			final byte[] rbytes = GZipUtil.uncompress(bytes);
			if (rsettings.encryptWebServiceRequests()) {
				Encrypter e = Encrypter.getEncrypter(rsettings.getEncryptionFile());
				return e.decrypt(rbytes);
			}
			return rbytes;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
