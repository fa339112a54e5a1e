package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Reads a city's districts and business centres (request 19) into a two-level list of
 * IDValueObject. A <district districtid districtname> becomes a top entry (id and name = its id,
 * value and label = its name) and each <bizcenter bizid bizname> inside it a child (id = the
 * district's id, name = its own id, value = the district's name, label = its name).
 */
public class CityDataParser extends BaseResponse {

	private ArrayList districts;

	private IDValueObject district;

	/**
	 * Returns the districts, or null on any parse error.
	 */
	public ArrayList parse(String xml) {
		return parseXml(xml) ? districts : null;
	}

	@Override
	public void startDocument() {
		districts = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("district")) {
			district = new IDValueObject();
			district.setId(attributes.getValue("districtid"));
			district.setName(attributes.getValue("districtid"));
			district.setValue(attributes.getValue("districtname"));
			district.setLabel(attributes.getValue("districtname"));
			district.setChildren(new ArrayList());
			districts.add(district);
		} else if (localName.equals("bizcenter")) {
			IDValueObject bizCenter = new IDValueObject();
			bizCenter.setId(district.getName());
			bizCenter.setName(attributes.getValue("bizid"));
			bizCenter.setValue(district.getLabel());
			bizCenter.setLabel(attributes.getValue("bizname"));
			district.getChildren().add(bizCenter);
		}
	}
}
