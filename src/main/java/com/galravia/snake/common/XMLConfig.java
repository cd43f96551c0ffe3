/*
 * Parses the asset snake_config.xml into a flat map from element name to element text, held in a
 * singleton built on the first instance call and read through Config. Every element except the
 * root snake-config adds one entry, and a later element with the same name replaces the earlier
 * one.
 */
package com.galravia.snake.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

// xml配置类

public class XMLConfig {
  private static String XML_CONFIG_FILENAME = "snake_config.xml";

  /**
   * Built by the first instance call and then shared; the Context given to later calls is not
   * used.
   */
  private static XMLConfig xmlConfig;

  private Map<String, String> map = new HashMap<String, String>();

  private XMLConfig(Context ctx) {
    try {
      AssetManager am = ctx.getAssets();
      InputStream is = am.open(XML_CONFIG_FILENAME);

      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(is, "UTF-8");
      int eventType = parser.getEventType();
      String nodeName;
      String nodeValue;
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_TAG:
            nodeName = parser.getName();
            if (!"snake-config".equals(nodeName)) {
              // nextText reads the text and moves to the end tag; an element with child elements
              // makes it throw, which stops parsing and keeps the entries read so far.
              nodeValue = parser.nextText();
              map.put(nodeName, nodeValue);
            }
            break;
          default:
            break;
        }
        eventType = parser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static XMLConfig instance(Context ctx) {
    if (xmlConfig == null) {
      xmlConfig = new XMLConfig(ctx);
    }
    return xmlConfig;
  }

  public String get(String name) {
    return map.get(name);
  }

  /**
   * Returns the live map, so changes made by a caller show up in every later read.
   */
  public Map<String, String> getMap() {
    return map;
  }
}
