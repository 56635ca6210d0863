/*
 * Holds a device's cipher settings as a mutable value: a transformation string, raw IV and key
 * bytes, and a key algorithm name. Instances are filled either through the setters or through the
 * nested Builder, whose build creates a fresh object and copies its four fields across in
 * populate. hashCode, equals and compareTo all read the fields through the getters, so they agree:
 * equal objects give equal hashes and compare as 0. The byte buffers are kept by reference, so
 * later changes to a buffer's contents or position change how the object hashes and compares.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.nio.ByteBuffer;
import java.util.Arrays;

@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("DeviceEncryption")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class DeviceEncryption implements Comparable<DeviceEncryption> {
    // Hash of the fully qualified class name, folded in first so that this shape and another shape
    // with the same field values are unlikely to share a hash code.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.DeviceEncryption");
    private String transformation;
    // Only the bytes between this buffer's position and limit count in equals, hashCode and
    // compareTo, because ByteBuffer looks only at its remaining elements.
    private ByteBuffer initializationVector;
    private ByteBuffer key;
    private String keyAlgorithm;

    public static Builder builder() {
        return new Builder();
    }

    public String getTransformation() {
        return transformation;
    }

    public void setTransformation(String transformation) {
        this.transformation = transformation;
    }

    public ByteBuffer getInitializationVector() {
        return initializationVector;
    }

    public void setInitializationVector(ByteBuffer initializationVector) {
        this.initializationVector = initializationVector;
    }

    public ByteBuffer getKey() {
        return key;
    }

    public void setKey(ByteBuffer key) {
        this.key = key;
    }

    public String getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public void setKeyAlgorithm(String keyAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts from 1 and applies 31 * result + element hash for each element,
        // with a null field adding 0. The field order here therefore matters, and reordering the
        // arguments changes the result.
        return internalHashCodeCompute(classNameHashCode, getTransformation(), getInitializationVector(), getKey(), getKeyAlgorithm());
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null, so equals(null) is false. A subclass instance
        // with the same four field values is accepted.
        if (!(obj instanceof DeviceEncryption)) {
            return false;
        }
        DeviceEncryption other = (DeviceEncryption) obj;
        return internalEqualityCheck(getTransformation(), other.getTransformation()) && internalEqualityCheck(getInitializationVector(), other.getInitializationVector()) && internalEqualityCheck(getKey(), other.getKey()) && internalEqualityCheck(getKeyAlgorithm(), other.getKeyAlgorithm());
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        // The reference test covers two nulls and identical objects. Otherwise the left value's
        // equals decides, so a null on only one side yields false.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated DeviceEncryption o) {
        // A null argument returns -1, so any non-null instance sorts ahead of null.
        if (o == null) {
          return -1;
        }
        if (o == this) {
          return 0;
        }
        // Fields are compared in declaration order (transformation, IV, key, key algorithm), and
        // the first difference decides. A null field sorts before a non-null one. For example,
        // "AES" against "AES/CBC/PKCS7" makes String.compareTo return 3 - 13 = -10 before the IV
        // is ever read.
        int _cmp;
        String _fhls;
        String _fhrs;
        _fhls = this.getTransformation();
        _fhrs = o.getTransformation();
        if (_fhls != _fhrs) {
          if (_fhls == null) {
            return -1;
          }
          if (_fhrs == null) {
            return 1;
          }
    
          // String implements Comparable, so this branch does the work and ordering is
          // lexicographic by UTF-16 code unit.
          if (_fhls instanceof Comparable) {
            _cmp = ((Comparable) _fhls).compareTo(_fhrs);
            if (_cmp != 0) {
              return _cmp;
            }
          } else if (!_fhls.equals(_fhrs)) {
            int lhash = _fhls.hashCode();
            int rhash = _fhrs.hashCode();
            if (lhash < rhash) {
              return -1;
            } else if (lhash > rhash) {
              return 1;
            }
            // equal hash codes are treated as equal
          }
        }
        ByteBuffer _fhls1;
        ByteBuffer _fhrs1;
        _fhls1 = this.getInitializationVector();
        _fhrs1 = o.getInitializationVector();
        if (_fhls1 != _fhrs1) {
          if (_fhls1 == null) {
            return -1;
          }
          if (_fhrs1 == null) {
            return 1;
          }
    
          // ByteBuffer is Comparable too and compares its remaining bytes as signed values. A
          // buffer holding 0x7F therefore orders after one holding 0x80, which reads as -128.
          if (_fhls1 instanceof Comparable) {
            _cmp = ((Comparable) _fhls1).compareTo(_fhrs1);
            if (_cmp != 0) {
              return _cmp;
            }
          } else if (!_fhls1.equals(_fhrs1)) {
            int lhash = _fhls1.hashCode();
            int rhash = _fhrs1.hashCode();
            if (lhash < rhash) {
              return -1;
            } else if (lhash > rhash) {
              return 1;
            }
            // equal hash codes are treated as equal
          }
        }
        ByteBuffer _fhls2;
        ByteBuffer _fhrs2;
        _fhls2 = this.getKey();
        _fhrs2 = o.getKey();
        if (_fhls2 != _fhrs2) {
          if (_fhls2 == null) {
            return -1;
          }
          if (_fhrs2 == null) {
            return 1;
          }
    
          if (_fhls2 instanceof Comparable) {
            _cmp = ((Comparable) _fhls2).compareTo(_fhrs2);
            if (_cmp != 0) {
              return _cmp;
            }
          } else if (!_fhls2.equals(_fhrs2)) {
            int lhash = _fhls2.hashCode();
            int rhash = _fhrs2.hashCode();
            if (lhash < rhash) {
              return -1;
            } else if (lhash > rhash) {
              return 1;
            }
            // equal hash codes are treated as equal
          }
        }
        String _fhls3;
        String _fhrs3;
        _fhls3 = this.getKeyAlgorithm();
        _fhrs3 = o.getKeyAlgorithm();
        if (_fhls3 != _fhrs3) {
          if (_fhls3 == null) {
            return -1;
          }
          if (_fhrs3 == null) {
            return 1;
          }
    
          if (_fhls3 instanceof Comparable) {
            _cmp = ((Comparable) _fhls3).compareTo(_fhrs3);
            if (_cmp != 0) {
              return _cmp;
            }
          } else if (!_fhls3.equals(_fhrs3)) {
            int lhash = _fhls3.hashCode();
            int rhash = _fhrs3.hashCode();
            if (lhash < rhash) {
              return -1;
            } else if (lhash > rhash) {
              return 1;
            }
            // equal hash codes are treated as equal
          }
        }
        // Reached only when every field pair is the same reference, both null, or compares as 0.
        return 0;
    }

    /**
     * Fluent builder for DeviceEncryption.
     */
    public static class Builder {
        /**
         * These start as null, and build passes on whatever is present, so any with method left
         * uncalled leaves that field null on the result.
         */
        protected String transformation;
        protected ByteBuffer initializationVector;
        protected ByteBuffer key;
        protected String keyAlgorithm;

        /**
         * <p>The cipher transformation, a single term like "AES" or a more complex term like "AES/CBC/PKCS7".</p>
         */
        public Builder withTransformation(String transformation) {
            this.transformation = transformation;
            return this;
        }

        /**
         * <p>The Initialization Vector(IV) to be used for encryption/decryption.</p>
         */
        public Builder withInitializationVector(ByteBuffer initializationVector) {
            this.initializationVector = initializationVector;
            return this;
        }

        /**
         * <p>The key to be used for encryption/decryption.</p>
         */
        public Builder withKey(ByteBuffer key) {
            this.key = key;
            return this;
        }

        /**
         * <p>Encryption algorithm used by the key.</p>
         */
        public Builder withKeyAlgorithm(String keyAlgorithm) {
            this.keyAlgorithm = keyAlgorithm;
            return this;
        }

        protected void populate(DeviceEncryption value) {
            value.setTransformation(transformation);
            value.setInitializationVector(initializationVector);
            value.setKey(key);
            value.setKeyAlgorithm(keyAlgorithm);
        }

        /**
         * Each call creates a new instance, so one builder can produce several objects. Those
         * objects share the ByteBuffer references the builder holds.
         */
        public DeviceEncryption build() {
            DeviceEncryption result = new DeviceEncryption();
            populate(result);
            return result;
        }
    }
}
