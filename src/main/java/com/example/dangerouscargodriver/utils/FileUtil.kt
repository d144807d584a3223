/*
 * Reports the size of a file or folder as a short human-readable string.
 */
package com.example.dangerouscargodriver.utils

import java.io.File
import java.util.Locale

/** File sizes for the upload checks. */
object FileUtil {
    /** The size of the file (or folder) at [path] in the largest fitting unit, e.g. "25.30M"; "0B" when absent. */
    @JvmStatic
    fun getAutoFileOrFilesSize(path: String?): String {
        // A null path, a missing file or an unreadable folder all come to 0, which is shown as
        // "0B".
        val size = path?.let { sizeOf(File(it)) } ?: 0L
        return when {
            size < 1024 -> "${size}B"
            // Example: 1536 bytes gives 1536 / 1024.0 = 1.5, printed as 1.50K; 1023 bytes stays
            // 1023B.
            size < 1024 * 1024 -> String.format(Locale.US, "%.2fK", size / 1024.0)
            size < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.2fM", size / 1048576.0)
            else -> String.format(Locale.US, "%.2fG", size / 1073741824.0)
        }
    }

    /**
     * Folders are summed recursively over every nested file.
     */
    private fun sizeOf(f: File): Long = if (f.isDirectory) f.listFiles().orEmpty().sumOf { sizeOf(it) } else f.length()
}
