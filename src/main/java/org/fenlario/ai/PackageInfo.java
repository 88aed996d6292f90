/*
 * Tags the org.fenlario.ai package with an API category and a product name through PackageAPIInfo.
 */
package org.fenlario.ai;

import org.fenlario.header.PackageAPIInfo;

@PackageAPIInfo(APICategoryName = "AI模型服务", productName = "MaaS-Base")
public class PackageInfo {
}
