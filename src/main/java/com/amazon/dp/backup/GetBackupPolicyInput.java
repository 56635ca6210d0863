/*
 * Gathers what is needed to look up backup policies: an OS version code, the list of installed
 * package wrappers and a transport context string. Callers fill it through the setters or through
 * Builder, whose build copies the three values into a new object via populate; the list is handed
 * over by reference. hashCode, equals and compareTo follow the same field order, with the version
 * compared numerically, the list through its own equals and hash, and the context as a string.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.HttpLabel;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;
import java.util.List;

@Documentation("Input needed to get backup policies for packages.")
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("GetBackupPolicyInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetBackupPolicyInput implements Comparable<GetBackupPolicyInput> {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.GetBackupPolicyInput");
    // Primitive, so an unset value is 0 rather than null. equals and hashCode box it to Long.
    private long osVersionCode;
    private List<PackageInfoWrapper> installedPackages;
    private String transportContext;

    public static Builder builder() {
        return new Builder();
    }

    // Required is only an annotation here. Nothing in this class rejects a missing value, and an
    // unset version reads as 0.
    @Required
    public long getOsVersionCode() {
        return osVersionCode;
    }

    public void setOsVersionCode(long osVersionCode) {
        this.osVersionCode = osVersionCode;
    }

    @Required
    public List<PackageInfoWrapper> getInstalledPackages() {
        return installedPackages;
    }

    public void setInstalledPackages(List<PackageInfoWrapper> installedPackages) {
        this.installedPackages = installedPackages;
    }

    @HttpLabel("transportContext")
    public String getTransportContext() {
        return transportContext;
    }

    public void setTransportContext(String transportContext) {
        this.transportContext = transportContext;
    }

    @Override
    public int hashCode() {
        // The list contributes its own hashCode, which depends on each PackageInfoWrapper's hash
        // and on their order, so the same packages in a different order usually hash differently.
        return internalHashCodeCompute(classNameHashCode, getOsVersionCode(), getInstalledPackages(), getTransportContext());
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetBackupPolicyInput)) {
            return false;
        }
        GetBackupPolicyInput other = (GetBackupPolicyInput) obj;
        // List equality checks elements pairwise in order, so the same packages in another order
        // make two inputs unequal.
        return internalEqualityCheck(getOsVersionCode(), other.getOsVersionCode()) && internalEqualityCheck(getInstalledPackages(), other.getInstalledPackages()) && internalEqualityCheck(getTransportContext(), other.getTransportContext());
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated GetBackupPolicyInput o) {
        if (o == null) {
          return -1;
        }
        if (o == this) {
          return 0;
        }
        int _cmp;
        // The version code decides first: 30 against 31 returns -1 without looking at the
        // packages.
        if (this.getOsVersionCode() < o.getOsVersionCode()) {
          return -1;
        } else if (this.getOsVersionCode() > o.getOsVersionCode()) {
          return 1;
        }
        List<PackageInfoWrapper> _fhls;
        List<PackageInfoWrapper> _fhrs;
        _fhls = this.getInstalledPackages();
        _fhrs = o.getInstalledPackages();
        if (_fhls != _fhrs) {
          if (_fhls == null) {
            return -1;
          }
          if (_fhrs == null) {
            return 1;
          }
    
          // Common List implementations such as ArrayList are not Comparable, so two different
          // lists usually fall through to the hash comparison below. Their order then follows
          // their hash codes rather than their contents.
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
        _fhls1 = this.getTransportContext();
        // Compared only when the version code and package list come out equal. A null context
        // sorts before any non-null one.
        _fhrs1 = o.getTransportContext();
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
     * Fluent builder for GetBackupPolicyInput.
     */
    public static class Builder {
        /**
         * osVersionCode defaults to 0, and the other two fields default to null until set.
         */
        protected long osVersionCode;
        protected List<PackageInfoWrapper> installedPackages;
        protected String transportContext;

        /**
         * Sets a primitive long type element.
         * @param osVersionCode the osVersionCode to set.
         * @return this builder.
         */
        public Builder withOsVersionCode(long osVersionCode) {
            this.osVersionCode = osVersionCode;
            return this;
        }

        /**
         * <p>Represents a list of info about the packages that are currently installed on the device.</p>
         */
        public Builder withInstalledPackages(List<PackageInfoWrapper> installedPackages) {
            this.installedPackages = installedPackages;
            return this;
        }

        /**
         * Sets a String type element.
         * @param transportContext the transportContext to set.
         * @return this builder.
         */
        public Builder withTransportContext(String transportContext) {
            this.transportContext = transportContext;
            return this;
        }

        protected void populate(GetBackupPolicyInput value) {
            value.setOsVersionCode(osVersionCode);
            value.setInstalledPackages(installedPackages);
            value.setTransportContext(transportContext);
        }

        /**
         * Each build returns a new input that shares the builder's list. If that list is mutable,
         * adding to it afterwards also changes every input already built from it.
         */
        public GetBackupPolicyInput build() {
            GetBackupPolicyInput result = new GetBackupPolicyInput();
            populate(result);
            return result;
        }
    }
}
