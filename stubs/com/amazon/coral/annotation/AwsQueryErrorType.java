/* Stand-in for the coral model annotations (not served): annotations only, kept at run time. */
package com.amazon.coral.annotation;

public enum AwsQueryErrorType {
    Sender, Receiver
}
