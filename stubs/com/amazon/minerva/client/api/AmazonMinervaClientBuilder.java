/* Stand-in for the Minerva metrics client (not served): see AmazonMinerva. */
package com.amazon.minerva.client.api;

import android.content.Context;

public class AmazonMinervaClientBuilder {
    private AmazonMinervaClientBuilder() {
    }

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder();
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        return this;
    }

    public AmazonMinerva build() {
        return new AmazonMinerva();
    }
}
