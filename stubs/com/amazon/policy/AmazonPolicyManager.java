/* Plain stand-in for the device platform's enterprise policy client (not served): the attribute
 * of a policy is the platform's global setting "policy.<policy>.<attribute>". */
package com.amazon.policy;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AmazonPolicyManager {
    private final Context mContext;

    private AmazonPolicyManager(Context context) {
        mContext = context;
    }

    public static AmazonPolicyManager newInstance(Context context) {
        return new AmazonPolicyManager(context);
    }

    public Policy getPolicy(String name) {
        return new Policy(name);
    }

    public class Policy {
        private final String mName;

        Policy(String name) {
            mName = name;
        }

        public Collection<PolicyAttribute> getAttributesByName(String attribute) {
            List<PolicyAttribute> attributes = new ArrayList<>();
            String value = Settings.Global.getString(mContext.getContentResolver(),
                    "policy." + mName + "." + attribute);
            if (value != null) {
                attributes.add(new PolicyAttribute(value));
            }
            return attributes;
        }
    }
}
