/*
 * Packs a file tree into a zip archive in the app cache directory and returns the archive's
 * absolute path. zipIt opens the output stream once, and zipFolder walks the tree recursively,
 * writing each regular file as an entry whose name is prefixed by its folder path.
 */
package com.calvodex.uem.framework.zip

import android.content.Context

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipManager {

    fun zipIt(context: Context, fileNameToZip: String, outputZipFileName: String): String {
        val sourceFolder = File(fileNameToZip)

        if (!sourceFolder.exists()) {
            throw IllegalArgumentException("The provided file path is invalid.")
        }

        // An existing file with this name in the cache directory is overwritten.
        val zipFile = File(context.cacheDir, outputZipFileName)

        ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zipOut ->
            zipFolder(zipOut, sourceFolder, sourceFolder.name)
        }

        return zipFile.absolutePath
    }

    private fun zipFolder(zipOut: ZipOutputStream, folder: File, parentFolderName: String) {
        val buffer = ByteArray(1024)

        // listFiles returns null for a plain file, so a file source yields an empty archive, and
        // empty folders add no entries. For example, folder logs holding a.txt and sub/b.txt gives
        // entries logs/a.txt and logs/sub/b.txt.
        folder.listFiles()?.forEach { file ->
            if (!file.isDirectory) {
                FileInputStream(file).use { fis ->
                    BufferedInputStream(fis).use { bis ->
                        val entryName = "$parentFolderName/${file.name}"
                        val zipEntry = ZipEntry(entryName)
                        zipOut.putNextEntry(zipEntry)
                        var length: Int
                        while (bis.read(buffer).also { length = it } > 0) {
                            zipOut.write(buffer, 0, length)
                        }
                        zipOut.closeEntry()
                    }
                }
            } else {
                zipFolder(zipOut, file, "$parentFolderName/${file.name}")
            }
        }
    }
}
