package com.obvanix.sdk.channel.platform.tools.ShareUtils.tools;

import androidx.core.content.FileProvider;

/**
 * 系统分享使用的FileProvider,authority为 包名 + ".PlatformShareProvider"
 */
public class PlatformShareProvider extends FileProvider {
}
