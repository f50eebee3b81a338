/*
 * Stand-in for the native Expat parser behind android.util.Xml.parse, which a phone has and
 * Robolectric's runtime lacks. A Robolectric shadow (registered in robolectric.properties) that
 * hands the stream on to the JDK's own SAX parser, feeding the same ContentHandler.
 */
package expat;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
            throws Exception {
        SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
        // Expat reports local names, which android.sax matches on.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(contentHandler);
        InputSource source = new InputSource(in);
        source.setEncoding(encoding.name().replace('_', '-'));
        reader.parse(source);
    }
}
