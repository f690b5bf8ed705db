/*
 * Plain result holder listing chosen images, both as bare path strings and as path-with-size
 * entries.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class ChooseImageResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> tempFilePaths;

    public List<ChosenFile> tempFiles;
}
