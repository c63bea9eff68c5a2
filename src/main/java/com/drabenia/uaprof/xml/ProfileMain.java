/*
 * Parses a UAProf RDF document from a system identifier, an InputStream or a StringReader and
 * returns the DeProfile collected by a fresh ProfileParserHandler. All three overloads follow the
 * same steps: load the Xerces SAX parser by reflection, turn off external entity and external DTD
 * loading, register the handler as content handler, parse, then read the profile. A failure is
 * printed to standard output and rethrown.
 */
package com.drabenia.uaprof.xml;

import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class ProfileMain {

  // 외부 엔티티와 외부 DTD를 읽지 않도록 설정
  private static void disableExternalEntities(XMLReader parser) throws Exception {
    // With these features off the parser does not fetch external general or parameter entities or
    // an external DTD named by the document; setFeature throws if the parser does not recognise a
    // feature.
    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
  }

  /**
   * The string goes to XMLReader.parse as a system identifier (URI) of the document, not as XML
   * text.
   */
  public DeProfile getProfile(String rdfFile) throws SAXParseException, Exception {
    DeProfile profile=null;
    try{
        // Parser를 생성
        String parserName = "org.apache.xerces.parsers.SAXParser";
        // Fails with ClassNotFoundException when Xerces is not on the classpath; the exception is
        // reported and rethrown below.
        XMLReader parser = (XMLReader) Class.forName(parserName).newInstance();
        disableExternalEntities(parser);

        // A new handler per call gives each parse its own DeProfile; only the content handler is
        // registered, so this parser does not call the handler's error callbacks.
        ProfileParserHandler  pfPh = new ProfileParserHandler();
        // ContentHandler만 설정
        parser.setContentHandler(pfPh);

        // 파일을 파싱한다.
        parser.parse(rdfFile);

        profile = pfPh.getProfile();
    } catch (SAXParseException saxpe) {
      System.out.println("SAXParseException Error:");
      System.out.println(saxpe);
      throw saxpe;
    } catch (Exception e) {
      System.out.println("ProfileMain Exception:");
      System.out.println(e);
      throw e;
    }
    return profile;
  }

  public DeProfile getProfile(InputStream inStrm) throws SAXParseException, Exception {
    DeProfile profile=null;
    try{
        // Parser를 생성
        String parserName = "org.apache.xerces.parsers.SAXParser";
        XMLReader parser = (XMLReader) Class.forName(parserName).newInstance();
        disableExternalEntities(parser);
        InputSource is = new InputSource(inStrm);

        ProfileParserHandler  pfPh = new ProfileParserHandler();
        // ContentHandler만 설정
        parser.setContentHandler(pfPh);

        // 입력 스트림을 파싱한다.
        parser.parse(is);

        profile = pfPh.getProfile();
    } catch (SAXParseException saxpe) {
      System.out.println("SAXParseException Error:");
      System.out.println(saxpe);
      throw saxpe;
    } catch (Exception e) {
      System.out.println("ProfileMain Exception:");
      System.out.println(e);
      throw e;
    }
    return profile;
  }

  public DeProfile getProfile(StringReader inStrm) throws SAXParseException, Exception {
    DeProfile profile=null;
    try{
        // Parser를 생성
        String parserName = "org.apache.xerces.parsers.SAXParser";
        XMLReader parser = (XMLReader) Class.forName(parserName).newInstance();
        disableExternalEntities(parser);
        InputSource is = new InputSource(inStrm);

        ProfileParserHandler  pfPh = new ProfileParserHandler();
        // ContentHandler만 설정
        parser.setContentHandler(pfPh);

        // 문자열 입력을 파싱한다.
        parser.parse(is);

        profile = pfPh.getProfile();
    } catch (SAXParseException saxpe) {
      System.out.println("SAXParseException Error:");
      System.out.println(saxpe);
      throw saxpe;
    } catch (Exception e) {
      System.out.println("ProfileMain Exception:");
      System.out.println(e);
      throw e;
    }
    return profile;
  }
}
