/*
 * Reads a sprite-sheet XML description with SAX and builds a map from frame name to SpriteFrame,
 * which getFrames returns once parsing ends. Only startElement adds behaviour; the other callbacks
 * just pass to DefaultHandler. The map is filled in document order, so a later frame with the same
 * name replaces the earlier one.
 */
package com.ixlenor.graphics;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class SpriteSheetParser extends DefaultHandler
{
  private HashMap frames = new HashMap(1);
  private String frameTag = "frame";

  public final HashMap getFrames()
  {
    return this.frames;
  }

  public final void characters(char[] ch, int start, int length)
    throws SAXException
  {
    super.characters(ch, start, length);
  }

  public final void endDocument()
    throws SAXException
  {
    super.endDocument();
  }

  public final void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    super.endElement(uri, localName, qName);
  }

  public final void error(SAXParseException e)
    throws SAXException
  {
    super.error(e);
  }

  public final void startDocument()
    throws SAXException
  {
    super.startDocument();
  }

  public final void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    super.startElement(uri, localName, qName, attributes);
    // qName holds the element name whether or not the SAX parser is namespace-aware.
    if (qName.equals(frameTag)) {
      SpriteFrame spriteframe = new SpriteFrame();
      // Every ".png" in the name is removed, so "walk0.png" becomes the key "walk0".
      spriteframe.name = attributes.getValue("name").replace(".png", "");
      // A missing or non-numeric attribute makes parseInt throw NumberFormatException out of this
      // callback.
      spriteframe.x = Integer.parseInt(attributes.getValue("x"));
      spriteframe.y = Integer.parseInt(attributes.getValue("y"));
      spriteframe.width = Integer.parseInt(attributes.getValue("w"));
      spriteframe.height = Integer.parseInt(attributes.getValue("h"));
      spriteframe.srcRect.set(spriteframe.x, spriteframe.y, spriteframe.x
          + spriteframe.width, spriteframe.y + spriteframe.height);
      // Offsets are stored as absolute values, so regx -12 and 12 both give 12.
      spriteframe.regX = Math.abs(Integer.parseInt(attributes
          .getValue("regx")));
      spriteframe.regY = Math.abs(Integer.parseInt(attributes
          .getValue("regy")));
      spriteframe.regWidth = Integer.parseInt(attributes
          .getValue("regw"));
      spriteframe.regHeight = Integer.parseInt(attributes
          .getValue("regh"));
      // dstRect starts at the offset with the source size; the draw methods later move it with
      // offsetTo.
      spriteframe.dstRect.set(spriteframe.regX, spriteframe.regY,
          spriteframe.regX + spriteframe.width, spriteframe.regY
              + spriteframe.height);
      frames.put(spriteframe.name, spriteframe);
    }
  }
}
