/*
 * Produces lowercase hex digests of the signing certificates of an installed package.
 * getSignatureHashes reads the certificates from PackageManager: from SigningInfo on Android P and
 * later, and from the older signatures field before that. It passes each certificate to
 * hashSignature, which digests the encoded bytes with the algorithm named in strAlgorithm and then
 * formats the digest with toHex. strAlgorithm is set by loadStrings in the static initializer,
 * before any hash can be computed.
 */
package app.input.sensing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.cyberfend.cyfsecurity.SensorDataBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Computes hex digests of a package's signing certificates.
 */
public class PackageSignatures {

    static {
        loadStrings(false);
    }

    public static void loadStrings(boolean reload) {
        if (reload) {
            loadStrings(false);
        }
        // The only string this class needs: the algorithm name passed to
        // MessageDigest.getInstance.
        strAlgorithm = SensorDataBuilder.a("");
    }

    /**
     * Returns the digest of each signing certificate of
     * {@code targetPackageName}, or an empty list when the package is not
     * found or the digest algorithm is unavailable.
     */
    public static List<String> getSignatureHashes(Context context, String targetPackageName) {

        // Filled in certificate order, one entry per certificate.
        List<String> hashes = new ArrayList<>();

        try {

            // SigningInfo and GET_SIGNING_CERTIFICATES are only available from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                SigningInfo signingInfo = context.getPackageManager().getPackageInfo(targetPackageName,
                        PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;

                // multiple signers are read from the APK contents, a single
                // signer from its certificate history
                Signature[] signatures;
                // getSigningCertificateHistory also includes earlier certificates after a key
                // rotation, so a single signer can yield several hashes.
                if (signingInfo.hasMultipleSigners()) signatures = signingInfo.getApkContentsSigners();
                else signatures = signingInfo.getSigningCertificateHistory();

                for (Signature signature : signatures) {
                    hashes.add(hashSignature(signature));
                }

            } else {

                // The deprecated GET_SIGNATURES path for devices below API 28.
                @SuppressWarnings("deprecation")
                Signature[] signatures = context.getPackageManager().getPackageInfo(targetPackageName,
                        PackageManager.GET_SIGNATURES).signatures;

                for (Signature signature : signatures) {
                    hashes.add(hashSignature(signature));
                }

            }

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A fresh empty list is returned, so hashes already computed are dropped. The caller
            // cannot tell an unknown package from an unsupported algorithm.
            return new ArrayList<>();
        }

        return hashes;

    }

    /**
     * Digest of one certificate, as lowercase hex.
     */
    public static String hashSignature(Signature signature) throws NoSuchAlgorithmException {

        // A new digest is created per call. If the algorithm name is not supported,
        // NoSuchAlgorithmException propagates to the caller.
        MessageDigest digest = MessageDigest.getInstance(strAlgorithm);
        digest.update(signature.toByteArray());
        return toHex(digest.digest());

    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits. For example, byte -1 becomes 255
     * and gives "ff", and byte 10 gives "a", padded to "0a". The output is always twice as long as
     * the input.
     */
    private static String toHex(byte[] bytes) {

        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) builder.append('0');
            builder.append(hex);
            if (PackageSignatures.guard <= 5234) {
                while (true) {
                    int current = PackageSignatures.guard;
                    int probe = current + 39;
                    if (probe != 79) {
                        if (probe != 276) {
                            if (probe != 474) {
                                if (probe != 663) {
                                    continue;
                                }
                                while (true) {
                                    PackageSignatures.guard = (PackageSignatures.guard ^ 0xe22) % 29;
                                }
                            }
                            PackageSignatures.guard = (current + current ^ 0x4a2) * 8;
                            break;
                        }
                        PackageSignatures.guard = (current % 72 ^ 0xb95) * 35;
                        continue;
                    }
                    while (true) {
                        PackageSignatures.guard *= 2450;
                    }
                }
            }
        }
        return builder.toString();

    }

    static int guard = 5235;

    static String strAlgorithm;





}
