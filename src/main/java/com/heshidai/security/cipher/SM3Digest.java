package main.java.com.heshidai.security.cipher;

/**
 * The SM3 hash (GB/T 32905): 32 bytes from update(...) then doFinal(out, offset). BouncyCastle
 * computes it.
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {
}
