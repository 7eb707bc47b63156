/*
 * Serializes MemostException values as a 4-byte integer tag, followed by a message string for five
 * of the nine variants. read switches on the tag to rebuild the exception, allocationSize adds the
 * tag size to any message size, and write emits the tag and then the message. The numbers 1 to 9
 * must stay identical across all three methods, or a value would be decoded as the wrong variant.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeMemostError : FfiConverterRustBuffer<MemostException> {
    override fun read(buf: ByteBuffer): MemostException {
        
            // Tags 1 to 4 carry no payload and are rebuilt with no arguments, while tags 5 to 9
            // read one more string right after the tag. Any other tag means the buffer does not
            // follow this layout, so reading stops with a RuntimeException instead of guessing.
            return when(buf.getInt()) {
            1 -> MemostException.Locked()
            2 -> MemostException.NotCached()
            3 -> MemostException.WrongPassword()
            4 -> MemostException.NotFound()
            5 -> MemostException.Vault(
                FfiConverterString.read(buf),
                )
            6 -> MemostException.Keychain(
                FfiConverterString.read(buf),
                )
            7 -> MemostException.Io(
                FfiConverterString.read(buf),
                )
            8 -> MemostException.InvalidJson(
                FfiConverterString.read(buf),
                )
            9 -> MemostException.Other(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * For example, NotFound needs only its 4-byte tag, while Io needs 4 plus whatever
     * FfiConverterString reports for its msg.
     */
    override fun allocationSize(value: MemostException): ULong {
        return when(value) {
            is MemostException.Locked -> 4UL
            is MemostException.NotCached -> 4UL
            is MemostException.WrongPassword -> 4UL
            is MemostException.NotFound -> 4UL
                is MemostException.Vault -> (
                    4UL + FfiConverterString.allocationSize(value.`msg`)
                )
                is MemostException.Keychain -> (
                    4UL + FfiConverterString.allocationSize(value.`msg`)
                )
                is MemostException.Io -> (
                    4UL + FfiConverterString.allocationSize(value.`msg`)
                )
                is MemostException.InvalidJson -> (
                    4UL + FfiConverterString.allocationSize(value.`msg`)
                )
                is MemostException.Other -> (
                    4UL + FfiConverterString.allocationSize(value.`msg`)
                )
        }
    }

    override fun write(value: MemostException, buf: ByteBuffer) {
        // Each branch writes its tag first so that read can pick the variant before consuming any
        // message. Every branch ends in Unit, so the when yields the same type in all cases.
        when(value) {
            is MemostException.Locked -> {
                buf.putInt(1)
                Unit
            }
            is MemostException.NotCached -> {
                buf.putInt(2)
                Unit
            }
            is MemostException.WrongPassword -> {
                buf.putInt(3)
                Unit
            }
            is MemostException.NotFound -> {
                buf.putInt(4)
                Unit
            }
            is MemostException.Vault -> {
                buf.putInt(5)
                // The message goes right after the tag, which is exactly where read's Vault branch
                // expects it.
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
            is MemostException.Keychain -> {
                buf.putInt(6)
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
            is MemostException.Io -> {
                buf.putInt(7)
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
            is MemostException.InvalidJson -> {
                buf.putInt(8)
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
            is MemostException.Other -> {
                buf.putInt(9)
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
        }
    }

}
