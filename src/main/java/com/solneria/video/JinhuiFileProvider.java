/*
 * A FileProvider subclass with no behaviour of its own.
 */
package com.solneria.video;

import androidx.core.content.FileProvider;

public class JinhuiFileProvider extends FileProvider {
}
