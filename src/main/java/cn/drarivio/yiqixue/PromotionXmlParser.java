/*
 * SAX handler that builds one Promotion2 from a promotion XML string. parsePromotion runs the
 * parse with this object as content handler, and startElement fills the promotion as start tags
 * arrive. A promotion tag begins a new object, and later schoolsite, user and img tags append to
 * its lists, so those tags must follow a promotion tag. Text and end tags are not handled.
 */
package cn.drarivio.yiqixue;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml解析器
 *
 */
public class PromotionXmlParser extends DefaultHandler {

    /**
     * Shared between startElement and parsePromotion. Each promotion tag replaces it, so only the
     * last promotion in a document is returned.
     */
    private cn.drarivio.yiqixue.medol.Promotion2 currentPromotion = null;


    /**
     * 解析xml元素
     */
    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) {
        //如果是promotion标签开始.
        if (localName.equals("promotion")) {
            currentPromotion = new cn.drarivio.yiqixue.medol.Promotion2().readAttributes(attributes);
        } else if (localName.equals("schoolsite")) {
            // Lists are created on first use. A child tag before any promotion tag throws
            // NullPointerException, which parsePromotion turns into a null result.
            if(currentPromotion.getPromotionList()==null){
                currentPromotion.setPromotionList(new ArrayList<cn.drarivio.yiqixue.medol.SchoolSite>());
            }
            currentPromotion.getPromotionList().add(new cn.drarivio.yiqixue.medol.SchoolSite().readAttributes(attributes));
        } else if (localName.equals("user")) {
            Log.i("aaa","ttttttttttt");
            currentPromotion.ensureItemList().add(new cn.drarivio.yiqixue.medol.UserInfo().parse(attributes));
        } else if(localName.equals("img")){
            if(currentPromotion.getExtraList()==null){
                currentPromotion.setExtraList(new ArrayList<String>());
            }
            // Only the img_path attribute is kept. An img tag without it adds null to the list.
            currentPromotion.getExtraList().add(attributes.getValue("img_path") );
        }

    }

    /**
     * 解析xml
     */
    public cn.drarivio.yiqixue.medol.Promotion2 parsePromotion(String xml) {
        cn.drarivio.yiqixue.medol.Promotion2 result = null;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // the parser does not offer these features; its defaults stay
            }
            reader.setContentHandler(this);
            // The string is read as characters, so an encoding the document declares plays no
            // part.
            InputSource inputSource = new InputSource(new StringReader(xml));
            reader.parse(inputSource);
            // Read only after a full, error-free parse. Any exception, including a runtime one
            // from startElement, leaves the result null.
            result = currentPromotion;
        } catch (Exception e) {
            // malformed input yields null
        }
        return result;
    }
}
