package main.java.com.heshidai.security.cipher;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Base64;

/**
 * SM2 signatures (GB/T 32918) on the curve sm2p256v1 with SM3, computed by BouncyCastle. A
 * signature is the Base64 text of its DER encoding (r, s), so it can stand in a QR code.
 */
public class SM2Utils {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    /**
     * sign and verifySign share this domain; a key made for another curve does not fit it.
     */
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * Signs sourceData for the signer userId with the private key (the number d, big-endian bytes).
     * A key outside 1..n-1 is refused.
     */
    public static byte[] sign(byte[] userId, byte[] privateKey, byte[] sourceData) {
        // BigInteger(1, …) reads the bytes as unsigned. A leading 00, as in "00E5CD…", and a set
        // top bit both give the same positive d.
        ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN);
        SM2Signer signer = new SM2Signer();
        // A fresh random k for each signature makes signing the same data twice give different
        // signatures, and both verify. The same userId must be given to verifySign.
        signer.init(true, new ParametersWithID(new ParametersWithRandom(key, new SecureRandom()), userId));
        signer.update(sourceData, 0, sourceData.length);
        try {
            // This returns the Base64 text as ASCII bytes, not as a String.
            return Base64.encode(signer.generateSignature());
        } catch (CryptoException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether signData (as sign gives it) is userId's signature of sourceData under the public key
     * (an encoded curve point, 04 | x | y).
     */
    public static boolean verifySign(byte[] userId, byte[] publicKey, byte[] sourceData, byte[] signData) {
        // decodePoint also takes compressed 02/03 points, and throws IllegalArgumentException for
        // bytes that are no point on the curve.
        ECPublicKeyParameters key = new ECPublicKeyParameters(CURVE.getCurve().decodePoint(publicKey), DOMAIN);
        SM2Signer signer = new SM2Signer();
        signer.init(false, new ParametersWithID(key, userId));
        signer.update(sourceData, 0, sourceData.length);
        // Text that is not Base64 throws from decode; a signature that decodes but does not verify
        // gives false.
        return signer.verifySignature(Base64.decode(signData));
    }
}
