/*
 * Writes EXIF metadata into an existing image file through Android's ExifInterface. Setters
 * collect tag and value strings in a map and return this for chaining, and nothing touches the
 * file until save. save opens the file and copies non-empty tags from an optional template image.
 * It then applies the collected values on top, so they win over template values, and writes
 * everything back with saveAttributes.
 */
package com.dianping.util;

import android.media.ExifInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ExifWriter {
	public static ChangeQuickRedirect redirect;
	
	/**
	 * Tag names to values, applied last in save; a later put for the same tag replaces the earlier
	 * one.
	 */
	private HashMap<String, String> attributes;
	private String filePath;
	private String templatePath;
	
	public ExifWriter(String filePath) {
		if (PatchProxy.isSupport(new Object[]{filePath}, this, redirect, false, "14df512f25de3af7b75808e5ebd060ab", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{filePath}, this, redirect, false, "14df512f25de3af7b75808e5ebd060ab");
			return;
		}
		attributes = new HashMap<String, String>();
		this.filePath = filePath;
	}
	
	/**
	 * Image whose tags save copies first; left null, no copying happens.
	 */
	public ExifWriter setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
		return this;
	}
	
	public ExifWriter setImageWidth(int width) {
		if (PatchProxy.isSupport(new Object[]{width}, this, redirect, false, "39516aa759f0512722b3988c72d168fa", 4611686018427387904L)) {
			return (ExifWriter) PatchProxy.accessDispatch(new Object[]{width}, this, redirect, false, "39516aa759f0512722b3988c72d168fa");
		}
		// Stored as a decimal string, e.g. width 1080 becomes "1080".
		attributes.put("ImageWidth", String.valueOf(width));
		return this;
	}
	
	public ExifWriter setImageLength(int height) {
		if (PatchProxy.isSupport(new Object[]{height}, this, redirect, false, "0902e41ad45f2c435b87cf7069856a1a", 4611686018427387904L)) {
			return (ExifWriter) PatchProxy.accessDispatch(new Object[]{height}, this, redirect, false, "0902e41ad45f2c435b87cf7069856a1a");
		}
		attributes.put("ImageLength", String.valueOf(height));
		return this;
	}
	
	public ExifWriter setOrientation(int orientation) {
		if (PatchProxy.isSupport(new Object[]{orientation}, this, redirect, false, "a19adb139b34a01509fccd7b31411019", 4611686018427387904L)) {
			return (ExifWriter) PatchProxy.accessDispatch(new Object[]{orientation}, this, redirect, false, "a19adb139b34a01509fccd7b31411019");
		}
		attributes.put("Orientation", String.valueOf(orientation));
		return this;
	}
	
	public ExifWriter setAttribute(String tag, String value) {
		if (PatchProxy.isSupport(new Object[]{tag, value}, this, redirect, false, "91e3fae0c5af2ff28e1ba375f34d86c1", 4611686018427387904L)) {
			return (ExifWriter) PatchProxy.accessDispatch(new Object[]{tag, value}, this, redirect, false, "91e3fae0c5af2ff28e1ba375f34d86c1");
		}
		// A null value is ignored, so the tag keeps whatever the file or template supplies.
		if (value != null) {
			attributes.put(tag, value);
		}
		return this;
	}
	
	public void save() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, "f2ca40f3990e32ff398645db9965c119", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false, "f2ca40f3990e32ff398645db9965c119");
			return;
		}
		ExifInterface exif;
		try {
			// If the target cannot be opened, save returns without writing anything.
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		try {
			if (templatePath != null) {
				// copy every non-empty TAG_* attribute from the template image
				ExifInterface templateExif = new ExifInterface(templatePath);
				// Reflection lists ExifInterface's public fields, including its TAG_* name
				// constants, so every tag the platform defines is covered; field.get reads each
				// constant's value as the tag name.
				Field[] fields = templateExif.getClass().getFields();
				for (Field field : fields) {
					if (field.getName().startsWith("TAG_")) {
						String tag = field.get(templateExif).toString();
						String value = templateExif.getAttribute(tag);
						if (value != null && value.length() > 0) {
							exif.setAttribute(tag, value);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure while reading the template is printed and skipped, so the collected
			// attributes are still written.
			e.printStackTrace();
		}
		
		// Applied after the template so explicit values override copied ones.
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			exif.setAttribute(entry.getKey(), entry.getValue());
		}
		
		try {
			// Writes the merged attributes back to filePath; failures are printed and not
			// rethrown.
			exif.saveAttributes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
