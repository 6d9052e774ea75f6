/*
 * Subclasses FileProvider without changes, inheriting all of its behavior.
 */
package com.apps.criclivtv.comman;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
