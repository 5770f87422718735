package com.ixleto.apk1installer;

import android.support.v4.content.FileProvider;

/**
 * Serves shared files under the ".myprovider" authority. The support library's FileProvider reads
 * its paths through one authority, so each authority needs a provider class of its own.
 */
public class ShareFileProvider extends FileProvider {
}
