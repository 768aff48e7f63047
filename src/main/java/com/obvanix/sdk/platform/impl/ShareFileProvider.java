package com.obvanix.sdk.platform.impl;

import androidx.core.content.FileProvider;

/**
 * 图片分享使用的FileProvider,authority为 包名 + ".sharefileprovider"
 */
public class ShareFileProvider extends FileProvider {
}
