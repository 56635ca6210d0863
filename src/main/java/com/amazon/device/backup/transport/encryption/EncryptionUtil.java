/*
 * Builds javax.crypto cipher streams from a transformation name, a key algorithm, a raw key and an
 * initialization vector. These come either one by one or from a DeviceEncryption. Each stream call
 * creates and initializes a fresh Cipher, so streams never share cipher state. The encrypting
 * stream yields ciphertext as it is read. The decrypting stream takes ciphertext written to it and
 * writes plaintext to the wrapped stream.
 */
package com.amazon.device.backup.transport.encryption;

import com.amazon.dp.backup.DeviceEncryption;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {
    private final String mTransformation;
    private final byte[] mInitializationVector;
    private final SecretKey mSecretKey;

    public EncryptionUtil(String transformation, String keyAlgorithm, ByteBuffer key,
            ByteBuffer initializationVector) {
        mTransformation = transformation;
        // ByteBuffer.array() returns the whole backing array, ignoring position and limit, and
        // throws for buffers without an accessible array.
        mInitializationVector = initializationVector.array();
        mSecretKey = getSecretKey(key.array(), keyAlgorithm);
    }

    public EncryptionUtil(DeviceEncryption deviceEncryption) {
        mTransformation = deviceEncryption.getTransformation();
        mInitializationVector = deviceEncryption.getInitializationVector().array();
        mSecretKey = getSecretKey(
                deviceEncryption.getKey().array(),
                deviceEncryption.getKeyAlgorithm());
    }

    public OutputStream getDecryptingOutputStream(OutputStream encryptedOutputStream) {
        Cipher decryptor = getCipher(Cipher.DECRYPT_MODE);
        return new CipherOutputStream(encryptedOutputStream, decryptor);
    }

    public InputStream getEncryptingInputStream(InputStream unencryptedInputStream) {
        Cipher encryptor = getCipher(Cipher.ENCRYPT_MODE);
        return new CipherInputStream(unencryptedInputStream, encryptor);
    }

    private SecretKey getSecretKey(byte[] key, String algorithm) {
        return new SecretKeySpec(key, algorithm);
    }

    /**
     * The IV is always passed, so the transformation must accept one; any of the four checked
     * failures is rethrown unchecked, and surfaces when a stream is requested.
     */
    private Cipher getCipher(int mode) {
        try {
            Cipher cipher = Cipher.getInstance(mTransformation);
            cipher.init(mode, mSecretKey, new IvParameterSpec(mInitializationVector));
            return cipher;
        } catch (InvalidKeyException e) {
            throw new RuntimeException("Could not get cipher", e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Could not get cipher", e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException("Could not get cipher", e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException("Could not get cipher", e);
        }
    }
}
