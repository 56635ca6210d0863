/*
 * Carries the two strings that identify which backup pass is ending: a backup source id, marked as
 * an HTTP label, and a device name. Values arrive either via the setters or via Builder, whose
 * build makes a new request and copies both strings across in populate. hashCode, equals and
 * compareTo treat the pair as a composite key, checking backupSourceId before deviceName and
 * handling null in each.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.HttpLabel;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * Request to inform that the backup pass is complete.
 */
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("EndBackupPassRequest")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class EndBackupPassRequest implements Comparable<EndBackupPassRequest> {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.EndBackupPassRequest");
    private String backupSourceId;
    private String deviceName;

    public static Builder builder() {
        return new Builder();
    }

    // Returns the id exactly as stored, including null or empty. Nothing in this class checks it.
    @HttpLabel("backupSourceId")
    public String getBackupSourceId() {
        return backupSourceId;
    }

    public void setBackupSourceId(String backupSourceId) {
        this.backupSourceId = backupSourceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public int hashCode() {
        // Folding in the class name hash keeps a request from hashing the same as another shape
        // that holds the same two values.
        return internalHashCodeCompute(classNameHashCode, getBackupSourceId(), getDeviceName());
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EndBackupPassRequest)) {
            return false;
        }
        EndBackupPassRequest other = (EndBackupPassRequest) obj;
        // Both strings must match under String.equals, which is case-sensitive, so "Phone" and
        // "phone" make unequal requests.
        return internalEqualityCheck(getBackupSourceId(), other.getBackupSourceId()) && internalEqualityCheck(getDeviceName(), other.getDeviceName());
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated EndBackupPassRequest o) {
        // A null argument returns -1, which places this request ahead of null.
        if (o == null) {
          return -1;
        }
        if (o == this) {
          return 0;
        }
        int _cmp;
        String _fhls;
        String _fhrs;
        // backupSourceId is the primary sort key, and deviceName is consulted only when the ids
        // are equal or both null. For example, ids "a" and "b" give -1 even if the device names
        // would order the other way.
        _fhls = this.getBackupSourceId();
        _fhrs = o.getBackupSourceId();
        if (_fhls != _fhrs) {
          // A request with no id sorts before any request that has one.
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
        String _fhls1;
        String _fhrs1;
        _fhls1 = this.getDeviceName();
        _fhrs1 = o.getDeviceName();
        if (_fhls1 != _fhrs1) {
          if (_fhls1 == null) {
            return -1;
          }
          if (_fhrs1 == null) {
            return 1;
          }
    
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
     * Fluent builder for EndBackupPassRequest.
     */
    public static class Builder {
        /**
         * Both stay null unless their with method is called before build.
         */
        protected String backupSourceId;
        protected String deviceName;

        /**
         * Sets a String type element.
         * @param backupSourceId the backupSourceId to set.
         * @return this builder.
         */
        public Builder withBackupSourceId(String backupSourceId) {
            this.backupSourceId = backupSourceId;
            return this;
        }

        /**
         * Sets a String type element.
         * @param deviceName the deviceName to set.
         * @return this builder.
         */
        public Builder withDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        protected void populate(EndBackupPassRequest value) {
            value.setBackupSourceId(backupSourceId);
            value.setDeviceName(deviceName);
        }

        /**
         * Builds a fresh request on each call, so calling it twice yields two distinct objects
         * that are equal and hash the same.
         */
        public EndBackupPassRequest build() {
            EndBackupPassRequest result = new EndBackupPassRequest();
            populate(result);
            return result;
        }
    }
}
