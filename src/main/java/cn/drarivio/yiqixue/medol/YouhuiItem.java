package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

/**
 * One <row> of the discount (优惠) promotion list: a promotion row plus its course catalogs.
 */
public class YouhuiItem extends Promotion3 {

	private String bigCatalog;
	private String smallCatalog;

	public YouhuiItem(Attributes attrs) {
		// Promotion3 reads the shared attributes first; each catalog name is null when the row
		// lacks it.
		super(attrs);
		bigCatalog = attrs.getValue("coursetype1name");
		smallCatalog = attrs.getValue("coursetype2name");
	}

	public String getBigCatalog() {
		return bigCatalog;
	}

	public String getSmallCatalog() {
		return smallCatalog;
	}
}
