/*
 * Loads the asset platform_quick_config.xml once, on the first instance() call, into a map from
 * element name to element text; get returns null for any name not found.
 */
package com.galravia.sdk.tgame;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SDKXMLConfig {
	private static SDKXMLConfig xmlConfig = null;
	private static String XML_CONFIG_FILENAME = "platform_quick_config.xml";
	private Map<String, String> map = new HashMap<String, String>();
	
	public static SDKXMLConfig instance(Context context) {
		if (null == xmlConfig) {
			xmlConfig = new SDKXMLConfig(context);
		}
		return xmlConfig;
	}
	
	private SDKXMLConfig(Context context) {
		try {
			AssetManager asset = context.getAssets();
			InputStream in = asset.open(XML_CONFIG_FILENAME);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String key = parser.getName();
					//略过"quick-plat-config"，只关注值部分。
					if (!"quick-plat-config".equals(key)) {
						// nextText needs an element that holds only text; a nested element throws,
						// and the catch below stops parsing but keeps the entries read so far. A
						// repeated name keeps its last value.
						String value = parser.nextText();
						map.put(key, value);
					}
					break;
				case XmlPullParser.END_TAG:
					break;

				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String get(String key) {
		return map.get(key);
	}
	
}
