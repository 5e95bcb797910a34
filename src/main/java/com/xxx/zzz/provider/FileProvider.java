/*
 * Subclasses the AndroidX FileProvider and adds no behaviour of its own.
 */
package com.xxx.zzz.provider;

public class FileProvider extends androidx.core.content.FileProvider {

}
