/*
 * Carries a backup policy response: a list of policies, an optional default policy and a refresh
 * interval in milliseconds, filled either through setters or through the nested Builder. hashCode,
 * equals and compareTo all read the fields through the getters in the same order (list, default
 * policy, interval), so they agree on which fields count. No method copies the list, so the object
 * shares it with whoever passed it in.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;
import java.util.List;

@Documentation(value="Output containing the backup policy for a package.")
@Shape
@Wrapper(value={WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName(value="GetBackupPolicyOutput")
@XmlNamespace(value="http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetBackupPolicyOutput
implements Comparable<GetBackupPolicyOutput> {
    private List<BackupPolicy> backupPolicyList;
    private BackupPolicy defaultBackupPolicy;
    private long refreshAfterMillis;
    // Computed once as Arrays.hashCode of a one-element array holding the qualified class name,
    // then used as the first element of every hashCode, so two shapes with equal field values
    // still tend to hash apart.
    private static final int classNameHashCode = GetBackupPolicyOutput.internalHashCodeCompute("com.amazon.dp.backup.GetBackupPolicyOutput");

    public static Builder builder() {
        return new Builder();
    }

    // Marked required, yet the setter and the Builder store whatever they are given, null
    // included, and equals, hashCode and compareTo each handle a null list.
    @Required
    public List<BackupPolicy> getBackupPolicyList() {
        return this.backupPolicyList;
    }

    public void setBackupPolicyList(List<BackupPolicy> backupPolicyList) {
        this.backupPolicyList = backupPolicyList;
    }

    @Documentation(value="Backup policy for clients to use when backing up a package")
    public BackupPolicy getDefaultBackupPolicy() {
        return this.defaultBackupPolicy;
    }

    public void setDefaultBackupPolicy(BackupPolicy defaultBackupPolicy) {
        this.defaultBackupPolicy = defaultBackupPolicy;
    }

    @Required
    public long getRefreshAfterMillis() {
        return this.refreshAfterMillis;
    }

    public void setRefreshAfterMillis(long refreshAfterMillis) {
        this.refreshAfterMillis = refreshAfterMillis;
    }

    // Boxes the long into a Long and hashes the class seed plus all three fields with
    // Arrays.hashCode, where a null field counts as 0; it covers the same fields as equals, so
    // equal objects get equal hash codes.
    public int hashCode() {
        return GetBackupPolicyOutput.internalHashCodeCompute(classNameHashCode, this.getBackupPolicyList(), this.getDefaultBackupPolicy(), this.getRefreshAfterMillis());
    }

    private static int internalHashCodeCompute(Object ... objs) {
        return Arrays.hashCode(objs);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetBackupPolicyOutput)) {
            return false;
        }
        GetBackupPolicyOutput other = (GetBackupPolicyOutput)obj;
        // The long is boxed for the check, and since == on two Long objects can be false for equal
        // values, the equals call inside the helper decides.
        return GetBackupPolicyOutput.internalEqualityCheck(this.getBackupPolicyList(), other.getBackupPolicyList()) && GetBackupPolicyOutput.internalEqualityCheck(this.getDefaultBackupPolicy(), other.getDefaultBackupPolicy()) && GetBackupPolicyOutput.internalEqualityCheck(this.getRefreshAfterMillis(), other.getRefreshAfterMillis());
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    // Orders by policy list, then default policy, then refresh interval, returning at the first
    // field that differs; a null argument gives -1, and a null field sorts before a non-null one.
    @Override
    @Deprecated
    public int compareTo(@Deprecated GetBackupPolicyOutput that) {
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        int res;
        List<BackupPolicy> object_1 = this.getBackupPolicyList();
        List<BackupPolicy> object_2 = that.getBackupPolicyList();
        if (object_1 != object_2) {
            if (object_1 == null) {
                return -1;
            }
            if (object_2 == null) {
                return 1;
            }
            if (object_1 instanceof Comparable) {
                res = ((Comparable<List<BackupPolicy>>) object_1).compareTo(object_2);
                if (res != 0) {
                    return res;
                }
            } else if (!object_1.equals(object_2)) {
                int rc_1 = object_1.hashCode();
                int rc_2 = object_2.hashCode();
                if (rc_1 < rc_2) {
                    return -1;
                }
                if (rc_1 > rc_2) {
                    return 1;
                }
            }
        }
        BackupPolicy object_12 = this.getDefaultBackupPolicy();
        BackupPolicy object_22 = that.getDefaultBackupPolicy();
        if (object_12 != object_22) {
            if (object_12 == null) {
                return -1;
            }
            if (object_22 == null) {
                return 1;
            }
            if (object_12 instanceof Comparable) {
                res = ((Comparable<BackupPolicy>) object_12).compareTo(object_22);
                if (res != 0) {
                    return res;
                }
            } else if (!object_12.equals(object_22)) {
                int rc_1 = object_12.hashCode();
                int rc_2 = object_22.hashCode();
                if (rc_1 < rc_2) {
                    return -1;
                }
                if (rc_1 > rc_2) {
                    return 1;
                }
            }
        }
        // Plain numeric comparison: 500 against 1000 returns -1, 1000 against 500 returns 1, and
        // equal intervals reach the final 0.
        if (this.getRefreshAfterMillis() < that.getRefreshAfterMillis()) {
            return -1;
        }
        if (this.getRefreshAfterMillis() > that.getRefreshAfterMillis()) {
            return 1;
        }
        return 0;
    }

    // Each with method stores one value and returns the same builder so calls chain; build then
    // copies the stored values into a new object through populate.
    public static class Builder {
        protected List<BackupPolicy> backupPolicyList;
        protected BackupPolicy defaultBackupPolicy;
        /**
         * Stays 0 unless withRefreshAfterMillis is called, so the built object then has a zero
         * interval.
         */
        protected long refreshAfterMillis;

        public Builder withBackupPolicyList(List<BackupPolicy> backupPolicyList) {
            this.backupPolicyList = backupPolicyList;
            return this;
        }

        public Builder withDefaultBackupPolicy(BackupPolicy defaultBackupPolicy) {
            this.defaultBackupPolicy = defaultBackupPolicy;
            return this;
        }

        public Builder withRefreshAfterMillis(long refreshAfterMillis) {
            this.refreshAfterMillis = refreshAfterMillis;
            return this;
        }

        /**
         * Protected so a subclass builder can set further fields on top of these three.
         */
        protected void populate(GetBackupPolicyOutput obj) {
            obj.setBackupPolicyList(this.backupPolicyList);
            obj.setDefaultBackupPolicy(this.defaultBackupPolicy);
            obj.setRefreshAfterMillis(this.refreshAfterMillis);
        }

        public GetBackupPolicyOutput build() {
            GetBackupPolicyOutput ret = new GetBackupPolicyOutput();
            this.populate(ret);
            return ret;
        }
    }
}
