// Stand-in for the Aliyun OSS SDK's OSSCredentialProvider: where an OSSClient gets its keys.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Empty here; the SDK's interface declares getFederationToken.
 */
public interface OSSCredentialProvider {
}
