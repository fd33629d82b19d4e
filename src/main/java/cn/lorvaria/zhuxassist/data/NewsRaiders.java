/*
 * Holds one article's aid, title and litpic as NetAddress reads them; all three are set in the
 * constructor and only read after that.
 */
package cn.lorvaria.zhuxassist.data;

/**
 * One article of the list API.
 */
public class NewsRaiders {

	private String aid;
	private String title;
	private String litpic;

	public NewsRaiders(String aid, String title, String litpic) {
		this.aid = aid;
		this.title = title;
		this.litpic = litpic;
	}

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getLitpic() {
		return litpic;
	}
}
