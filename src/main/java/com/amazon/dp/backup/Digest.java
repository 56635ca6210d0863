/*
 * Pairs a digest algorithm name with the digest bytes as a mutable value that can be set directly
 * or assembled through Builder, whose build copies both fields into a new instance via populate.
 * equals, hashCode and compareTo each read algorithm first and bytes second. They all see only the
 * bytes remaining in the buffer, so reading from that shared buffer after construction changes
 * their outcome.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Specifies an algorithm and a sequence of bytes that represent the result of applying that algorithm to some content.
 */
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("Digest")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class Digest implements Comparable<Digest> {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.Digest");
    private String algorithm;
    private ByteBuffer bytes;

    public static Builder builder() {
        return new Builder();
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public ByteBuffer getBytes() {
        return bytes;
    }

    public void setBytes(ByteBuffer bytes) {
        this.bytes = bytes;
    }

    @Override
    public int hashCode() {
        // With both fields null, the result is 31 * 31 * (31 + classNameHashCode), since each null
        // element adds 0 after the running value is multiplied by 31.
        return internalHashCodeCompute(classNameHashCode, getAlgorithm(), getBytes());
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public boolean equals(Object obj) {
        // Rejects null and unrelated types. A subclass instance with the same algorithm and the
        // same remaining bytes counts as equal.
        if (!(obj instanceof Digest)) {
            return false;
        }
        Digest other = (Digest) obj;
        return internalEqualityCheck(getAlgorithm(), other.getAlgorithm()) && internalEqualityCheck(getBytes(), other.getBytes());
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated Digest o) {
        // A null argument returns -1, so non-null digests sort ahead of null.
        if (o == null) {
          return -1;
        }
        if (o == this) {
          return 0;
        }
        int _cmp;
        String _fhls;
        String _fhrs;
        // Algorithm names are ordered first by String.compareTo, so "MD5" sorts before "SHA-256"
        // whatever the bytes are. A null algorithm sorts before any named one.
        _fhls = this.getAlgorithm();
        _fhrs = o.getAlgorithm();
        if (_fhls != _fhrs) {
          if (_fhls == null) {
            return -1;
          }
          if (_fhrs == null) {
            return 1;
          }
    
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
        _fhls1 = this.getBytes();
        _fhrs1 = o.getBytes();
        if (_fhls1 != _fhrs1) {
          if (_fhls1 == null) {
            return -1;
          }
          if (_fhrs1 == null) {
            return 1;
          }
    
          // ByteBuffer.compareTo walks the remaining bytes as signed values. When one sequence is
          // a prefix of the other, the shorter one sorts first.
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
        return 0;
    }

    /**
     * Fluent builder for Digest.
     */
    public static class Builder {
        protected String algorithm;
        protected ByteBuffer bytes;

        /**
         * Sets a String type element.
         * @param algorithm the algorithm to set.
         * @return this builder.
         */
        public Builder withAlgorithm(String algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        /**
         * <p>The provided digest to match against.</p>
         */
        public Builder withBytes(ByteBuffer bytes) {
            this.bytes = bytes;
            return this;
        }

        protected void populate(Digest value) {
            value.setAlgorithm(algorithm);
            value.setBytes(bytes);
        }

        /**
         * Returns a new Digest on each call. The buffer reference is handed over, not copied.
         */
        public Digest build() {
            Digest result = new Digest();
            populate(result);
            return result;
        }
    }
}
