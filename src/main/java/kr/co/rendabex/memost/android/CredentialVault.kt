/*
 * Keeps secrets per service and account pair by encrypting each one with a single keystore AES key
 * and saving "iv:ciphertext" as Base64 text in private SharedPreferences. set encrypts and commits
 * that blob. get splits it, rebuilds the GCM spec from the saved IV and decrypts. delete only
 * removes the entry. All three find entries through slot, and get and set obtain the key through
 * key(), which creates it on first use.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import uniffi.memost_ffi.CredentialStore

/**
 * Android Keystore-backed credential vault. Secrets are encrypted with an AES-GCM key held
 * in the AndroidKeyStore; only the IV and ciphertext land in SharedPreferences.
 * Implements the UniFFI [CredentialStore] callback, synchronously.
 */
class CredentialVault(context: Context) : CredentialStore {

    private val prefs =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    override fun get(service: String, account: String): ByteArray? {
        val stored = prefs.getString(slot(service, account), null) ?: return null
        val parts = stored.split(':')
        // Base64 output never contains ':', so a well-formed entry splits into exactly two parts;
        // anything else reads as missing.
        if (parts.size != 2) return null
        return runCatching {
            val iv = Base64.decode(parts[0], Base64.NO_WRAP)
            val ct = Base64.decode(parts[1], Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The tag length must match the 128-bit tag used when encrypting; a wrong IV or
            // altered ciphertext makes doFinal throw, which getOrNull turns into null.
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(GCM_TAG_BITS, iv))
            cipher.doFinal(ct)
        }.getOrNull() // tampered/undecryptable → treat as missing
    }

    override fun set(service: String, account: String, secret: ByteArray): Boolean =
        runCatching {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed, so the provider picks a fresh one, which is read back from
            // cipher.iv below.
            cipher.init(Cipher.ENCRYPT_MODE, key())
            val ct = cipher.doFinal(secret)
            val blob = Base64.encodeToString(cipher.iv, Base64.NO_WRAP) +
                ":" + Base64.encodeToString(ct, Base64.NO_WRAP)
            // commit (synchronous) so the value is durable before the caller proceeds.
            prefs.edit().putString(slot(service, account), blob).commit()
        }.getOrDefault(false)

    /**
     * Returns the commit result, so removing an absent slot still reports true when the write
     * succeeds.
     */
    override fun delete(service: String, account: String): Boolean =
        prefs.edit().remove(slot(service, account)).commit()

    private fun slot(service: String, account: String) = "$service\u0001$account"

    /** The keystore AES-256-GCM key — created on first use. */
    @Synchronized
    private fun key(): SecretKey {
        // AndroidKeyStore must be loaded before lookups; the synchronized method keeps two first
        // callers from both generating the alias.
        val ks = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        (ks.getKey(KEY_ALIAS, null) as? SecretKey)?.let { return it }
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
            .apply { init(spec) }
            .generateKey()
    }

    private companion object {
        const val PREFS = "memost_credentials"
        const val KEYSTORE = "AndroidKeyStore"
        const val KEY_ALIAS = "memost_credentials_v1"
        const val GCM_TAG_BITS = 128
    }
}
