package com.lanrinex.versionchecklib.core;

import androidx.core.content.FileProvider;

/**
 * 文件提供者(分享功能等)
 */
public class VersionFileProvider extends FileProvider {
}
