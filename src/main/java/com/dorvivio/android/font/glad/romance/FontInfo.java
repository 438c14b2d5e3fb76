/*
 * Plain record of one font as parsed from an XML descriptor: its display name, its asset file
 * under fonts/, a file id and a derived image name.
 */
package com.dorvivio.android.font.glad.romance;

public class FontInfo {
    public String name;
    public String ttfFile;
    public String fileId;
    public String imageFile;

    public FontInfo() {}

    public FontInfo(String nm, String ttf, String fl, String image) {
        name = nm;
        ttfFile = ttf;
        fileId = fl;
        imageFile = image;
    }

    public String getName() {
        return name;
    }

    public String getTtfFile() {
        return ttfFile;
    }

    @Override
    public String toString() {
        return name;
    }

}
